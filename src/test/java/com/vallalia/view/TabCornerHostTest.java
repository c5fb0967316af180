/*
 * Checks that removing a tab before the selected one keeps the same tab selected by moving the
 * current index back.
 */
package com.vallalia.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabCornerHostTest {

    @Test
    public void removingAnEarlierTabKeepsTheSelectedTab() {
        TabCornerHost host = new TabCornerHost(RuntimeEnvironment.getApplication());
        host.addItem(new TabCornerHost.TabItem("A", "a", 1));
        host.addItem(new TabCornerHost.TabItem("B", "b", 2));
        host.addItem(new TabCornerHost.TabItem("C", "c", 3));
        // Tab C, with layout id 3, sits at index 2 and is selected.
        host.setCurrentIndex(2);

        // Id 1 belongs to tab A at index 0, so every later tab moves down one place.
        host.removeItemById(1);

        // C now sits at index 1, so the selection must follow it from 2 to 1 rather than keep the
        // old index.
        assertEquals(1, host.getCurrentIndex());
        assertEquals(3, host.getCurrentTabLayoytId());
    }
}
