/*
 * Shows the video editor's top bar with a back button, a next button and a music player widget,
 * and forwards back and next taps to a registered listener. Both buttons use this view as their
 * click handler; each tap is dropped when ImageEditCheckDoubleClick reports a fast double click,
 * and also when no listener is set. Only the next button's background can be themed after
 * construction.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditCheckDoubleClick;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicPlayerWidget;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;

/**
 * 顶部的菜单按钮标题栏视图。
 *
 *  视频编辑器工具栏的顶部菜单视图
 */
public class CTMultipleVideoEditorTopMenuView extends FrameLayout implements View.OnClickListener{

    private TextView nextBtn;
    private View backBtn;
    private View offsetView;
    private VideoContentEditorTopMenuListener listener;

    public interface VideoContentEditorTopMenuListener {
        void onBackBtnClick();
        void onNextBtnClick();
    }

    public CTMultipleVideoEditorTopMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_top_menu, this, true);
        nextBtn = view.findViewById(R.id.mul_video_editor_top_bar_next_btn);
        backBtn = view.findViewById(R.id.mul_video_editor_top_bar_back_btn);
        offsetView = view.findViewById(R.id.mul_video_editor_top_menu_offset);


        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

    }

    public MusicPlayerWidget getMusicPlayerWidget() {
        // The widget is looked up in the inflated layout on every call rather than kept in a
        // field; the result is typed by the generic findViewById.
        return findViewById(R.id.mul_video_editor_top_bar_musicplayerwidget);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // The double-click check comes first for each button, so a rapid repeat tap is ignored
            // before the listener is looked at.
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) return;
            if (listener != null) {
                listener.onBackBtnClick();
            }
        } else if (v == nextBtn) {
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) return;
            if (listener != null) {
                listener.onNextBtnClick();
            }
        }
    }

    public void setThemeColorManager(ThemeColorManager themeColorManager) {
        // Must be called after construction, since nextBtn is assigned in initView, and
        // themeColorManager must not be null.
        nextBtn.setBackground(themeColorManager.getButtonBgDrawable());
    }

    public void setVideoContentEditorTopMenuListener(VideoContentEditorTopMenuListener listener) {
        this.listener = listener;
    }
}
