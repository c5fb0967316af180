package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;

/** Place-name sticker: the POI text slots at the model's fixed size. */
public class StickerPoisTemplateView extends StickerTemplateBaseView {
    public StickerPoisTemplateView(Context context) {
        super(context);
    }
}
