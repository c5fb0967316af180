package ctrip.android.basebusiness.env;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/** The server environment the app talks to (FAT/UAT test, bastion or production), kept in preferences. */
public class Env {
    private static final String SP_NAME = "ctrip_env";
    private static final String KEY_ENV = "network_env";
    private static final String KEY_DEBUG_VIEW = "debug_view_for_product";
    private static eNetworkEnvType envType;

    public enum eNetworkEnvType {
        FAT("FAT"), UAT("UAT"), BAOLEI("BAOLEI"), PRD("PRD");

        private final String name;

        eNetworkEnvType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static SharedPreferences sp() {
        Context context = FoundationContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized eNetworkEnvType getNetworkEnvType() {
        if (envType == null) {
            SharedPreferences sp = sp();
            String saved = sp == null ? null : sp.getString(KEY_ENV, null);
            eNetworkEnvType type = eNetworkEnvType.PRD;
            if (saved != null) {
                try {
                    type = eNetworkEnvType.valueOf(saved);
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (sp == null) {
                return type;
            }
            envType = type;
        }
        return envType;
    }

    public static synchronized void saveNetworkEnv(eNetworkEnvType type) {
        envType = type;
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(KEY_ENV, type.name()).apply();
        }
    }

    public static boolean isFAT() {
        return getNetworkEnvType() == eNetworkEnvType.FAT;
    }

    public static boolean isUAT() {
        return getNetworkEnvType() == eNetworkEnvType.UAT;
    }

    public static boolean isBaolei() {
        return getNetworkEnvType() == eNetworkEnvType.BAOLEI;
    }

    public static boolean isProductEnv() {
        return getNetworkEnvType() == eNetworkEnvType.PRD;
    }

    public static boolean isTestEnv() {
        return isFAT() || isUAT();
    }

    /** Whether the floating debug entry may show in production (switched on from the debug page). */
    public static boolean canShowDebugViewForProductEnv() {
        SharedPreferences sp = sp();
        return sp != null && sp.getBoolean(KEY_DEBUG_VIEW, false);
    }
}
