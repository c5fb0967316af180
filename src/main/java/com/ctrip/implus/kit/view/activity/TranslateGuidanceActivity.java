/*
 * Shows a translation guidance screen with white status and navigation bars. start opens it from
 * any Context, and adds a slide-up transition when the caller is an Activity. Every exit through
 * finish, including the onClickKnow button handler, stores false under show_translate_tip_key.
 * Each method first asks PatchProxy whether a patched implementation handles the call, and returns
 * early if it does.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.apm.uiwatch.UIWatchIgnore;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.AnimResources;
import res.ColorRes2;
import res.LayoutRes;
@UIWatchIgnore
public class TranslateGuidanceActivity extends AppCompatActivity {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when a call is handled
     * through it, the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1973,
                new Class[]{Context.class}).isSupported) {
            return;
        }

        Intent intent = new Intent(context, TranslateGuidanceActivity.class);
        // Launching an Activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, or the framework rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The transition override must follow startActivity to apply to this launch, and it exists
        // only on Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(AnimResources.implus_push_up_in, AnimResources.implus_push_down_out);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1974,
                new Class[]{Bundle.class}).isSupported) {
            return;
        }

        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // On API 35 and above the bars are colored through BarColorUtil helpers instead of the
        // plain window setter used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        setContentView(LayoutRes.implus_activity_translate_guidance);
    }

    public void onClickKnow(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1975,
                new Class[]{View.class}).isSupported) {
            return;
        }

        // Closes through the overridden finish so the preference write also happens for this
        // button.
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1976,
                new Class[0]).isSupported) {
            return;
        }

        // Written before super.finish so the flag is saved on every path that calls finish.
        SharedPreferencesUtils.put(this, "show_translate_tip_key", false);
        super.finish();
    }
}
