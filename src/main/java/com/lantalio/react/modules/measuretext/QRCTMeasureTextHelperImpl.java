/*
 * Measures the rendered height of a batch of strings for JavaScript and settles a promise with one
 * height per measured text. heights reads parallel arrays by index for texts, widths, paddings,
 * font sizes and families, and sets up one shared TextPaint for each entry. calculateWithLayout
 * then returns a BoringLayout or StaticLayout, whose height plus vertical padding is pushed to the
 * result. Font families are looked up through the React font manager with the asset manager stored
 * by the constructor.
 */
package com.lantalio.react.modules.measuretext;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.views.text.ReactFontManager;

import javax.annotation.Nullable;

public class QRCTMeasureTextHelperImpl implements IQRCTMeasureTextHelper {

    /**
     * Shared by all instances and calls; text size and typeface are set again for each text before
     * measuring.
     */
    private static final TextPaint sTextPaintInstance = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Static, so every getTypeface call uses the asset manager of the most recently constructed
     * helper.
     */
    @Nullable
    private static AssetManager sAssetManager = null;


    private static final String ERR_INVALID_FONT = "ERR_INVALID_FONT";
    private static final String ERR_INVALID_FONTS = "ERR_INVALID_FONTS";
    private static final String ERR_INVALID_TEXTS = "ERR_INVALID_TEXT";
    private static final String ERR_INVALID_WIDTHS = "ERR_INVALID_WIDTHS";
    private static final String ERR_RESULTS_EMPTY = "ERR_RESULTS_EMPTY";
    private static final String ERR_UNKNOWN_ERROR = "ERR_UNKNOWN_ERROR";

    public QRCTMeasureTextHelperImpl(AssetManager assetManager) {
        sAssetManager = assetManager;
    }

    /**
     * The only call site passes Typeface.NORMAL as the style.
     */
    private static Typeface getTypeface(String fontFamilyName, int style) {
        ReactFontManager fontManager = ReactFontManager.getInstance();
        Typeface typeface = fontManager.getTypeface(fontFamilyName, style, sAssetManager);
        return typeface;
    }

