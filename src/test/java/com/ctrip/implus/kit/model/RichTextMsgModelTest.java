/*
 * Builds rich-text cards as JSON arrays, turns them into decorates with QADecorate.parseJson and
 * then into answer parts with RichTextMsgModel.parseRichText. The first test swaps in an H5 opener
 * that records the URL and clicks the link span of the anchor part. The second checks that text
 * nested in a bold tag comes through as one part.
 */
package com.ctrip.implus.kit.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-12: a rich answer card shows its parts in order, and the tap on its link opens the linked page. */
@RunWith(RobolectricTestRunner.class)
public class RichTextMsgModelTest {
    /**
     * Written only by the opener lambda, so it stays null unless the link's click reaches
     * ChatPageConfig's opener.
     */
    private String opened;

    @Test
    public void answerLinkOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // Recording the URL instead of opening a page keeps the click observable.
        ChatPageConfig.getInstance().setH5UrlOpener((context, url, title) -> opened = url);
        // Two entries: plain text at idx 0 and an anchor at idx 1 whose child text is the link
        // label.
        JSONArray card = new JSONArray("[{\"idx\":0,\"type\":0,\"text\":\"Rules: \"},"
                + "{\"idx\":1,\"type\":1,\"tag\":\"a\",\"attrs\":{\"href\":\"https://help.example.org/luggage\"},"
                + "\"children\":[{\"type\":0,\"text\":\"luggage\"}]}]");

        List<RichTextMsgModel.Answer> parts = RichTextMsgModel.parseRichText(QADecorate.parseJson(null, card, null).decorates, false);
        assertEquals(2, parts.size());
        assertEquals("Rules: ", parts.get(0).partAnswer.toString());
        assertEquals("luggage", parts.get(1).partAnswer.toString());
        // The range 0 to 7 covers all of "luggage", so one span over any part of the label is
        // found.
        ClickableSpan[] links = parts.get(1).partAnswer.getSpans(0, 7, ClickableSpan.class);
        assertEquals(1, links.length);
        // A throwaway view is enough, since the opener ignores where the click came from.
        links[0].onClick(new View(app));
        assertEquals("https://help.example.org/luggage", opened);
    }

    @Test
    public void nestedAnswerTextIsShown() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // A single bold entry with one text child.
        JSONArray card = new JSONArray("[{\"idx\":0,\"type\":1,\"tag\":\"b\",\"children\":[{\"type\":0,\"text\":\"Bring your passport\"}]}]");

        List<RichTextMsgModel.Answer> parts = RichTextMsgModel.parseRichText(QADecorate.parseJson(null, card, null).decorates, false);
        // Nesting must not split the text into more parts than top-level entries.
        assertEquals(1, parts.size());
        assertEquals("Bring your passport", parts.get(0).partAnswer.toString());
    }
}
