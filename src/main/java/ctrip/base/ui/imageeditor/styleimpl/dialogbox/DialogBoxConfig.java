package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

/** Title and button texts of the editor's question dialog, and what the buttons do. */
public class DialogBoxConfig {
    public String title;
    public String btnPositiveText;
    public String btnNegativeText;
    public Callback callback;

    public interface Callback {
        void onClickPositiveBtn();

        void onClickNegativeBtn();
    }
}
