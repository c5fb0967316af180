/*
 * Checks two list builders in ShareUtils. filterTemplates keeps templates that have a title, caps
 * their number and places the more entry last. buildImUserItems turns the IM contacts from
 * CTShareConfig into items and adds a closing more item. The second test swaps the shared config's
 * source for an anonymous one that always reports an IM user and returns a fixed JSON list. It
 * puts the previous source back in finally so later tests see the original.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.ImageView;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    private static CTShareTemplateItem template(String type, String title) {
        CTShareTemplateItem item = new CTShareTemplateItem();
        item.templateType = type;
        item.templateTitle = title;
        item.templateLinkUrl = "https://t/" + title;
        return item;
    }

    @Test
    public void panelKeepsSixTemplatesWithMoreLast() {
        // Input order: the more template first, then one card with an empty title, then cards t1
        // to t8.
        ArrayList<CTShareTemplateItem> in = new ArrayList<>();
        in.add(template("more", "more"));
        in.add(template("card", ""));          // no title: dropped
        for (int i = 1; i <= 8; i++) in.add(template("card", "t" + i));

        List<CTShareTemplateItem> out = ShareUtils.filterTemplates(in);

        // Worked through: t1 to t8 plus more make nine titled templates; cards t1 to t5 are kept
        // and more moves from first to sixth place, giving six.
        assertEquals(6, out.size());
        assertEquals("t1", out.get(0).templateTitle);
        assertEquals("t5", out.get(4).templateTitle);
        assertEquals("more", out.get(5).templateType);
    }

    @Test
    public void imUsersCappedAtNineAndMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        final JSONArray users = new JSONArray();
        // This user has no conversationId; items.get(8) being c8 below shows it is skipped,
        // leaving 11 usable users.
        users.put(new JSONObject().put("avatarUrl", "a").put("displayTitle", "broken"));
        for (int i = 0; i < 11; i++) {
            users.put(new JSONObject().put("avatarUrl", "a" + i).put("displayTitle", "u" + i).put("conversationId", "c" + i));
        }
        CTShareConfig config = CTShareConfig.getInstance();
        CTShareConfig.IShareConfigSource previous = config.getShareConfigSource();
        config.setShareConfigSource(new CTShareConfig.IShareConfigSource() {
            public boolean isIMUser() { return true; }
            // max is ignored and the whole 12-entry array comes back, so any cap has to come from
            // buildImUserItems itself.
            public JSONArray getIMList(int max) { return users; }
            public void displayImage(String url, ImageView v, DisplayImageOptions o, DrawableLoadListener l) { }
            public void fetchToDiskCache(String url, CTShareConfig.ImageDownloadListener l) { }
        });
        try {
            List<CTShareIMUserItem> items = ShareUtils.buildImUserItems(512);
            // Of the 11 usable users c0 to c10, nine are kept, c0 to c8, and a tenth item,
            // imID_more, is appended.
            assertEquals(10, items.size());
            assertEquals("c8", items.get(8).imID);
            assertEquals("imID_more", items.get(9).imID);
            assertEquals(app.getString(res.StringRes2.share_sdk_more_im), items.get(9).title);
            assertEquals("res://" + app.getPackageName() + "/" + res.DrawableRes2.ico_share_sdk_more, items.get(9).iconUrl);
            // with the IM friend bit set there is no IM row
            assertNull(ShareUtils.buildImUserItems(512 | 1024));
        } finally {
            config.setShareConfigSource(previous);
        }
    }
}
