package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallalia.db.HistoryDBDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity open(String url, boolean showManage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showManage", showManage);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageIsLoadedByGet() {
        WebActivity page = open("https://example.org/driver/help", false);
        assertEquals("https://example.org/driver/help", shadowOf(page.webview).getLastLoadedUrl());
    }

    @Test
    public void titledPageOfTheFullBrowserIsKeptInTheHistory() {
        WebActivity page = open("https://example.org/news", true);
        page.setTitleText("News");

        ArrayList<HistoryItem> all = new ArrayList<HistoryItem>();
        for (ArrayList<HistoryItem> group : new HistoryDBDao(page).getAllByGroup().values()) {
            all.addAll(group);
        }
        assertEquals(1, all.size());
        assertEquals("https://example.org/news", all.get(0).url);
    }
}
