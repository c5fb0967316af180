package com.vallalia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.vallalia.FavoriteItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDBDaoTest {

    @Test
    public void savedFavoriteIsListedOnceAndCanBeDeleted() {
        FavoriteDBDao dao = new FavoriteDBDao(RuntimeEnvironment.getApplication());
        FavoriteItem item = new FavoriteItem();
        item.url = "https://m.vallalia.com/help";
        item.title = "Help";
        item.time = 1L;
        assertTrue(dao.insert(item));
        item.title = "Help centre";
        item.time = 2L;
        assertTrue(dao.insert(item));

        ArrayList<FavoriteItem> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals("Help centre", all.get(0).title);
        assertTrue(dao.contains("https://m.vallalia.com/help"));

        assertTrue(dao.delete("https://m.vallalia.com/help"));
        assertFalse(dao.contains("https://m.vallalia.com/help"));
    }
}
