/*
 * Builds a sticker helper over a stub image view whose sticker list, edit callback, 300 by 400
 * frame and mode setter are backed by fields of the test. A stub page records removals and
 * edit-state changes into one shared event list. Two stickers are added through the helper.
 * Afterwards the image must be in sticker mode, only the second sticker may show its edit state,
 * and lookup by model must return that sticker. Removing it must leave one child in the container
 * and one entry in the shared list, and must report the model's name to the page.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.widget.FrameLayout;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerV2LogFrom;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerText17TemplateView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** CTR-28: a new sticker is the only one in edit state; removing it takes it off the image and tells the page. */
@RunWith(RobolectricTestRunner.class)
public class CTMulImageEditStickerV2HelperTest {
    /**
     * Returned by the stub's getAllStickersV2, so whatever the helper or a sticker adds or removes
     * through it shows up here; that is why its size can be checked after removal.
     */
    private final List<CTImageEditEditStickerV2View> stickers = new ArrayList<>();
    /**
     * Mixed log: "edit" strings from the image view, Booleans from edit-state changes and "removed
     * " plus the model name from the page; the final assert looks only for the removal entry.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Last mode the helper passed to setMode; it stays null if setMode is never called.
     */
    private CTMulImageEditMode mode;

    @Test
    public void newStickerTakesEditStateAndRemovalReachesThePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        ICTMulImageEditView image = new ICTMulImageEditView() {
            @Override public List<CTImageEditEditStickerV2View> getAllStickersV2() { return stickers; }
            @Override public void onEdit() { events.add("edit"); }
            @Override public RectF getFrame() { return new RectF(0, 0, 300, 400); }
            @Override public void setMode(CTMulImageEditMode m) { mode = m; }
        };
        ICTImageEditStickerV2EventProvider page = new ICTImageEditStickerV2EventProvider() {
            @Override public Object getImageEditConfig() { return null; }
            @Override public ICTMulImageEditView getCurrentImageEditView() { return image; }
            @Override public StickerV2LogFrom logFrom() { return new StickerV2LogFrom("c_sticker_delete", "c_sticker_adjust"); }
            @Override public Map<String, ?> logMap() { return null; }
            @Override public void onRemoveStickerItem(StickerItemModel m) { events.add("removed " + m.getCn_name()); }
            @Override public void onStickerEditStateChange(CTImageEditEditStickerV2View v, boolean editing) { events.add(editing); }
            @Override public void onMoveStop() { }
            @Override public void onDoOtherOption(StickerV2PopupWindowOptionsView.Option o, CTImageEditEditStickerV2View v) { }
        };
        CTMulImageEditStickerV2Helper helper = new CTMulImageEditStickerV2Helper(image, container);
        StickerItemModel first = new StickerItemModel();
        first.setCn_name("打卡");
        StickerItemModel second = new StickerItemModel();
        second.setCn_name("美食");

        CTImageEditEditStickerV2View a = helper.addStickerV2(new StickerText17TemplateView(activity), first, null, page);
        CTImageEditEditStickerV2View b = helper.addStickerV2(new StickerText17TemplateView(activity), second, null, page);
        // Runs any work posted to the main looper while the stickers were added, so the checks
        // below see the settled state.
        ShadowLooper.idleMainLooper();
        assertEquals(CTMulImageEditMode.STICKER, mode);
        // The earlier sticker has lost its edit state once the newer one was added.
        assertFalse(a.isShowing());
        assertTrue(b.isShowing());
        // Lookup is by the very model instance that was handed to addStickerV2.
        assertEquals(b, helper.findStickerV2ViewByStickerItemModel(second));

        // remove is called on the sticker view itself, not through the helper, yet both the
        // container and the shared list must drop it.
        b.remove();
        assertEquals(1, container.getChildCount());
        assertEquals(1, stickers.size());
        // events.toString() is the failure message, so a miss prints the whole log.
        assertTrue(events.toString(), events.contains("removed 美食"));
    }
}
