package ctrip.base.ui.imageeditor.styleimpl.loading;

/** Text of the loading indicator and, when set, the handler of its close button. */
public class LoadingConfig {
    public String title;
    public OnCloseBtnClickListener onCloseBtnClick;

    public interface OnCloseBtnClickListener {
        void onCloseClick();
    }
}
