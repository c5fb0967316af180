/*
 * Plays a text alert in a short-lived service and stops the service when playback ends.
 * startPlayService puts the text in the "msg" extra and starts the service. onStartCommand hands
 * non-empty text to MediaPlayerHelper.play, with a callback that stops the service on completion
 * or error. onDestroy releases the player.
 */
package com.preference.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;

import app.login.SessionPrefs;
import driver.app.common.MediaPlayerHelper;

/**
 * 播放听单后尝试断开service
 */

public class PlayService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startPlayService(Context context, String alertTxt) {
        if (PatchProxy.proxy(new Object[]{context, alertTxt}, null, changeQuickRedirect, true, 7250, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // A default location interval of zero or less turns the alert service off altogether.
        if (SessionPrefs.getDefaultLocationInterval() <= 0) {
            return;
        }
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("msg", alertTxt);
        // Started through the application context; the caller's context is used only for the null
        // check and to build the intent.
        DriverApplication.getContext().startService(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7252, new Class[0]).isSupported) {
            return;
        }
        super.onDestroy();
        MediaPlayerHelper.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 7251, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // a sticky restart delivers a null intent
        String msg = intent != null ? intent.getStringExtra("msg") : null;
        if (!TextUtils.isEmpty(msg)) {
            // Inside the callback, stopSelf refers to the enclosing service, reached from the
            // anonymous class.
            MediaPlayerHelper.play(this, msg, new MediaPlayerHelper.PlayerCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared() {
                }

                @Override
                public void onError() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7254, new Class[0]).isSupported) {
                        return;
                    }
                    // stopSelf() without a start id ends the service even if later starts are
                    // still pending, and onDestroy then releases the player.
                    stopSelf();
                }

                @Override
                public void onCompletion() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7253, new Class[0]).isSupported) {
                        return;
                    }
                    stopSelf();
                }
            });
        } else if (!MediaPlayerHelper.playing) {
            // An alert still playing from an earlier start stops the service when it ends.
            stopSelf(startId);
        }
        // Returns the base Service result, START_STICKY, so the system may restart the service
        // after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
