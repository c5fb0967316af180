package ctrip.android.map.adapter.overlay;

/** What an overlay is made from; identify names it for later updates and removal. */
public abstract class COverlayOptions {
    protected String identify;
    protected int zIndex;

    public String getIdentify() {
        return identify;
    }

    public int getzIndex() {
        return zIndex;
    }

    /** Frees what the options hold (bitmaps). */
    public void onDestroy() {
    }
}
