package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's host activity (the engine is not rebuilt): a plain Activity
 * whose content is a plain game view, one solid colour where Unity would render the game.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Unity's own activity declares this field as a UnityPlayer, not a plain View.
     */
    protected View mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new View(this);
        mUnityPlayer.setBackgroundColor(0xFF2E5E4E);
        setContentView(mUnityPlayer);
    }
}
