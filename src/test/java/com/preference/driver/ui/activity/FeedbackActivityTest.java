/*
 * Checks the feedback screen's text gate and picture grid by driving it directly: entering text
 * enables the send button, and five upload results are handed to its upload callback one at a
 * time. A second test lays the screen out at 360 by 640 dp and measures the add-photo tile.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import com.preference.driver.R;
import com.preference.driver.data.response.ImageUploadResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** DUI-46: feedback needs more than four characters and takes at most five uploaded pictures. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The grid starts with a single "add" item; each upload puts its url at the front, and the add
     * item is dropped once five pictures are held.
     */
    @Test
    public void textUnlocksSubmitAndTheFifthPictureHidesTheAddTile() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.show(me);
        // Only create() runs, enough to check adapters and enabled state without a layout pass.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                org.robolectric.Shadows.shadowOf(me).getNextStartedActivity()).create().get();
        GridView images = feedback.findViewById(R.id.grid_view);
        assertEquals(1, images.getAdapter().getCount());
        assertEquals("add", images.getAdapter().getItem(0));

        EditText text = feedback.findViewById(R.id.edittext);
        assertFalse(feedback.findViewById(R.id.btn_action).isEnabled());
        // Six characters, past the four the send button needs.
        text.setText("车内空调坏了");
        assertTrue(feedback.findViewById(R.id.btn_action).isEnabled());

        for (int i = 1; i <= 5; i++) {
            ImageUploadResult uploaded = new ImageUploadResult();
            uploaded.data = new ImageUploadResult.Data();
            uploaded.data.url = "img.example/p" + i + ".jpg";
            feedback.onUploadResult(uploaded, BaseCameraImgActivity.REQ_CODE_1);
            // After i uploads the count is i pictures plus the add tile, so i + 1 for i from 1 to
            // 4; at i = 5 it is 5, since the add tile is gone.
            assertEquals(i < 5 ? i + 1 : 5, images.getAdapter().getCount());
        }
        assertEquals("http://img.example/p5.jpg", images.getAdapter().getItem(0));
        assertEquals("http://img.example/p1.jpg", images.getAdapter().getItem(4));
    }

    /** The add-photo cell keeps its 80dp size in the grid, its image inside it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addPhotoCellShowsAtItsSize() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.show(me);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                Shadows.shadowOf(me).getNextStartedActivity()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        GridView images = controller.get().findViewById(R.id.grid_view);
        View cell = images.getChildAt(0);
        // Density turns the cell's pixel height into dp for the 80 dp check, which allows 2 dp
        // either way.
        float density = controller.get().getResources().getDisplayMetrics().density;

        assertTrue(cell.isShown());
        assertEquals(80f, cell.getHeight() / density, 2f);
        assertTrue(cell.findViewById(R.id.btn_upload).getHeight() > 1);
        controller.pause().stop().destroy();
    }
}
