/*
 * Calls URLUtils.processHttpOrTelURLView on a sentence holding an address with no scheme, reads
 * the ClickableSpan objects on the returned SpannableString, then fires the span's onClick under
 * Robolectric. The H5 opener set on the ChatPageConfig singleton writes the url it receives into a
 * field, and the last assertion reads that field.
 */
package com.ctrip.implus.kit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ctrip.implus.kit.manager.ChatPageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-22: a www link in a chat message becomes a link span whose tap opens the page through the H5 opener. */
@RunWith(RobolectricTestRunner.class)
public class URLUtilsTest {
    /**
     * Written only by the opener lambda, so it stays null if the tap never reaches the opener.
     */
    private String opened;

    @Test
    public void tappingALinkOpensItsPage() {
        ChatPageConfig.getInstance().setH5UrlOpener((context, url, title) -> opened = url);
        SpannableString text = URLUtils.processHttpOrTelURLView("see www.example.org/a now");
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("www.example.org/a", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        spans[0].onClick(new View(RuntimeEnvironment.getApplication()));
        assertEquals("http://www.example.org/a", opened);
    }
}
