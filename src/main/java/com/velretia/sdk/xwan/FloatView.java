/*
 * Shows a draggable floating button in its own window above an activity, with a panel of account,
 * help and close buttons, and can slide it to the left edge. The constructor inflates the layout
 * and attaches a FloatTouchListener that reads and writes the package-level fields here: press
 * point, raw point, moved flag and hide timer. It then adds the window and leaves it hidden, so
 * show must be called to display it. Window placement lives only in layoutParams: updatePosition,
 * hideToEdge and autoHide change its x and y and push them with updateViewLayout.
 */
package com.velretia.sdk.xwan;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velretia.sdk.ui.ResourceUtil;
import com.velretia.sdk.ui.UiStarter;

import java.util.Timer;

public class FloatView extends RelativeLayout {
    private        int                   screenWidth;
    private        int                   screenHeight;
    private        WindowManager         windowManager;
    private        WindowManager.LayoutParams layoutParams;
    private static FloatView             instance;
    private        long                  lastClickTime;
    View layoutView;
    View       backgroundView;
    ImageView  iconView;
    ImageView  hiddenIconView;
    /**
     * Size chosen from the screen density bucket; the touch listener uses a third of it as the
     * drag threshold.
     */
    int        iconSize;
    /**
     * Pending auto-hide, or null when none is scheduled.
     */
    Timer hideTimer;
    boolean    moved;
    float      downX;
    float      downY;
    float      rawX;
    float      rawY;

    public FloatView(Activity activity) {
        super(activity);
        ResourceUtil.init(activity);
        UiStarter.init(activity);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        layoutView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId("layout_xwan"), null);
        backgroundView = layoutView.findViewById(ResourceUtil.getId("layout_xwan_bg"));
        iconView = (ImageView) layoutView.findViewById(ResourceUtil.getId("image_xwan_icon"));
        ImageView accountView = (ImageView) layoutView.findViewById(ResourceUtil.getId("image_xwan_account"));
        ImageView helperView = (ImageView) layoutView.findViewById(ResourceUtil.getId("image_xwan_service"));
        ImageView closeView = (ImageView) layoutView.findViewById(ResourceUtil.getId("image_xwan_hide"));

        layoutView.setOnTouchListener(new FloatTouchListener(this, accountView, helperView, closeView));
        addView(layoutView);

        // Starts GONE and is wired to an IconClickListener that holds this view.
        hiddenIconView = new ImageView(getContext());
        hiddenIconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtil.getDrawableId("icon_xwan_left")));
        LayoutParams hiddenIconLayoutParameter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hiddenIconLayoutParameter.setMargins(0, UiStarter.dpToPx(0.0F), 0, 0);
        hiddenIconView.setLayoutParams(hiddenIconLayoutParameter);

        hiddenIconView.setVisibility(View.GONE);
        addView(hiddenIconView);
        hiddenIconView.setOnClickListener(new IconClickListener(this));

        windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        iconSize = dpFromDensity(metrics.densityDpi);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which
        // updatePosition and hideToEdge rely on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input keeps going to the activity underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.y = 100;

        windowManager.addView(this, layoutParams);
        // The view is added hidden; callers show it later.
        hide();
    }

    private int dpFromDensity(int densityDpi) {
        // Maps densityDpi to a fixed size by bucket, e.g. 320 (xhdpi) gives 96 and anything above
        // 320 gives 108.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            //ldpi
            return 36;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            //mdpi
            return 48;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            //hdpi
            return 72;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            //xhdpi
            return 96;
        } else {
            //higher densities
            return 108;
        }
    }

    /**
     * The first activity passed in owns the view. Later calls with other activities get the same
     * instance until the owner finishes or is destroyed; its view then leaves its window and
     * another calling activity gets a new one.
     */
    public static FloatView getInstance(Activity activity) {
        Activity owner = instance == null ? null : (Activity) instance.getContext();
        if (owner != null && owner != activity && (owner.isFinishing() || owner.isDestroyed())) {
            instance.hide();
            // removeViewImmediate throws for a view not attached to the window manager, so it is
            // called only when attached.
            if (instance.isAttachedToWindow())
                instance.windowManager.removeViewImmediate(instance);
            instance = null;
        }
        if (instance == null)
            instance = new FloatView(activity);
        return instance;
    }

    final void autoHide() {
        if (backgroundView != null && iconView != null) {
            // Slides to the edge only when the panel is closed and the window's x is within half
            // the icon width of the left edge, e.g. an icon width of 96 means x at most 48.
            if (backgroundView.getVisibility() != View.VISIBLE)
                if (layoutParams.x <= iconView.getWidth() / 2)
                    hideToEdge();
        }
    }

    final void hideToEdge() {
        if (backgroundView.getVisibility() == View.VISIBLE)
            backgroundView.setVisibility(View.GONE);

        // The window is snapped to x 0 first, then the content is translated left by the icon's
        // right edge over 500 ms.
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);

        TranslateAnimation animation = new TranslateAnimation(0f, -iconView.getRight(), 0f, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(new SlideOutAnimationListener(this));
        layoutView.startAnimation(animation);
    }

    final void updatePosition() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void startHideTimer() {
        // A cancelled Timer cannot schedule new tasks, so an existing one is cancelled and
        // replaced, which also drops any earlier pending hide; the task runs once after 3 seconds.
        if (hideTimer == null)
            hideTimer = new Timer();
        else {
            hideTimer.cancel();
            hideTimer = new Timer();
        }
        hideTimer.schedule(new HideTimerTask(this), 3000);
    }

    public void show() {
        // isShown also checks ancestors and window attachment; the timer starts only when
        // hiddenIconView is not showing.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
            if (hiddenIconView.getVisibility() != View.VISIBLE)
                startHideTimer();
        }
    }

    public void hide() {
        // Stopping the timer keeps a pending hide from firing after the view is already gone.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        setVisibility(View.GONE);
    }

    public void onIconClick() {
        long timeNow = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are ignored; since lastClickTime starts at
        // 0 the first click always passes.
        if ((timeNow - lastClickTime) >= 500) {
            lastClickTime = timeNow;
            if (getVisibility() == View.VISIBLE)
                setVisibility(View.GONE);
            else {
                // Showing restores the full layout and hides hiddenIconView.
                setVisibility(View.VISIBLE);
                hiddenIconView.setVisibility(View.GONE);
                layoutView.setVisibility(View.VISIBLE);
            }
        }
    }
}