    @Override
    public void heights(ReadableMap params, Promise promise) {
        WritableArray results = Arguments.createArray();
        // A null params map resolves with an empty array instead of rejecting.
        if(params == null) {
            promise.resolve(results);
            return;
        }
        // texts, widths and fontSizes are required keys, while paddings, fontFamilies and
        // includeFontPadding are optional.
        if(!params.hasKey(ParamKey.texts)) {
            promise.reject(ERR_INVALID_TEXTS, "missing required 'texts' property as array of string");
            return;
        } else if(!params.hasKey(ParamKey.widths)) {
            promise.reject(ERR_INVALID_WIDTHS, "missing required 'widths' property as array of int");
            return;
        } else if(!params.hasKey(ParamKey.fontSizes)) {
            promise.reject(ERR_INVALID_FONTS, "missing required 'fontSizes' property as array of double");
            return;
        }
        ReadableArray texts = params.getArray(ParamKey.texts);
        ReadableArray widths = params.getArray(ParamKey.widths);
        ReadableArray paddings = params.hasKey(ParamKey.paddings) ? params.getArray(ParamKey.paddings) : null;
        ReadableArray fontSizes = params.getArray(ParamKey.fontSizes);
        ReadableArray fontFamilies = params.hasKey(ParamKey.fontFamilies) ? params.getArray(ParamKey.fontFamilies) : null;

        // texts drives the loop; if widths or fontSizes is shorter, the missing entries become 0,
        // so those texts are measured at width 0 or font size 0.
        for(int index = 0; index < texts.size(); index++) {
            TextPaint paint = sTextPaintInstance;

            String text = texts.getString(index);
            int width = index>=0 && index<widths.size() ? widths.getInt(index) : 0;
            ReadableMap padding = paddings!=null && index>=0 && index<paddings.size() ? paddings.getMap(index) : null;
            // Horizontal padding narrows the layout width: width 200 with paddingLeft 12 and
            // paddingRight 8 leaves 180, while paddingTop and paddingBottom are added to the
            // height afterwards.
            if(padding != null && padding.hasKey(ParamKey.paddingLeft)) {
                width -= padding.getInt(ParamKey.paddingLeft);
            }
            int paddingTop = padding != null && padding.hasKey(ParamKey.paddingTop) ? padding.getInt(ParamKey.paddingTop) : 0;
            if(padding != null && padding.hasKey(ParamKey.paddingRight)) {
                width -= padding.getInt(ParamKey.paddingRight);
            }
            int paddingBottom = padding != null && padding.hasKey(ParamKey.paddingBottom) ? padding.getInt(ParamKey.paddingBottom) : 0;

            float fontSize = index >= 0 && index<fontSizes.size() ? (float)fontSizes.getDouble(index) : 0;
            paint.setTextSize(fontSize);
            String fontFamilyName = null;
            if(fontFamilies != null && index >= 0 && index < fontFamilies.size()) {
                fontFamilyName = fontFamilies.getString(index);
            }
            if(fontFamilyName == null || fontFamilyName.isEmpty()) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                paint.setTypeface(getTypeface(fontFamilyName,  Typeface.NORMAL));
            }
            boolean includeFontPadding = true;
            // The setting applies to the whole request but is read again for each text; it
            // defaults to true.
            if(params.hasKey(ParamKey.includeFontPadding)) {
                includeFontPadding = params.getBoolean(ParamKey.includeFontPadding);
            }
            // A width of zero or less, including one pushed below zero by padding, makes the
            // layout use the text's own width instead of wrapping.
            boolean effectiveBreakStrategy = width <= 0;

            try {
                // Multiplier 1 and extra 0 keep the paint's default line height; null means no
                // earlier layout is reused.
                int height = calculateWithLayout(paint, width, null, text, includeFontPadding,
                        effectiveBreakStrategy, 1, 0).getHeight() + paddingTop + paddingBottom;
                results.pushInt(height);
            } catch (Exception e) {
                // A failed measurement rejects with the exception and pushes no height for that
                // text.
                promise.reject(ERR_UNKNOWN_ERROR, e);
            }
        }
        // An empty result, as happens when texts is empty, is rejected instead of resolved.
        if(results.size() > 0) {
            promise.resolve(results);
        } else {
            promise.reject(ERR_RESULTS_EMPTY, "results 's size is zero!");
        }
    }

    /**
     * Picks the layout from the text and the limit: text that BoringLayout.isBoring rejects gets a
     * StaticLayout, at its desired width when it fits or no limit applies. Boring text that fits
     * becomes a BoringLayout at its own width. Boring text that overflows falls through to a
     * StaticLayout wrapped at width.
     */
    private Layout calculateWithLayout(TextPaint textPaint, int width, Layout prevLayout, String text,
                                       boolean includeFontPadding, boolean effectiveBreakStrategy, float lineSpacingMultiplier, float lineSpacingExtra) {

        // 创建文本布局
        // 测量文本
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint);
        // NaN marks the boring case, so the desired-width comparison below is skipped for it.
        float desiredWidth = boring == null ? Layout.getDesiredWidth(text, textPaint) : Float.NaN;
        // 判断使用哪种布局，Boring和Static
        Layout newLayout = prevLayout;
        // For example, with width 300 and a desired width of 120.4, the StaticLayout is built 121
        // pixels wide.
        if (boring == null &&
                (effectiveBreakStrategy || (!Float.isNaN(desiredWidth) && desiredWidth <= width))) {
            // 文本宽度不超过最大宽度时，使用文本自身的宽度
            width = (int)Math.ceil(desiredWidth);
        } else if(boring != null && (effectiveBreakStrategy || boring.width <= width)) {
            Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;
            BoringLayout boringLayout = BoringLayout.make(
                    text,
                    textPaint,
                    boring.width,
                    mAlignment,
                    lineSpacingMultiplier,
                    lineSpacingExtra,
                    boring,
                    includeFontPadding);
            newLayout = boringLayout;
        }

        // Null here means either non-boring text or boring text wider than the limit, since the
        // only caller passes no previous layout.
        if (newLayout == null) {
            // StaticLayout.Builder exists only from API 23, so older versions use the deprecated
            // constructor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //noinspection deprecation
                newLayout = new StaticLayout(
                        text,
                        textPaint,
                        width,
                        Layout.Alignment.ALIGN_NORMAL,
                        lineSpacingMultiplier,
                        lineSpacingExtra,
                        includeFontPadding);
            } else {
                // The builder takes spacing as (extra, multiplier), the reverse of the
                // constructor's order; frequency 1 is Layout.HYPHENATION_FREQUENCY_NORMAL.
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                        .setIncludePad(includeFontPadding)
                        .setHyphenationFrequency(1);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // High-quality breaking weighs whole paragraphs when choosing line breaks,
                    // which can change the line count and so the height.
                    builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and later, the ascent and descent of fallback fonts enlarge line
                    // spacing, so heights follow mixed-script text.
                    builder.setUseLineSpacingFromFallbacks(true);
                }

                // 创建StaticLayout
                newLayout = builder.build();
            }
        }
        return newLayout;
    }

    /**
     * Key names read from params in JavaScript; paddings is read from the textPaddings key.
     */
    interface ParamKey {
        String texts = "texts";
        String widths = "widths";
        String paddings = "textPaddings";
        String paddingLeft = "paddingLeft";
        String paddingTop = "paddingTop";
        String paddingRight = "paddingRight";
        String paddingBottom = "paddingBottom";
        String fontSizes = "fontSizes";
        String fontFamilies = "fontFamilies";
        String includeFontPadding = "includeFontPadding";
    }
}
