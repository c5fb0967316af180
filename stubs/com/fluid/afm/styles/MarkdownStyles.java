// Stand-in for the fluid AFM markdown style set handed to the markdown renderer.
package com.fluid.afm.styles;

public class MarkdownStyles {
    public ParagraphStyle paragraphStyle;
    public HorizonRuleStyle horizonRuleStyle;
    public LinkStyle linkStyle;
    public OrderStyle orderStyle;
    public BulletStyle bulletStyle;
    public FootnoteStyle footnoteStyle;
    public BlockQuoteStyle blockQuoteStyle;
    public ImageStyle imageStyle;
    public TableStyle tableStyle;
    public CodeStyle codeStyle;
    public UnderlineStyle underlineStyle;
    public RegexTextStyle regexTextStyle;
    public final TitleStyle[] titleStyles = new TitleStyle[6];

    public MarkdownStyles paragraphStyle(ParagraphStyle s) { paragraphStyle = s; return this; }
    public MarkdownStyles horizonRuleStyle(HorizonRuleStyle s) { horizonRuleStyle = s; return this; }
    public MarkdownStyles linkStyle(LinkStyle s) { linkStyle = s; return this; }
    public MarkdownStyles setBaseOrderStyle(OrderStyle s) { orderStyle = s; return this; }
    public MarkdownStyles baseBulletStyle(BulletStyle s) { bulletStyle = s; return this; }
    public MarkdownStyles footnoteStyle(FootnoteStyle s) { footnoteStyle = s; return this; }
    public MarkdownStyles blockQuoteStyle(BlockQuoteStyle s) { blockQuoteStyle = s; return this; }
    public MarkdownStyles imageStyle(ImageStyle s) { imageStyle = s; return this; }
    public MarkdownStyles tableStyle(TableStyle s) { tableStyle = s; return this; }
    public MarkdownStyles codeStyle(CodeStyle s) { codeStyle = s; return this; }
    public MarkdownStyles underlineStyle(UnderlineStyle s) { underlineStyle = s; return this; }
    public MarkdownStyles regexTextStyle(RegexTextStyle s) { regexTextStyle = s; return this; }

    /** Style of title level 0 (h1) to 5 (h6). */
    public MarkdownStyles setTitleStyle(int level, TitleStyle s) { titleStyles[level] = s; return this; }
}
