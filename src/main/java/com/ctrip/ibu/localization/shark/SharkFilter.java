package com.ctrip.ibu.localization.shark;

/** Sees each text the localization service answers and may change it (e.g. the text editor). */
public interface SharkFilter {
    void execute(SharkFilterManager.SharkRequest request);
}
