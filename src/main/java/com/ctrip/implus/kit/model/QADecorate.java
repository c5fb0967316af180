/*
 * Parses a JSON array of markup nodes into a tree of QADecorate objects and renders that tree as
 * clickable styled text. parseJson recurses into element nodes, applies the tag attributes for
 * links, images, highlights and markdown, and drops line-break-only children. It then sorts the
 * rest by idx and joins their text into the parent. transformToSpannableString turns each direct
 * child into one line, and text that has a clickUrl becomes a ClickableSpan.
 */
package com.ctrip.implus.kit.model;

import android.common.lib.logcat.L;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.StringRes2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QADecorate implements Comparable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TYPE_HTML = "a";
    public static final String TYPE_IMG = "img";
    private static final String TYPE_MARK = "mark";
    private static final String TYPE_MARKDOWN = "mkd";
    /**
     * Child nodes, kept in idx order after parseJson. The list stays null until the first child is
     * kept.
     */
    public List<QADecorate> decorates;
    /**
     * Copied from the node's idx. Only compareTo reads it, so it alone sets the order of siblings.
     */
    private int index;
    /**
     * Starts empty. After parseJson it holds either the node's own text or the joined text of all
     * kept children.
     */
    public String text = "";
    private int type;
    public String tag;
    public String clickUrl;
    /**
     * Stays 0 by default. parseJson sets 1 for appjump or href, 2 for mailto and 3 for tel on a
     * tags.
     */
    public int clickType = 0;
    public IMAISectionType dcType = IMAISectionType.TEXT;
    public String highLightColor;

    /**
     * Parses without a ChatQAResource, so mkd nodes keep the text joined from their children
     * instead of a looked-up DOM string.
     */
    public static QADecorate parseJson(QADecorate decorate, JSONArray array) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decorate, array}, null, changeQuickRedirect, true, 1043, new Class[]{QADecorate.class, JSONArray.class});
        return proxy.isSupported ? (QADecorate) proxy.result : parseJson(decorate, array, null);
    }

    /**
     * Orders by index in ascending order, and null or non-QADecorate arguments compare as equal.
     * Because Collections.sort is stable, siblings with the same idx keep their array order.
     */
    @Override
    public int compareTo(Object other) {
        if (this == other) {
            return 0;
        }
        if (other == null || !(other instanceof QADecorate)) {
            return 0;
        }
        int otherIndex = ((QADecorate) other).index;
        int ownIndex = this.index;
        if (otherIndex < ownIndex) {
            return 1;
        }
        return otherIndex > ownIndex ? -1 : 0;
    }

    /**
     * Renders only the direct children, each followed by a newline. A child's text already
     * includes its descendants' text, so nested nodes are not rendered on their own. Children that
     * render to null or empty text are skipped, and an absent list yields an empty builder.
     */
    public SpannableStringBuilder transformToSpannableString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0]);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (this.decorates != null && this.decorates.size() > 0) {
            for (QADecorate decorate : this.decorates) {
                SpannableString spannableString = getSpannableString(decorate);
                if (spannableString != null && spannableString.length() > 0) {
                    spannableStringBuilder.append(spannableString);
                    spannableStringBuilder.append("\n");
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * When both text and clickUrl are non-empty, the whole text becomes one clickable span.
     * Otherwise URLUtils.processHttpOrTelURLView runs on the text when clickUrl is empty, or on
     * clickUrl when only clickUrl is set.
     */
    private SpannableString getSpannableString(final QADecorate decorate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decorate}, this, changeQuickRedirect, false, 1045, new Class[]{QADecorate.class});
        SpannableString spannableString = null;
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        if (!TextUtils.isEmpty(decorate.text) && !TextUtils.isEmpty(decorate.clickUrl)) {
            L.d("ai answer text=" + decorate.text + ";url=" + decorate.clickUrl);
            spannableString = new SpannableString(decorate.text);
            spannableString.setSpan(new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 1048, new Class[]{TextPaint.class}).isSupported) {
                        return;
                    }
                    textPaint.setColor(Color.parseColor("#2C7AFF"));
                    textPaint.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1047, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    L.d("clickUrl=" + QADecorate.this.clickUrl);
                    // Tags are compared here ignoring case, while parseJson matches them exactly.
                    // An img tag posts a QAMsgImageClickEvent on the UI thread, and every other
                    // tag opens clickUrl through ChatPageConfig with ContextHolder's context.
                    if (StringUtils.isEqualsIgnoreCase(QADecorate.TYPE_IMG, decorate.tag)) {
                        EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(decorate.clickUrl));
                    } else if (StringUtils.isEqualsIgnoreCase("a", decorate.tag)) {
                        ChatPageConfig.getInstance().openUrl(ContextHolder.getContext(), decorate.clickUrl, null);
                    } else {
                        ChatPageConfig.getInstance().openUrl(ContextHolder.getContext(), decorate.clickUrl, null);
                    }
                }
            }, 0, decorate.text.length(), 33);
        } else if (TextUtils.isEmpty(decorate.clickUrl)) {
            spannableString = URLUtils.processHttpOrTelURLView(decorate.text);
        } else if (!TextUtils.isEmpty(decorate.clickUrl)) {
            spannableString = URLUtils.processHttpOrTelURLView(decorate.clickUrl);
        }
        return spannableString;
    }

    /**
     * Fills decorate from array and returns it, creating a new node when decorate is null;
     * resource supplies mkd text by domId. For example,
     * [{idx:2,type:3,text:"b"},{idx:1,type:3,text:"a"}] yields children a then b and appends "ab"
     * to decorate.text. A passed-in node that already has text keeps that text as a prefix.
     */
    public static QADecorate parseJson(QADecorate decorate, JSONArray array, ChatQAResource resource) {
        QADecorate child;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decorate, array, resource}, null, changeQuickRedirect, true, 1044, new Class[]{QADecorate.class, JSONArray.class, ChatQAResource.class});
        if (proxy.isSupported) {
            return (QADecorate) proxy.result;
        }
        if (decorate == null) {
            decorate = new QADecorate();
        }
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped. A missing idx or type defaults to
                // 0, and a missing tag defaults to an empty string.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    int idx = item.optInt("idx");
                    int nodeType = item.optInt("type");
                    String tag = item.optString("tag");
                    // type 1 is an element node whose children are parsed recursively
                    if (nodeType == 1) {
                        JSONArray children = item.optJSONArray("children");
                        // The recursive call parses the children into a fresh node, so the child's
                        // joined text already comes from its subtree before this node's attributes
                        // are applied.
                        child = parseJson(null, children, resource);
                        JSONObject attrs = item.optJSONObject("attrs");
                        if (TextUtils.equals("a", tag) && attrs != null) {
                            // appjump is checked first. href, mailto and tel are then tried in
                            // that order, each guarded by an empty clickUrl.
                            if (attrs.has("appjump")) {
                                child.clickType = 1;
                                child.clickUrl = attrs.optString("appjump");
                            } else if (TextUtils.isEmpty(child.clickUrl) && attrs.has("href")) {
                                child.clickType = 1;
                                child.clickUrl = attrs.optString("href");
                            } else if (TextUtils.isEmpty(child.clickUrl) && attrs.has("mailto")) {
                                child.clickType = 2;
                                child.clickUrl = attrs.optString("mailto");
                            } else if (TextUtils.isEmpty(child.clickUrl) && attrs.has("tel")) {
                                child.clickType = 3;
                                child.clickUrl = attrs.optString("tel");
                            }
                        } else if (TextUtils.equals(TYPE_IMG, tag) && attrs != null) {
                            // An img node's clickUrl is its src, which onClick posts in the image
                            // event. A localized placeholder from I18nManager is used when the
                            // subtree gave no text.
                            child.clickUrl = attrs.optString("src");
                            child.dcType = IMAISectionType.IMAGE;
                            if (TextUtils.isEmpty(child.text)) {
                                child.text = I18nManager.getInstance().getText(null, StringRes2.key_implus_click_view_picture);
                            }
                        } else if (TextUtils.equals(TYPE_MARK, tag) && attrs != null) {
                            child.highLightColor = attrs.optString("color");
                        } else if (TextUtils.equals(TYPE_MARKDOWN, tag) && attrs != null) {
                            // The DOM string replaces the children's text only when resource is
                            // given and the lookup returns non-null. The node is marked MARKDOWN
                            // either way.
                            String domId = attrs.optString("domId");
                            if (resource != null) {
                                String dom = resource.getDom(domId);
                                if (dom != null) {
                                    child.text = dom;
                                }
                            }
                            child.dcType = IMAISectionType.MARKDOWN;
                        } else if (TextUtils.isEmpty(child.text)) {
                            child.text = item.optString("text", "");
                        }
                    } else {
                        // Any type other than 1 is a leaf, and its text comes straight from the
                        // node, defaulting to empty.
                        child = new QADecorate();
                        child.text = item.optString("text", "");
                    }
                    child.index = idx;
                    child.type = nodeType;
                    child.tag = tag;
                    if (decorate.decorates == null) {
                        decorate.decorates = new ArrayList<>();
                    }
                    String childText = child.text;
                    // Children whose text is null, a single newline or a double newline are parsed
                    // but not kept. They neither render nor add to the parent's text.
                    if (childText != null && !childText.equalsIgnoreCase("\n") && !child.text.equalsIgnoreCase("\n\n")) {
                        decorate.decorates.add(child);
                    }
                }
            }
            // Sorting before the join makes the text order follow idx rather than array order.
            Collections.sort(decorate.decorates);
            List<QADecorate> list = decorate.decorates;
            if (list != null && list.size() > 0) {
                for (QADecorate next : decorate.decorates) {
                    decorate.text = decorate.text + next.text;
                }
            }
        }
        return decorate;
    }
}
