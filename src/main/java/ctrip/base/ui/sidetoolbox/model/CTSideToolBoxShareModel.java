package ctrip.base.ui.sidetoolbox.model;

/** The share entry of the side toolbox: whether the page wants it and what runs when it is tapped. */
public class CTSideToolBoxShareModel {

    public interface Callback {
        void onResult();
    }

    private boolean show;
    private Callback callback;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
