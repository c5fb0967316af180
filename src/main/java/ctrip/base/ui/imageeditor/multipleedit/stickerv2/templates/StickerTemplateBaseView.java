/*
 * Holds a sticker's model and rebuilds its children from it in setData. The editing flag and the
 * listener are shared state that each line's click handler reads only when tapped, so onShowing,
 * onDismiss and the listener setter can run before or after setData. The config object is kept as
 * given and handed back unchanged; no method here reads it.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemTextModel;

/**
 * Content of a sticker: one line per text slot of its model. A tap on a text while the sticker
 * is in edit state asks to edit it (onEditInnerContent).
 */
public class StickerTemplateBaseView extends LinearLayout {
    private StickerItemModel itemModel;
    /**
     * Stored by initConfig and returned by getConfig as it was given; this class does not read it.
     */
    private Object config;
    private boolean editing;
    private onStickerTemplateViewListener listener;

    public StickerTemplateBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void initConfig(Object config) {
        this.config = config;
    }

    public Object getConfig() {
        return config;
    }

    public void setData(StickerItemModel itemModel) {
        this.itemModel = itemModel;
        // Old lines are cleared before the null check, so a null model or one with no texts leaves
        // the view empty rather than showing the previous sticker.
        removeAllViews();
        if (itemModel == null || itemModel.getTexts() == null) {
            return;
        }
        for (StickerItemTextModel text : itemModel.getTexts()) {
            TextView line = new TextView(getContext());
            // A null slot still adds an empty line, so the number of lines always equals the size
            // of the texts list.
            line.setText(text == null ? null : text.getText());
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and the listener are read at tap time, so a tap before onShowing,
                    // after onDismiss, or with no listener set does nothing.
                    if (editing && listener != null) {
                        listener.onEditInnerContent();
                    }
                }
            });
            addView(line);
        }
    }

    public StickerItemModel getStickerItemModel() {
        return itemModel;
    }

    /** The sticker entered edit state. */
    public void onShowing() {
        editing = true;
    }

    /** The sticker left edit state. */
    public void onDismiss() {
        editing = false;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setOnStickerTemplateViewListener(onStickerTemplateViewListener listener) {
        this.listener = listener;
    }

    public onStickerTemplateViewListener getOnStickerTemplateViewListener() {
        return listener;
    }

    /**
     * This class only ever calls onEditInnerContent; the dialog show and dismiss callbacks are not
     * invoked here.
     */
    public interface onStickerTemplateViewListener {
        void onEditDialogShow();

        void onEditInnerContent();

        void onEditDialogDismiss();
    }
}
