package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;

/** Image sticker: the picture of the model at the model's fixed size. */
public class StickerImageTemplateView extends StickerTemplateBaseView {
    public StickerImageTemplateView(Context context) {
        super(context);
    }
}
