package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import ctrip.base.ui.imageeditor.multipleedit.editview.ICTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerV2LogFrom;

import java.util.Map;

/** The editor page behind the stickers: its settings, tracking and the events stickers report. */
public interface ICTImageEditStickerV2EventProvider {
    /** Settings of the editor page handed to each sticker template. */
    Object getImageEditConfig();

    ICTMulImageEditView getCurrentImageEditView();

    StickerV2LogFrom logFrom();

    Map<String, ?> logMap();

    void onRemoveStickerItem(StickerItemModel stickerItemModel);

    void onStickerEditStateChange(CTImageEditEditStickerV2View stickerV2View, boolean isEditing);

    void onMoveStop();

    void onDoOtherOption(StickerV2PopupWindowOptionsView.Option option, CTImageEditEditStickerV2View stickerV2View);
}
