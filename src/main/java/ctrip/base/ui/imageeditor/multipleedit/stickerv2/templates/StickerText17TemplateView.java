package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;

/** Text sticker of style 17: fixed size lines of text. */
public class StickerText17TemplateView extends StickerTemplateBaseView {
    public StickerText17TemplateView(Context context) {
        super(context);
    }
}
