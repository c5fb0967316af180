/*
 * Contract between a sticker and the editor. A sticker keeps the registered callbacks and reports
 * edit-state changes, removal, scaling, touch release and popup options to them.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.view.View;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;

/** A sticker that reports what the user does with it to registered callbacks. */
public interface CTImageEditStickerV2Portrait {

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    interface Callback {
        void onEdit();

        <V extends View & CTImageEditEditStickerV2> boolean onRemove(V v);

        <V extends View & CTImageEditEditStickerV2> void onShowing(V sticker);

        <V extends View & CTImageEditEditStickerV2> void onDismiss(V sticker, boolean b);

        void onTouchUp();

        boolean isShowing();

        void onScale();

        /**
         * In the sticker view, every popup option except delete arrives here.
         */
        boolean onDoOtherOption(StickerV2PopupWindowOptionsView.Option option);
    }
}
