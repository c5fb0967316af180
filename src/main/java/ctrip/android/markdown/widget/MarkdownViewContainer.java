/*
 * Renders markdown with a line-by-line parser of its own. render splits the text into lines,
 * decides each line's block kind by trying patterns in a fixed order, and adds one child view per
 * block; consecutive plain lines gather into one paragraph until flush writes them. Block text
 * goes through inline, which turns marks into spans, and then addText, which adds regex-rule
 * spans, then proxy image spans, then the paragraph style. Call init before setting text: spans
 * copy the callback when they are made, and styles are read at render time.
 */
package ctrip.android.markdown.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fluid.afm.func.Callback;
import com.fluid.afm.handler.ImageHandler;
import com.fluid.afm.styles.MarkdownStyles;
import com.fluid.afm.styles.RegexTextStyle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ctrip.android.markdown.AFMInitializer;
import ctrip.android.markdown.ElementClickEventCallback;
import ctrip.android.markdown.html.SpanTextClickableSpan;
import ctrip.android.markdown.widget.commonmark.proxy.InlineTextProxyResult;
import ctrip.android.markdown.widget.commonmark.proxy.ViewProxyResolver;

/**
 * Shows markdown text as a column of views in the given styles: headings (#..######), paragraphs,
 * bullet and numbered items, quotes (>), rules (---), fenced code (```) and images on their own
 * line (![alt](url)); inline bold, italic, strike-through, code and links. Regex rules of the
 * styles and the proxy resolver's pattern (emoji) are applied to the text; links, rule matches
 * and images report taps to the callback.
 */
public class MarkdownViewContainer extends LinearLayout {
    /**
     * Headings need a space after one to six # signs, so "#tag" stays plain text.
     */
    private static final Pattern HEADING = Pattern.compile("^(#{1,6})\\s+(.*)$");
    private static final Pattern RULE = Pattern.compile("^(-{3,}|\\*{3,}|_{3,})$");
    private static final Pattern IMAGE_LINE = Pattern.compile("^!\\[([^\\]]*)\\]\\(([^)\\s]+)\\)$");
    private static final Pattern BULLET = Pattern.compile("^[-*+]\\s+(.*)$");
    private static final Pattern ORDERED = Pattern.compile("^(\\d+)[.)]\\s+(.*)$");
    /**
     * Alternatives are tried left to right at each position: the image form comes before the link
     * form so an image is not matched as a link one place later, and ** comes before * so bold is
     * not read as two italics. Groups: 1-2 image, 3-4 link, 5 bold, 6 code, 7 italic, 8 strike.
     */
    private static final Pattern INLINE = Pattern.compile(
            "!\\[([^\\]]*)\\]\\(([^)\\s]+)\\)|\\[([^\\]]+)\\]\\(([^)\\s]+)\\)|\\*\\*(.+?)\\*\\*|`([^`]+)`|\\*(.+?)\\*|~~(.+?)~~");

    private MarkdownStyles mStyles = new MarkdownStyles();
    private ElementClickEventCallback mCallback;
    private ViewProxyResolver mProxyResolver;
    private String mText = "";

    public MarkdownViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void init(MarkdownStyles styles, ElementClickEventCallback callback) {
        // A null style set is replaced by the defaults, so the style fields can be read without a
        // null check on mStyles.
        mStyles = styles == null ? new MarkdownStyles() : styles;
        mCallback = callback;
    }

    public void setViewProxyResovler(ViewProxyResolver resolver) {
        mProxyResolver = resolver;
    }

    public void setMarkdownText(String text) {
        mText = text == null ? "" : text;
        // Every call rebuilds all child views from scratch.
        render();
    }

