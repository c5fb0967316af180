package ctrip.base.ui.imageeditor.multipleedit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Multi-image editor screen. The top menu (back / done) is hidden while a sticker text dialog or
 * the template panel covers the image.
 */
public class CTMultipleImagesEditActivity extends Activity {
    private LinearLayout mTopMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mTopMenuView = new LinearLayout(this);
        root.addView(mTopMenuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
    }

    public void setTopMenuViewVisibility(boolean visible) {
        if (mTopMenuView != null) {
            mTopMenuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
