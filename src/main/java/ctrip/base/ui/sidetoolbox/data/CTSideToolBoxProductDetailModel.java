package ctrip.base.ui.sidetoolbox.data;

/** A product page entry: image, title, price and tag; an invalid product shows its state in the price field. */
public class CTSideToolBoxProductDetailModel extends CTSideToolBoxProductModel {
    public String imgUrl;
    public String title;
    public CharSequence price;
    public String tag;
    public boolean isProductValid;
}
