/*
 * Builds the MarkdownStyles that IMMarkdownManager gives each Markdown view. getIMStyles reads
 * colours, sizes and one drawable from resources through three small helpers. It then configures a
 * fresh MarkdownStyles with paragraph, rule, link, list, footnote, quote, image, table, code,
 * underline and title styles, plus two clickable regex rules. Those rules' ids, "email" and "tel",
 * are the values the manager's link callback compares ruleId against.
 */
package com.ctrip.implus.kit.view.widget.markdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.fluid.afm.styles.BlockQuoteStyle;
import com.fluid.afm.styles.BulletStyle;
import com.fluid.afm.styles.CodeStyle;
import com.fluid.afm.styles.FootnoteStyle;
import com.fluid.afm.styles.HorizonRuleStyle;
import com.fluid.afm.styles.ImageStyle;
import com.fluid.afm.styles.LinkStyle;
import com.fluid.afm.styles.MarkdownStyles;
import com.fluid.afm.styles.OrderStyle;
import com.fluid.afm.styles.ParagraphStyle;
import com.fluid.afm.styles.RegexTextStyle;
import com.fluid.afm.styles.Shape;
import com.fluid.afm.styles.TableStyle;
import com.fluid.afm.styles.TitleStyle;
import com.fluid.afm.styles.UnderlineStyle;
import com.fluid.afm.utils.ParseUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DimenRes2;
import res.DrawableRes2;
import java.util.regex.Pattern;

public class IMMarkdownStyles extends MarkdownStyles {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 邮箱正则
     */
    private static final String REGEX_EMAIL = "[a-zA-Z0-9_.\\-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+";
    /**
     * 电话正则
     */
    private static final String REGEX_PHONE = "([\\+]?)+(([\\(]?[\\d]+(-| |:|,|\\)|\\()*){4,})+[\\d][\\)]?";

