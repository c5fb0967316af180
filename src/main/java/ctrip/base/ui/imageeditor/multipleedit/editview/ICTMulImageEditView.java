package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.graphics.RectF;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;

import java.util.List;

/** One image of the multi-image editor, as its sticker helper sees it. */
public interface ICTMulImageEditView {
    /** The stickers on this image, in the order they were added; the helper changes this list. */
    List<CTImageEditEditStickerV2View> getAllStickersV2();

    /** The image was edited (a sticker moved, changed or was removed). */
    void onEdit();

    /** Where the image lies in the editor view. */
    RectF getFrame();

    void setMode(CTMulImageEditMode mode);
}
