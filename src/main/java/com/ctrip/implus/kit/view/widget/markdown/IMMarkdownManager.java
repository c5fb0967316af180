/*
 * Builds a Markdown view for an IM message and routes its click events to a caller-supplied
 * listener. getMarkdownView first has ensureInitialized set up the Markdown library once per
 * process. It then creates a MarkdownViewContainer, applies the IMMarkdownStyles styles and a
 * click callback, installs the emoji resolver, attaches the view to the parent and sets the text
 * last. Link, phone and email clicks arrive from the library as a map and are reduced to a type
 * string plus a value for the listener.
 */
package com.ctrip.implus.kit.view.widget.markdown;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.markdown.AFMInitializer;
import ctrip.android.markdown.ElementClickEventCallback;
import ctrip.android.markdown.html.SpanTextClickableSpan;
import ctrip.android.markdown.widget.MarkdownViewContainer;

import java.util.Map;

public class IMMarkdownManager {

    /**
     * Consulted by PatchProxy on every call; when it claims a method, the redirect's result is
     * returned and that method's body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only ever moves from false to true. It is volatile so the unsynchronized read in
     * ensureInitialized sees the write made inside the lock by another thread.
     */
    private static volatile boolean sInitialized = false;

    /**
     * 初始化 Markdown 框架
     */
    private static void ensureInitialized(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3984, new Class[]{Context.class}).isSupported) {
            return;
        }
        // Double-checked locking: the outer read avoids the lock after the first call, and the
        // inner read stops two threads that both saw false from running init twice.
        if (!sInitialized) {
            synchronized (IMMarkdownManager.class) {
                if (!sInitialized) {
                    // Passes the application context rather than the caller's context, plus an
                    // IMMarkdownImageHandler; the other two arguments are null.
                    AFMInitializer.init(
                            context.getApplicationContext(),
                            null,
                            new IMMarkdownImageHandler(),
                            null
                    );
                    // Set only after init returns, so if init throws, the flag stays false and the
                    // next call tries again.
                    sInitialized = true;
                }
            }
        }
    }


    /**
     * 创建并绑定 Markdown 视图
     *
     * @param parent     用于承载 Markdown 的父容器
     * @param content    Markdown 文本
     * @param eventListener 回调事件对象（与IM下层业务透传）
     * @return MarkdownViewContainer 视图
     */
    public static MarkdownViewContainer getMarkdownView(Context context, ViewGroup parent, String content,
                                                        final IMMarkdownEventListener eventListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, content, eventListener}, null, changeQuickRedirect, true, 3985, new Class[]{Context.class, ViewGroup.class, String.class, IMMarkdownEventListener.class});
        if (result.isSupported) {
            return (MarkdownViewContainer) result.result;
        }
        // A null context or parent, or null or empty content, returns null before the library is
        // touched, so callers must handle null.
        if (context == null || parent == null || TextUtils.isEmpty(content)) {
            return null;
        }
        ensureInitialized(context);

        // A new container is built on every call; nothing is cached or reused.
        final MarkdownViewContainer view = new MarkdownViewContainer(context);
        // 设置样式与点击回调
        view.init(IMMarkdownStyles.getIMStyles(context), new ElementClickEventCallback() {

            @Override
            public void onImageClicked(String s, String s1) {
                if (PatchProxy.proxy(new Object[]{s, s1}, this, changeQuickRedirect, false, 3988, new Class[]{String.class, String.class}).isSupported) {
                    return;
                }
                // With no listener the click is dropped; otherwise both strings pass through
                // unchanged, with the container as the source view.
                if (eventListener != null) {
                    eventListener.onImageClicked(view, s, s1);
                }
            }

            @Override
            public boolean onLinkClicked(Map<String, Object> map) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 3987, new Class[]{Map.class});
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                if (map == null || eventListener == null) {
                    return false;
                }
                // Missing keys default to "", which matches none of the checks below, so an
                // incomplete map ends in false. For example, {ruleId:"tel",
                // matchedText:"12345678"} skips the first branch and reaches the listener as
                // ("tel", "12345678").
                Object source = map.getOrDefault("source", "");
                Object linkInfo = map.getOrDefault("link", "");
                Object ruleId = map.getOrDefault("ruleId", "");
                Object matchedText = map.getOrDefault("matchedText", "");

                // 普通链接
                if ("link".equals(source) && linkInfo instanceof String) {
                    return eventListener.onLinkClicked(view, "link", (String) linkInfo);
                }

                // 点击电话
                if ("tel".equals(ruleId) && matchedText instanceof String) {
                    return eventListener.onLinkClicked(view, "tel", (String) matchedText);
                }

                // 点击邮箱
                if ("email".equals(ruleId) && matchedText instanceof String) {
                    return eventListener.onLinkClicked(view, "email", (String) matchedText);
                }

                return false;
            }

            @Override
            public boolean onTextClickableSpanClicked(View view, String content, String messageStr, SpanTextClickableSpan.ClickableTextType type) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, content, messageStr, type}, this, changeQuickRedirect, false, 3989, new Class[]{View.class, String.class, String.class, SpanTextClickableSpan.ClickableTextType.class});
                if (result.isSupported) {
                    return (boolean) result.result;
                }
                // Span clicks go to the callback's inherited handling and are never passed to the
                // listener.
                return super.onTextClickableSpanClicked(view, content, messageStr, type);
            }
        });
        // 视图代理，处理 emoji 表情
        view.setViewProxyResovler(new IMEmojiViewProxyResolver(context));
        // 避免重复添加
        safeAddToParent(parent, view);
        view.setMarkdownText(content);
        return view;
    }

    /**
     * Adds the view only when indexOfChild returns -1, meaning it is not already a direct child.
     * Any exception from addView is printed and swallowed, so getMarkdownView still returns the
     * view even if it did not attach.
     */
    private static void safeAddToParent(ViewGroup parent, View view) {
        if (PatchProxy.proxy(new Object[]{parent, view}, null, changeQuickRedirect, true, 3986, new Class[]{ViewGroup.class, View.class}).isSupported) {
            return;
        }
        if (parent != null && view != null) {
            int index = parent.indexOfChild(view);
            if (index == -1) {
                try {
                    parent.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
