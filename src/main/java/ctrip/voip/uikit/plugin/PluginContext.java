package ctrip.voip.uikit.plugin;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** The context the VoIP kit works with; the app context unless the host sets others. */
public class PluginContext {
    public static Context context = FoundationContextHolder.getContext();
    public static Context appContext = context == null ? null : context.getApplicationContext();
}
