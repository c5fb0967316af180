package com.ctrip.ibu.localization.shark.component;

import com.ctrip.ibu.localization.Shark;

/**
 * The text cache of the localization service. Shark keeps no downloaded table here; its cache
 * (the callers' default texts) is ready once Shark has been started.
 */
public final class SharkCacheComponent {
    private SharkCacheComponent() {
    }

    public static boolean isCacheSetup() {
        return Shark.getContext() != null;
    }
}
