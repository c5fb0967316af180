package com.vallalia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.preference.driver.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteListAdapterTest {

    @Test
    public void favoritesListShowsEachTitleAndDropsRemovedOnes() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
        FavoriteItem help = new FavoriteItem();
        help.title = "Help";
        help.url = "https://m.vallalia.com/help";
        FavoriteItem news = new FavoriteItem();
        news.title = "News";
        news.url = "https://m.vallalia.com/news";
        favorites.add(help);
        favorites.add(news);

        FavoriteListAdapter adapter = new FavoriteListAdapter(app, favorites);
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(1, null, parent);
        assertEquals("News", ((TextView) row.findViewById(R.id.favorite_title)).getText().toString());

        adapter.remove(help);
        assertEquals(1, adapter.getCount());
        View reused = adapter.getView(0, row, parent);
        assertEquals("News", ((TextView) reused.findViewById(R.id.favorite_title)).getText().toString());
    }
}
