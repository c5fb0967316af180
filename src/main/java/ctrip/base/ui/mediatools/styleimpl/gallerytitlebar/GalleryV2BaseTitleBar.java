package ctrip.base.ui.mediatools.styleimpl.gallerytitlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Title bar of the gallery: back button, a title or two switchable text buttons, and an optional custom view. */
public abstract class GalleryV2BaseTitleBar extends FrameLayout {
    public interface OnTitleBarEvent {
        void onBackBtnClick();
    }

    public interface OnTitleButtonClick {
        void onButton1Click();

        void onButton2Click();
    }

    public GalleryV2BaseTitleBar(@NonNull Context context) {
        super(context);
    }

    public abstract void setButton1Text(String text);

    public abstract void setButton2Text(String text);

    public abstract void setOnTitleBarEvent(OnTitleBarEvent event);

    public abstract void setOnTitleButtonClick(OnTitleButtonClick click);

    public abstract void setTitle(String title);

    public abstract void setTitleBarTitleCustomview(View view);

    /** Shows the two text buttons instead of the title. */
    public abstract void setTitleRadioShow(boolean show);

    public abstract void setTitleShow(boolean show);
}