    private void render() {
        removeAllViews();
        // Windows line ends are normalised first; an empty text gives one empty line and so no
        // views.
        String[] lines = mText.replace("\r\n", "\n").split("\n");
        StringBuilder paragraph = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            // Lines are trimmed, so leading spaces never nest items or start indented code.
            String t = lines[i].trim();
            Matcher m;
            if (t.startsWith("```")) {
                flush(paragraph);
                StringBuilder code = new StringBuilder();
                while (++i < lines.length && !lines[i].trim().startsWith("```")) code.append(code.length() > 0 ? "\n" : "").append(lines[i]);
                addCode(code.toString());
            } else if (t.isEmpty()) {
                flush(paragraph);
            } else if ((m = HEADING.matcher(t)).matches()) {
                flush(paragraph);
                int level = m.group(1).length();
                TextView tv = addText(inline(m.group(2)), 0);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                com.fluid.afm.styles.TitleStyle title = mStyles.titleStyles[level - 1];
                // Without a title size set, level 1 gets 1.5 times and level 6 gets 1.0 times the
                // paragraph size already set in addText.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, title != null && title.fontSize > 0 ? title.fontSize : tv.getTextSize() * (1.6f - 0.1f * level));
            } else if (RULE.matcher(t).matches()) {
                flush(paragraph);
                // Height and colour come from the rule style when set, else a fixed 1px line.
                View rule = new View(getContext());
                rule.setBackgroundColor(mStyles.horizonRuleStyle != null ? mStyles.horizonRuleStyle.color : 0xFFE0E0E0);
                addView(rule, new LayoutParams(LayoutParams.MATCH_PARENT, mStyles.horizonRuleStyle != null && mStyles.horizonRuleStyle.height > 0 ? mStyles.horizonRuleStyle.height : 1));
            } else if ((m = IMAGE_LINE.matcher(t)).matches()) {
                flush(paragraph);
                // Only a line holding nothing but one image becomes an image view; an image inside
                // text is shown as its alt text by inline.
                addImage(m.group(2), m.group(1));
            } else if (t.startsWith(">")) {
                flush(paragraph);
                // Only the first > is removed, so nested quotes keep their remaining > signs.
                TextView tv = addText(inline(t.substring(1).trim()), 0);
                if (mStyles.blockQuoteStyle != null && mStyles.blockQuoteStyle.fontColor != 0) tv.setTextColor(mStyles.blockQuoteStyle.fontColor);
                tv.setPadding(dp(12), 0, 0, 0);
            } else if ((m = BULLET.matcher(t)).matches()) {
                flush(paragraph);
                addText(new SpannableStringBuilder("• ").append(inline(m.group(1))), dp(4));
            } else if ((m = ORDERED.matcher(t)).matches()) {
                flush(paragraph);
                // The number is kept but always written with a dot, so "3) x" shows as "3. x".
                addText(new SpannableStringBuilder(m.group(1) + ". ").append(inline(m.group(2))), dp(4));
            } else {
                // Plain lines join with a newline and become one text view when a block line, a
                // blank line or the end flushes them.
                paragraph.append(paragraph.length() > 0 ? "\n" : "").append(t);
            }
        }
        flush(paragraph);
    }

    private int dp(float v) {
        // Rounds to nearest: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void flush(StringBuilder paragraph) {
        // An empty paragraph adds nothing; setLength(0) reuses the builder for the next paragraph.
        if (paragraph.length() == 0) return;
        addText(inline(paragraph.toString()), 0);
        paragraph.setLength(0);
    }

    /** A text block in the paragraph style, with the rule and proxy spans applied. */
    private TextView addText(SpannableStringBuilder text, int leading) {
        applyRegexRules(text);
        applyProxy(text);
        TextView tv = new TextView(getContext());
        com.fluid.afm.styles.ParagraphStyle p = mStyles.paragraphStyle;
        if (p != null && p.fontSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.fontSize);
        if (p != null && p.fontColor != 0) tv.setTextColor(p.fontColor);
        // Line height is set only on Android P and later, where setLineHeight exists.
        if (p != null && p.lineHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) tv.setLineHeight(p.lineHeight);
        tv.setText(text);
        // The movement method is set only when a clickable span exists, because without it taps on
        // spans are not delivered.
        if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) tv.setMovementMethod(LinkMovementMethod.getInstance());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The paragraph spacing becomes the bottom margin, cut to whole pixels.
        lp.setMargins(leading, 0, 0, p != null ? (int) p.paragraphSpacing : 0);
        addView(tv, lp);
        return tv;
    }

    private void addCode(String code) {
        SpannableStringBuilder text = new SpannableStringBuilder(code);
        // The code is not passed through inline, so its marks stay literal, but rule and proxy
        // spans still apply; the code style then overrides the paragraph colour and size.
        TextView tv = addText(text, 0);
        tv.setTypeface(AFMInitializer.getCodeTypeface());
        tv.setBackgroundColor(0xFFF5F5F5);
        tv.setPadding(dp(8), dp(6), dp(8), dp(6));
        if (mStyles.codeStyle != null && mStyles.codeStyle.codeFontColor != 0) tv.setTextColor(mStyles.codeStyle.codeFontColor);
        if (mStyles.codeStyle != null && mStyles.codeStyle.codeFontSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStyles.codeStyle.codeFontSize);
    }

    /** An image the width of the screen; from the memory cache if there, else loaded in the background. */
    private void addImage(final String url, final String alt) {
        final ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onImageClicked(url, alt);
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final ImageHandler handler = AFMInitializer.getImageHandler();
        // With no handler set in AFMInitializer, the image view stays empty but still takes taps.
        if (handler == null) return;
        final int width = getResources().getDisplayMetrics().widthPixels;
        // A memory hit is shown at once, with no background load.
        Drawable cached = handler.loadImageFromMemory(getContext(), url, width, 0);
        if (cached != null) {
            image.setImageDrawable(cached);
            return;
        }
        handler.loadImage(getContext(), url, width, 0, new Callback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // Results are posted to the image view so they are applied on its thread; a failed
                // load hides the view.
                image.post(() -> image.setImageDrawable(result));
            }

            @Override
            public void onFail() {
                image.post(() -> image.setVisibility(View.GONE));
            }
        });
    }

    /** Inline marks: images (as their alt text), links, bold, code, italic, strike-through. */
    private SpannableStringBuilder inline(String source) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher m = INLINE.matcher(source);
        // last marks the end of the previous match; text between matches is copied unstyled.
        int last = 0;
        while (m.find()) {
            out.append(source, last, m.start());
            int start = out.length();
            // An image inside text keeps only its alt text; its url is dropped.
            if (m.group(2) != null) {
                out.append(m.group(1));
            } else if (m.group(4) != null) {
                out.append(m.group(3));
                // Without a link style, a fixed colour and no underline are used.
                int color = mStyles.linkStyle != null ? mStyles.linkStyle.fontColor : 0xFF2681FF;
                boolean underline = mStyles.linkStyle != null && mStyles.linkStyle.underline;
                out.setSpan(new SpanTextClickableSpan(m.group(3), m.group(4), SpanTextClickableSpan.ClickableTextType.LINK, color, underline, mCallback),
                        start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (m.group(5) != null) {
                out.append(m.group(5));
                out.setSpan(new StyleSpan(Typeface.BOLD), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (m.group(6) != null) {
                out.append(m.group(6));
                out.setSpan(new TypefaceSpan("monospace"), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inline code gets a monospace face and a fixed background unless the code style
                // sets one.
                int bg = mStyles.codeStyle != null && mStyles.codeStyle.inlineCodeBackgroundColor != 0 ? mStyles.codeStyle.inlineCodeBackgroundColor : 0xFFF0F0F0;
                out.setSpan(new BackgroundColorSpan(bg), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (m.group(7) != null) {
                out.append(m.group(7));
                out.setSpan(new StyleSpan(Typeface.ITALIC), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                out.append(m.group(8));
                out.setSpan(new StrikethroughSpan(), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        // The rest after the last match is appended, so text without marks comes back unchanged.
        out.append(source, last, source.length());
        return out;
    }

    /** Clickable rule matches (phone, e-mail, ...) outside links. */
    private void applyRegexRules(SpannableStringBuilder text) {
        // Runs after inline, so link spans already exist; matches that overlap any clickable span,
        // including an earlier rule's, are skipped.
        if (mStyles.regexTextStyle == null) return;
        for (RegexTextStyle.RuleGroup group : mStyles.regexTextStyle.groups) {
            for (Pattern pattern : group.patterns) {
                Matcher m = pattern.matcher(text);
                while (m.find()) {
                    if (text.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) continue;
                    // Clickable groups report their id as ruleId; other groups only colour the
                    // text, and a colour of 0 adds nothing.
                    if (group.clickable) {
                        text.setSpan(new SpanTextClickableSpan(m.group(), group.id, SpanTextClickableSpan.ClickableTextType.REGEX, group.color, group.underline, mCallback),
                                m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (group.color != 0) {
                        text.setSpan(new android.text.style.ForegroundColorSpan(group.color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /** The resolver's replacements, drawn at the text's line height. */
    private void applyProxy(SpannableStringBuilder text) {
        // Without a resolver or a pattern, the text is left as it is.
        Pattern pattern = mProxyResolver == null ? null : mProxyResolver.inlineTextPattern();
        if (pattern == null) return;
        Matcher m = pattern.matcher(text);
        // Proxy images are 1.2 times the paragraph font size, so 40 px gives 48 px; when no size
        // is set they are 18 dp.
        int size = mStyles.paragraphStyle != null && mStyles.paragraphStyle.fontSize > 0 ? (int) (mStyles.paragraphStyle.fontSize * 1.2f) : dp(18);
        while (m.find()) {
            // The resolver gets this view's render method, so it can rebuild all views later; only
            // a Replace result with a drawable changes the text.
            InlineTextProxyResult result = mProxyResolver.proxyInlineText(m.toMatchResult(), this::render);
            if (result instanceof InlineTextProxyResult.Replace && ((InlineTextProxyResult.Replace) result).drawable != null) {
                Drawable d = ((InlineTextProxyResult.Replace) result).drawable;
                d.setBounds(0, 0, size, size);
                // The ImageSpan covers the matched text, which stays in the buffer but is drawn as
                // the image.
                text.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
