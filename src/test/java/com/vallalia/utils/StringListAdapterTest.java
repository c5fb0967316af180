/*
 * Checks that StringListAdapter, given a one-item list through setData, builds a row whose tv1
 * text view shows that string.
 */
package com.vallalia.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.preference.driver.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringListAdapterTest {

    @Test
    public void rowShowsItsString() {
        Application app = RuntimeEnvironment.getApplication();
        StringListAdapter adapter = new StringListAdapter(app);
        adapter.setData(Arrays.asList("北京"));

        // With no view to reuse, the adapter has to build the row under the given parent.
        View row = adapter.getView(0, null, new FrameLayout(app));

        assertEquals("北京", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
    }
}