    private static int getColorCompat(Context context, int colorResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,colorResId}, null, changeQuickRedirect, true, 3991, new Class[]{Context.class, int.class});
        if (result.isSupported) {
            return (int) result.result;
        }
        // Resolves the colour against the context's current theme, so theme-dependent colour
        // resources follow that theme.
        return context.getResources().getColor(colorResId, context.getTheme());
    }

    private static int getDimensionCompat(Context context, int dimenResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,dimenResId}, null, changeQuickRedirect, true, 3993, new Class[]{Context.class, int.class});
        if (result.isSupported) {
            return (int) result.result;
        }
        // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at one pixel or
        // more.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    private static Drawable getDrawableCompat(Context context, int drawableResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,drawableResId}, null, changeQuickRedirect, true, 3992, new Class[]{Context.class, int.class});
        if (result.isSupported) {
            return (Drawable) result.result;
        }
        // Uses the single-argument getDrawable, which loads the drawable without applying a theme.
        return context.getResources().getDrawable(drawableResId);
    }

    /**
     * Every call reads the resources again and returns a new object; IMMarkdownManager calls it
     * once for each view it creates.
     */
    public static MarkdownStyles getIMStyles(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3990, new Class[]{Context.class});
        if (result.isSupported) {
            return (MarkdownStyles) result.result;
        }
        // imDimen8 is the paragraph spacing for paragraphs and all six title styles.
        final int imDimen8 = DensityUtils.getPxForRes(DimenRes2.dimen_8dp);
        // Used for paragraph, quote, table header and body text, inline and block code, and the
        // bullet shape's colour.
        final int imMainTextColor = getColorCompat(context, ColorRes2.imkit_new_main_text);
        // Used for links, the underline style, and both the email and phone regex rules, so
        // matched addresses and numbers look like links.
        final int imMsgMainBlueColor = getColorCompat(context, ColorRes2.imkit_new_msg_main_blue);
        // Shared by the quote line, the image border, the table border and the code border.
        final int colorImkitE5e5e5 = getColorCompat(context, ColorRes2.imkit_e5e5e5);
        // Kept as a float for font sizes. The paragraph line height is 1.35 times this, truncated
        // to an int; for a 14px size that is 18.9, which becomes 18. Inline code casts it to an
        // int.
        float newMsgTxtMainSize = DensityUtils.getPxForRes(DimenRes2.imkit_new_msg_txt_main_size);
        // A plain MarkdownStyles, not this subclass, is what the method configures and returns.
        MarkdownStyles styles = new MarkdownStyles();
        // Every setter returns the same instance, so when this one statement finishes, styles is
        // fully configured. Title indices 0 and 1 take their own dimen resources, while 2 through
        // 5 reuse the main text size. All six titles share sizeType(1) and the 8dp spacing. The
        // email rule group is added before the phone rule group. Sizes written as "rpx" or "px"
        // strings go through ParseUtil.parseDp, while the others come from DensityUtils or from
        // resources.
        styles
                // 段落样式
                .paragraphStyle(
                        ParagraphStyle.create()
                                .fontSize(newMsgTxtMainSize)
                                .fontColor(imMainTextColor)
                                .lineHeight((int) (newMsgTxtMainSize * 1.35f))
                                .paragraphSpacing(imDimen8)
                )
                .horizonRuleStyle(HorizonRuleStyle.create(
                        1,
                        getColorCompat(context, ColorRes2.im_faq_divider_color),
                        DensityUtils.dp2px(8.0f),
                        DensityUtils.dp2px(8.0f)
                ))
                // 链接样式
                .linkStyle(
                        LinkStyle.create()
                                .underline(false)
                                .fontColor(imMsgMainBlueColor)
                )
                .setBaseOrderStyle(
                        OrderStyle.create().leading(DensityUtils.dp2px(10.0f))
                                .isBold(true)
                                .leadingSpacing(DensityUtils.dp2px(10.0f))
                )
                // 无序列表样式
                .baseBulletStyle(
                        BulletStyle.create().leading(DensityUtils.dp2px(9.0f))
                                .leadingSpacing(DensityUtils.dp2px(9.0f))
                                .setShape(new Shape().setColor(imMainTextColor)
                                        .setType(0)
                                        .setSize(DensityUtils.dp2px(6.0f)))
                )
                // 脚注样式
                .footnoteStyle(
                        FootnoteStyle.create(
                                getColorCompat(context, ColorRes2.imkit_999999),
                                getColorCompat(context, ColorRes2.imkit_14000000))
                                .isBold(true)
                                .size(ParseUtil.parseDp("32rpx"))
                                .fontSize(ParseUtil.parseDp("20rpx"))
                )
                // 引用样式
                .blockQuoteStyle(
                        BlockQuoteStyle.create()
                                .lineColor(colorImkitE5e5e5)
                                .fontColor(imMainTextColor)
                                .lineWidth(ParseUtil.parseDp("4px"))
                                .lineCornerRadius(ParseUtil.parseDp("2px"))
                                .lineMargin(ParseUtil.parseDp("10rpx"))
                )
                // 图片样式
                .imageStyle(
                        ImageStyle.create()
                                .borderWidth(DensityUtils.getPxForRes(DimenRes2.dimen_1dp))
                                .borderColor(colorImkitE5e5e5)
                                .cornerRadius(DensityUtils.getPxForRes(DimenRes2.dimen_4dp))
                                .longImageHeight(DensityUtils.getPxForRes(DimenRes2.dimen_200dp))
                                .failureImageScaleType(ImageStyle.FailureImageScaleType.CENTER)
                                .failureImage(getDrawableCompat(context, DrawableRes2.implus_image_default))
                )
                // 表格样式
                .tableStyle(
                        TableStyle.create()
                                .tableBlockRadius(DensityUtils.getPxForRes(DimenRes2.dimen_4dp))
                                .headerBackgroundColor(getColorCompat(context, ColorRes2.imkit_qa_table_title_bg))
                                .headerFontSize(newMsgTxtMainSize)
                                .headerFontColor(imMainTextColor)
                                .bodyBackgroundColor(getColorCompat(context, ColorRes2.imkit_background_ffffff))
                                .bodyFontSize(newMsgTxtMainSize)
                                .bodyFontColor(imMainTextColor)
                                .cellTopBottomPadding(DensityUtils.dp2px(8.0f))
                                .cellLeftRightPadding(DensityUtils.dp2px(8.0f))
                                .maxColumnWidth(DensityUtils.dp2px(180.0f))
                                .showScrollbar(true)
                                .scrollbarColor(getColorCompat(context, ColorRes2.imkit_msg_scroll_bar))
                                .drawBorder(true)
                                .borderColor(colorImkitE5e5e5)
                                .borderWidth(DensityUtils.getPxForRes(DimenRes2.dimen_1dp))
                )
                // 代码样式
                .codeStyle(
                        CodeStyle.create()
                                .inlineFontColor(imMainTextColor)
                                .inlineFontSize((int) newMsgTxtMainSize)
                                .inlineCodeBackgroundColor(Color.TRANSPARENT)
                                .inlineCodeBackgroundRadius(DensityUtils.getPxForRes(DimenRes2.dimen_4dp))
                                .inlinePaddingHorizontal(ParseUtil.parseDp("4rpx"))
                                .inlinePaddingVertical(ParseUtil.parseDp("3rpx"))
                                .codeFontColor(imMainTextColor)
                                .codeFontSize(DensityUtils.getPxForRes(DimenRes2.dimen_12sp))
                                .titleFontColor(getColorCompat(context, ColorRes2.imkit_666666))
                                .titleFontSize(DensityUtils.getPxForRes(DimenRes2.dimen_12sp))
                                .borderColor(colorImkitE5e5e5)
                                .borderWidth(ParseUtil.parseDp("1rpx"))
                                .lightIcon(true)
                                .drawBorder(true)
                                .codeTypeface(Typeface.MONOSPACE) // 等宽字体
                )
                // 下划线样式
                .underlineStyle(
                        UnderlineStyle.create(ParseUtil.parseDp("12rpx"), imMsgMainBlueColor)
                )
                .setTitleStyle(0, TitleStyle.create(getDimensionCompat(context, DimenRes2.imkit_msg_md_title_1_size)).sizeType(1).paragraphSpacing(imDimen8))
                .setTitleStyle(1, TitleStyle.create(getDimensionCompat(context, DimenRes2.imkit_msg_md_title_2_size)).sizeType(1).paragraphSpacing(imDimen8))
                .setTitleStyle(2, TitleStyle.create(newMsgTxtMainSize).sizeType(1).paragraphSpacing(imDimen8))
                .setTitleStyle(3, TitleStyle.create(newMsgTxtMainSize).sizeType(1).paragraphSpacing(imDimen8))
                .setTitleStyle(4, TitleStyle.create(newMsgTxtMainSize).sizeType(1).paragraphSpacing(imDimen8))
                .setTitleStyle(5, TitleStyle.create(newMsgTxtMainSize).sizeType(1).paragraphSpacing(imDimen8))
                // 正则文本样式规则
                .regexTextStyle(RegexTextStyle.create()
                        // 邮箱规则
                        .addRuleGroup(RegexTextStyle.RuleGroup.create()
                                .addPattern(Pattern.compile(REGEX_EMAIL))
                                .id("email")
                                .color(imMsgMainBlueColor)
                                .underline(false)
                                .clickable(true))
                        // 电话号码规则
                        .addRuleGroup(RegexTextStyle.RuleGroup.create()
                                .addPattern(Pattern.compile(REGEX_PHONE))
                                .id("tel")
                                .color(imMsgMainBlueColor)
                                .underline(false)
                                .clickable(true))
                );
        // Returned with no validation; the result depends only on the resources the context
        // resolves.
        return styles;
    }

}
