/*
 * Lets the markdown renderer swap bracketed emoji codes in inline text for emoji drawables. The
 * renderer gets the pattern from inlineTextPattern and passes each match to proxyInlineText. That
 * method looks up a drawable resource for the whole matched text, brackets included. It then
 * either replaces the match with the drawable or leaves the text unchanged when no resource
 * exists.
 */
package com.ctrip.implus.kit.view.widget.markdown;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ctrip.implus.kit.view.widget.emoji.EmoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.markdown.widget.commonmark.proxy.InlineProxyRefresh;
import ctrip.android.markdown.widget.commonmark.proxy.InlineTextProxyResult;
import ctrip.android.markdown.widget.commonmark.proxy.ViewProxyResolver;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

public class IMEmojiViewProxyResolver extends ViewProxyResolver {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * Matches an opening bracket, any run of characters that are not brackets, and a closing
     * bracket: in "a[b[smile]" only "[smile]" matches, and "[]" matches too.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]*]");

    public IMEmojiViewProxyResolver(Context context) {
        this.context = context;
    }

    @Nullable
    private Drawable emojiDrawable(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name},this,changeQuickRedirect,false,3978,new Class[]{String.class});
        if (proxyResult.isSupported){
            return (Drawable) proxyResult.result;
        }
        // A resource id of zero or less is treated as no emoji for that name, giving null.
        int drawableId = EmoUtils.getEmotionRes(name);
        if (drawableId <= 0) return null;

        return ContextCompat.getDrawable(context, drawableId);
    }

    @Nullable
    @Override
    public Pattern inlineTextPattern() {
        return EMOJI_PATTERN;
    }

    @NonNull
    @Override
    public InlineTextProxyResult proxyInlineText(@NonNull MatchResult matchResult, @NonNull InlineProxyRefresh inlineProxyRefresh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{matchResult, inlineProxyRefresh},this,changeQuickRedirect,false,3977,new Class[]{MatchResult.class,InlineProxyRefresh.class});
        if (proxyResult.isSupported){
            return (InlineTextProxyResult) proxyResult.result;
        }
        Drawable drawable = emojiDrawable(matchResult.group());
        if (drawable == null) return InlineTextProxyResult.Original.INSTANCE;
        return new InlineTextProxyResult.Replace(drawable);
    }
}
