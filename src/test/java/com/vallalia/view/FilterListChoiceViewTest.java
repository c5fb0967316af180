/*
 * Checks that FilterListChoiceView still builds one row per label when the selection array is
 * empty: three labels must give three children in its first child group.
 */
package com.vallalia.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterListChoiceViewTest {

    @Test
    public void emptySelectionStillShowsEveryRow() {
        FilterListChoiceView view = new FilterListChoiceView(RuntimeEnvironment.getApplication(), null);

        view.setDatas(new String[] {"a", "b", "c"}, new Integer[0]);

        assertEquals(3, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }
}
