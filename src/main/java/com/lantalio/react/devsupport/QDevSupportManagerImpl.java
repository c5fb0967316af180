/*
 * Developer menu for one ReactInstanceManager. When enabled, and when a React context has a
 * current activity, a two-item dialog either reloads or opens the bundle-source screen. Reload
 * looks up the instance's own config, picks the worker for its environment and asks it to rebuild
 * this instance, only logging the outcome.
 */
package com.lantalio.react.devsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.ReactInstanceDevCommandsHandler;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.lantalio.react.bridge.IReactInstanceManagerWorker;
import com.lantalio.react.bridge.QReactInstanceManagerWorkerFactory;
import com.cyvabex.core.log.Timber;

/**
 * The QRN developer menu of an instance (non-release builds): reload the bundles, or open the
 * bundle-source settings.
 */
public class QDevSupportManagerImpl implements DevSupportManager {
    private final ReactInstanceManager manager;
    /**
     * Starts as enableOnCreate and is changed by setDevSupportEnabled; while false the menu never
     * opens.
     */
    private boolean enabled;

    public QDevSupportManagerImpl(ReactInstanceManager manager, Context applicationContext, ReactInstanceDevCommandsHandler commandsHandler,
                                  String packagerPathForJSBundleName, boolean enableOnCreate, RedBoxHandler redBoxHandler) {
        this.manager = manager;
        this.enabled = enableOnCreate;
    }

    @Override
    public void setDevSupportEnabled(boolean isDevSupportEnabled) {
        enabled = isDevSupportEnabled;
    }

    @Override
    public boolean getDevSupportEnabled() {
        return enabled;
    }

    @Override
    public void showDevOptionsDialog() {
        // No React context yet, or no activity attached to it, gives null, and then no dialog is
        // shown.
        final Activity activity = manager.getCurrentReactContext() == null ? null : manager.getCurrentReactContext().getCurrentActivity();
        if (!enabled || activity == null) return;
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"Reload", "Bundle source"}, (dialog, which) -> {
                    // Indices follow the items array: 0 is Reload, and any other (1) opens
                    // DevJsBundleLoadWayActivity from the same activity.
                    if (which == 0) handleReloadJS();
                    else activity.startActivity(new Intent(activity, DevJsBundleLoadWayActivity.class));
                })
                .show();
    }

    /** Builds the instance's context again with freshly loaded bundles. */
    @Override
    public void handleReloadJS() {
        HybridIdConfigure conf = HybridIdConfigure.getFromManager(manager);
        // The manager passed to onSuccess is not used here, and an error reaches only the log
        // under tag YRN.
        QReactInstanceManagerWorkerFactory.worker(conf.envType).recreateReactInstanceManager(manager, new IReactInstanceManagerWorker.Callback() {
            @Override
            public void onSuccess(ReactInstanceManager m) {
                Timber.tag("YRN").d("reload done");
            }

            @Override
            public void onError(String errorMessage) {
                Timber.tag("YRN").e("reload failed: %s", errorMessage);
            }
        });
    }
}
