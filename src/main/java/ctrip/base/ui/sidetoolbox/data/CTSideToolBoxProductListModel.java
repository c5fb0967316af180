package ctrip.base.ui.sidetoolbox.data;

/** A list (search) page entry: departure city, title and travel dates; past dates are struck through. */
public class CTSideToolBoxProductListModel extends CTSideToolBoxProductModel {
    public String imgUrl;
    public String title;
    public String startCity;
    public String tag;
    public String dateRange;
    public boolean isLessThanToday;
}
