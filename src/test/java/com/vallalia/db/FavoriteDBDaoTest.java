/*
 * Checks the favourites DAO against the copied database. Saving the same url twice keeps one row
 * that carries the later title, and contains and delete work by url. A url holding double quotes
 * is still matched as one entry.
 */
package com.vallalia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.vallalia.FavoriteItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDBDaoTest {

    /** The framework's database helper is one per process; each test here is a new process's app, whose start-up copies the database first. */
    @Before
    public void freshDatabaseHelper() throws Exception {
        // Clears the helper singleton by reflection, so each test starts without a helper from an
        // earlier one.
        java.lang.reflect.Field helper = DBOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Waits up to 100 rounds of 50 ms, about five seconds, for the copied database. On timeout
        // the loop ends silently and leaves any failure to the DAO calls.
        for (int i = 0; i < 100 && !DBOpenHelper.isDBOK(RuntimeEnvironment.getApplication()); i++) {
            Thread.sleep(50);
        }
    }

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
        // The second insert with the same url is expected to replace the first, leaving one row
        // with the new title.
        assertTrue(dao.insert(item));

        ArrayList<FavoriteItem> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals("Help centre", all.get(0).title);
        assertTrue(dao.contains("https://m.vallalia.com/help"));

        assertTrue(dao.delete("https://m.vallalia.com/help"));
        assertFalse(dao.contains("https://m.vallalia.com/help"));
    }

    @Test
    public void favoriteWithAQuoteInItsUrlIsListedOnce() {
        FavoriteDBDao dao = new FavoriteDBDao(RuntimeEnvironment.getApplication());
        FavoriteItem item = new FavoriteItem();
        // The embedded double quotes check that an existing entry is still found by exact url, so
        // the second insert leaves one row.
        item.url = "https://m.vallalia.com/search?q=\"tea\"";
        item.title = "Tea";
        item.time = 1L;
        assertTrue(dao.insert(item));
        item.time = 2L;
        assertTrue(dao.insert(item));

        assertEquals(1, dao.getAll().size());
    }
}
