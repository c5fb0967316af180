package com.preference.driver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiLibTest {

    /** Request values go out through eLocal; replies made the same way come back through dLocal. */
    @Test
    public void encryptedValueDecryptsToTheInput() {
        String value = "{\"phone\":\"13800138000\",\"name\":\"司机\"}";
        String sent = TaxiLib.eLocal(value);
        assertNotEquals(value, sent);
        assertEquals(value, TaxiLib.dLocal(sent));
    }
}
