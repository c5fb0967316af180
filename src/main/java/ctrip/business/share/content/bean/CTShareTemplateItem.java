package ctrip.business.share.content.bean;

/** A share content template; type "more" is the entry that opens all templates. */
public class CTShareTemplateItem {
    public String templateType;
    public String templateTitle;
    public String templateLinkUrl;
}
