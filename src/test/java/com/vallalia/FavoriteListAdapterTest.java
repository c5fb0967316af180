package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.preference.driver.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListAdapterTest {

    /** The framework's database helper is one per process; each test here is a new process's app, whose start-up copies the database first. */
    @Before
    public void freshDatabaseHelper() throws Exception {
        java.lang.reflect.Field helper = com.vallalia.db.DBOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        for (int i = 0; i < 100 && !com.vallalia.db.DBOpenHelper.isDBOK(org.robolectric.RuntimeEnvironment.getApplication()); i++) {
            Thread.sleep(50);
        }
    }

    /** QUN-02: a favorite handed back to the browser is stored and listed on the favorites tab of the manage page. */
    @Test
    public void addedFavoriteIsListedOnTheManagePage() {
        WebActivity page = WebActivityTest.open("http://127.0.0.1:8080/help");
        page.onActivityResult(WebActivity.RESULT_ADD_FAVORITE, Activity.RESULT_OK, new Intent()
                .putExtra(WebActivity.FAVORITE_TITLE, "帮助").putExtra(WebActivity.FAVORITE_URL, "http://127.0.0.1:8080/help"));

        FavoriteHistoryManageActivity manage = Robolectric.buildActivity(FavoriteHistoryManageActivity.class,
                new Intent(page, FavoriteHistoryManageActivity.class)).setup().get();
        ListView list = manage.findViewById(R.id.favorite_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, new FrameLayout(manage)).findViewById(R.id.favorite_title);
        assertEquals("帮助", title.getText().toString());
    }
}
