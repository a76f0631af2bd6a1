/*
 * Turns a phone shake into a tap on the floating icon, but only while a user is logged in. Its
 * arming flag and last Z reading live in fields on the XSDK that created it, so they persist
 * across events. XSDK registers it on the accelerometer.
 */
package com.velretia.sdk;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.velretia.sdk.login.AccountManager;
import com.velretia.sdk.xwan.FloatView;

class ShakeListener implements SensorEventListener {

    final XSDK owner;
    final Activity activity;

    ShakeListener(final XSDK owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onSensorChanged(SensorEvent event) {
        // Z轴加速度先降到-9以下、再升到5以上时触发悬浮窗点击
        if (AccountManager.getInstance().isLoggedIn()) {
            // Arming happens only on a falling Z reading; for example, -9.5 after -3 arms, then a
            // later 6 fires once and disarms. While logged out, lastAccelZ is not updated and any
            // armed state is kept.
            if (event.values[2] < owner.lastAccelZ) {
                if (event.values[2] < -9.0f) {
                    owner.shakeArmed = true;
                }
            }
            if (owner.shakeArmed) {
                if (event.values[2] > 5.0f) {
                    owner.shakeArmed = false;
                    FloatView.getInstance(activity).onIconClick();
                }
            }
            owner.lastAccelZ = event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
