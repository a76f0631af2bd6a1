/*
 * Bridges the FN SDK's adapter calls to the XSDK singleton, and maps XSDK's SdkListener outcomes
 * back onto the FN listeners. init, login and pay run on the UI thread and store the calling
 * activity in mActivity. The event-logging calls, exit, the exit dialog and the lifecycle
 * forwarders later pass mActivity to XSDK, so one of those three must run first. Login fills mUid,
 * which is attached to log-manager events and to the registration event. Role and server values
 * from the log* calls are cached in fields and reused when building XSDK event bundles.
 */
package com.lanvelor.fnsdk.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.velretia.sdk.InitInfo;
import com.velretia.sdk.ProductInfo;
import com.velretia.sdk.SdkListener;
import com.velretia.sdk.XSDK;
import com.velretia.sdk.xwan.RegistListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterYiXiu extends SsjjFNAdapter {

    /**
     * The last activity handed to init, login or pay. Event logging, exit, the exit dialog and the
     * forwarding lifecycle methods pass this to XSDK, so it stays null until one of those three
     * has run.
     */
    private Activity mActivity;

    /**
     * 用户
     */
    private String mUid;

    /**
     * 流水号
     */
    private String mFNSDKOrderId = "";

    /**
     * 角色ID
     */
    private String mRoleId = "";

    /**
     * 角色名称
     */
    private String mRoleName = "";

    /**
     * 角色等级
     */
    private String mRoleLevel = "1";

    /**
     * 服务器ID
     */
    private String mServerId = "";

    /**
     * 服务器名称
     */
    private String mServerName = "";

    /**
     * Default listener so login callbacks have a target before setUserListener runs.
     * setUserListener may store null, which the login and logout callbacks check for.
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);

    /**
     * Copies this platform's game id, platform id and tag into the shared FNConfig statics. toUser
     * later reads the platform and game ids from FNConfig, so construction has to happen before
     * any login result is converted.
     */
    FNAdapterYiXiu() {
        FNConfig.fn_gameId = FNConfigYiXiu.fn_gameId;
        FNConfig.fn_platformId = FNConfigYiXiu.fn_platformId;
        FNConfig.fn_platformTag = FNConfigYiXiu.fn_platformTag;
    }

    /**
     * Reports support for only the logout and platform exit-dialog function tags, as matched by
     * isIn.
     */
    @Override
    public boolean isSurportFunc(String func) {
        return isIn(func, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog);
    }

    /**
     * Records the activity, logs app open and shows the splash. It then asks for location
     * permission and initializes XSDK with the configured client id and key. All of this runs on
     * the UI thread.
     */
    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                SsjjFNSplashManager.showSplash(activity);

                //------------------------------------Android6.0应用动态权限-----------
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先判断有没有权限 ，没有就在这里进行权限的申请
                    if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {

                        // Request code 1024 identifies this request in the permission result. The
                        // grant is not awaited, so XSDK init proceeds whether or not the user
                        // allows it.
                        mActivity.requestPermissions(new String[]
                                        {Manifest.permission.ACCESS_FINE_LOCATION},
                                1024);
                    }
                }

                InitInfo initInfo = new InitInfo();
                initInfo.clientId = FNConfigYiXiu.clientId;
                initInfo.clientKey = FNConfigYiXiu.clientKey;

                XSDK.getInstance().init(activity, initInfo, new SdkListener() {
                    @Override
                    public void onSuccess(Bundle value) {
                        log("初始化成功...");
                        // The registration listener is installed only when a caller passed an
                        // initListener. With null, a successful init installs nothing, so no reg
                        // event is ever posted.
                        if (initListener != null) {
                            XSDK.getInstance().setRegistListener(new RegistListener() {
                                @Override
                                public void success(String id, String name) {
                                    LogUtil.i("===============regist success================"+
                                            "id = " + id + " name = " + name);
                                    // Sends the uid held in mUid when the callback fires, which
                                    // comes from the latest login or logLoginFinish. It is null if
                                    // neither has run yet.
                                    Utils.postFnRegEvent(mUid, name);
                                }
                            });
                            initListener.onSucceed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        log("初始化失败,cdoe:" + code + ",errorMsg:" + errorMsg);
                        if (initListener != null) {
                            initListener.onFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        log("初始化取消");
                        if (initListener != null) {
                            // Cancellation reaches the FN side as a failure with a fixed message.
                            initListener.onFailed("初始化取消...");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener userListener) {
        mUserListener = userListener;
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNLogManager.getInstance().logBeforeLogin();
                mActivity = activity;

                XSDK.getInstance().login(activity, new SdkListener() {

                    @Override
                    public void onSuccess(Bundle value) {
                        // XSDK returns the session under these Bundle keys. Only suid, username
                        // and verifyToken reach the FN user; the other values are only logged.
                        String accessToken = value.getString("access_token");
                        String username = value.getString("username");
                        String timestamp = value.getString("timestamp");
                        String signStr = value.getString("signStr");
                        String suid = value.getString("suid");
                        String targetServerId = value.getString("targetServerId");
                        String verifyToken = value.getString("verifyToken");

                        String msg = "access_token: " + accessToken;
                        msg += "\nusername: " + username;
                        msg += "\nsuid: " + suid;
                        msg += "\ntimestamp: " + timestamp;
                        msg += "\nverifyToken: " + verifyToken;
                        msg += "\nsignStr: " + signStr;
                        msg += "\ntargetServerId:" + targetServerId;

                        log("登录成功..." + msg);
                        // suid becomes the FN uid, and verifyToken travels inside the user's ext
                        // JSON.
                        SsjjFNUser user = toUser(suid, username, verifyToken);
                        // Cached so that later log-manager calls and the registration event carry
                        // this uid.
                        mUid = user.uid;
                        if (mUserListener != null) {
                            mUserListener.onLoginSucceed(user);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        log("登录失败...cdoe:" + code + ",errorMsg:" + errorMsg);
                        if (mUserListener != null) {
                            mUserListener.onLoginFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        log("登录取消...");
                        if (mUserListener != null) {
                            mUserListener.onLoginCancel();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies uid and name directly. ext becomes a JSON string holding uid, name, verifyToken, a
     * fixed sdkVersion and the FN platform and game ids. If a put throws, the exception is printed
     * and ext keeps only the keys added before it.
     */
    private SsjjFNUser toUser(String uid, String userName, String verifyToken) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("uid", uid);
            ext.put("name", userName);
            ext.put("verifyToken", verifyToken);
            ext.put("sdkVersion", "1.1.0");
            ext.put("fnpid", FNConfig.fn_platformId); // 代理id tag
            ext.put("fngid", FNConfig.fn_gameId); // 游戏id tag
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SsjjFNUser user = new SsjjFNUser();
        user.uid = uid;
        user.name = userName;
        user.ext = ext.toString();
        return user;
    }

    @Override
    public void logout(Activity activity) {
        // Unlike init, login and pay, this calls XSDK directly on the caller's thread and leaves
        // mActivity unchanged.
        XSDK.getInstance().logout(activity, new SdkListener() {
            @Override
            public void onSuccess(Bundle value) {
                log("注销成功...");
                if (mUserListener != null) {
                    mUserListener.onLogout();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                log("注销失败...code:" + code + ",errorMsg:" + errorMsg);
                if (mUserListener != null) {
                    mUserListener.onLogoutException(errorMsg);
                }
            }

            // A cancelled logout only writes a log line; mUserListener is not notified.
            @Override
            public void onCancel() {
                log("注销取消...");
            }
        });
    }

    /**
     * Does nothing: no XSDK call is made and no listener is notified.
     */
    @Override
    public void switchUser(Activity activity) {
    }

    /**
     * Requests an FN order id, builds the callback string and checks that the price is an integer.
     * It then opens XSDK payment and maps its success, failure and cancel onto listener.
     */
    @Override
    public void pay(final Activity activity, final SsjjFNProduct product, final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                // On completion, mFNSDKOrderId is set to "<orderId>_<uid>". An exception is only
                // written to the debug log and leaves the previous value in place.
                SsjjFNLogManager.getInstance().getOrderId(
                        product.uid,
                        product.serverId,
                        product.price,
                        product.callbackInfo,
                        new SsjjFNOrderListener() {

                            @Override
                            public void onException(SsjjFNException e) {
                                Log.d("mFNSDKOrderId", e.getMessage());
                            }

                            @Override
                            public void onCompleted(Bundle values) {
                                mFNSDKOrderId = values.getString("orderId") + "_" + product.uid;
                            }
                        });

                // Takes the text before the first underscore of whatever mFNSDKOrderId holds at
                // this point. With the initial empty string, split yields one empty element, so
                // orderNo is "".
                String orderNo = mFNSDKOrderId.split("_")[0];
                // Each marker precedes the value it tags. For orderNo "123", callbackInfo "cb",
                // server "s1" and uid "u9", the result is "123c__cbs__s1u__u9".
                String callbackInfo = orderNo + "c__" + product.callbackInfo +
                      "s__" + product.serverId + "u__" + product.uid;

                // The price must parse as a whole number. "6" passes, while "6.00" or "" fails
                // here, and the bad price is reported to listener before XSDK is reached.
                try {
                    Integer.valueOf(product.price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    listener.onFailed("金额格式不正确，price=" + product.price);
                    return;
                }
                // The price was just checked, so the parse inside createProductInfo succeeds and
                // money carries that integer.
                final ProductInfo productInfo = createProductInfo(product, callbackInfo);
                XSDK.getInstance().pay(activity, productInfo, new SdkListener() {
                    @Override
                    public void onSuccess(Bundle value) {
                        log("充值成功过：" + (value != null ? value.toString() : null));
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        log("充值失败： code:" + code + ",errorMsg:" + errorMsg);
                        if (listener != null) {
                            listener.onFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        log("充值取消....");
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps the FN product to XSDK's ProductInfo, using the composed callback string rather than
     * the product's own. A null product yields null. If setting a field throws, the partly filled
     * object is still returned after the error is logged.
     */
    private ProductInfo createProductInfo(SsjjFNProduct product, String callbackInfo) {
        ProductInfo pInfo = null;
        if (product != null) {
            try {
                pInfo = new ProductInfo();
                pInfo.productName = product.productName;
                pInfo.money = Integer.valueOf(product.price);

                pInfo.serverId = product.serverId;
                pInfo.callbackInfo = callbackInfo;
            } catch (Exception e) {
                e.printStackTrace();
                log("构造支付信息失败");
            }
        }

        return pInfo;
    }

    /**
     * Only a non-blank uid replaces mUid, so an empty value keeps the login uid. The raw argument
     * is still forwarded to the log manager.
     */
    @Override
    public void logLoginFinish(String uid) {
        if (uid != null && uid.trim().length() > 0) {
            mUid = uid;
        }
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void logSelectServer(String userLevel, String gameName, String serverId) {
        // Cached so that logRoleLevel and logEnterGame work from the latest values. XSDK gets
        // SELECT_SERVER with only serverId.
        mRoleLevel = userLevel;
        mServerId = serverId;
        //自平台回调start
        SsjjFNLogManager.getInstance().logSelectServer(userLevel, mUid, gameName, serverId);

        Bundle data = new Bundle();
        data.putString("serverId", this.mServerId);
        XSDK.getInstance().log(mActivity, XSDK.SELECT_SERVER, data);
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
        mServerName = serverName;
        //自平台回调start
        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
        Bundle data = new Bundle();
        data.putString("serverId", serverId);
        data.putString("roleId", roleId);
        data.putString("roleName", roleName);
        // CREATE_ROLE carries serverId, roleId and roleName; serverName is only cached.
        XSDK.getInstance().log(mActivity, XSDK.CREATE_ROLE, data);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        mRoleLevel = roleLevel;
        mServerId = serverId;
        //自平台回调start
        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
        Bundle data = new Bundle();
        data.putString("serverId", this.mServerId);
        data.putString("level", this.mRoleLevel);
        // LEVEL_UP sends the cached level and server, which were just overwritten above.
        XSDK.getInstance().log(mActivity, XSDK.LEVEL_UP, data);
    }

    /**
     * Only refreshes the cached role and server fields; nothing is sent to XSDK or the log
     * manager.
     */
    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mServerId = serverId;
        mServerName = serverName;
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // XSDK is released first, and onCompleted follows without waiting on any XSDK result.
        XSDK.getInstance().release(mActivity);
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * Confirming in XSDK's exit dialog maps to onExit. Both failure and cancellation map to
     * onCancel, so the caller treats an XSDK failure like a user declining to exit.
     */
    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        XSDK.getInstance().showExitDialog(mActivity, new SdkListener() {
            @Override
            public void onSuccess(Bundle value) {
                log("点击退出游戏...");
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                log("退出游戏失败...code:" + code + ",errorMsg" + errorMsg);
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onCancel() {
                log("取消退出游戏...");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * onStart, onDestroy, onNewIntent and onSaveInstanceState only call super, and XSDK is not
     * told of these events.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Forwards using mActivity rather than an argument, so init, login or pay must already have
     * stored an activity.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        XSDK.getInstance().onRestart(this.mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        XSDK.getInstance().onResume(this.mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        XSDK.getInstance().onPause(this.mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        XSDK.getInstance().onStop(this.mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every request code is passed to XSDK unfiltered, after the base adapter has handled the
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        XSDK.getInstance().onActivityResult(this.mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Prefixes adapter messages with "YiXiu->" before passing them to LogUtil.i.
     */
    private void log(String msg) {
        LogUtil.i("YiXiu->" + msg);
    }
}
