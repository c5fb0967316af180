package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

/** A sticker that can be put into and out of its edit state (frame and handles shown). */
public interface CTImageEditEditStickerV2 {
    void show();

    void dismiss();

    boolean isShowing();

    boolean remove();
}
