package ctrip.base.ui.sidetoolbox.data;

/** An extra entry a page adds to the side toolbox: title, icon URL, jump URL and trace tag. */
public class CTSideToolBoxCustomEntryModel {
    public String title;
    public String imgUrl;
    public String url;
    public String tagName;
}
