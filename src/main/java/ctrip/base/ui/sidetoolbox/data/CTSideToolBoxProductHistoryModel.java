package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

/** One browse history record of 11298/json/getBrowseHistorySimple; pageType "List" is a list page, others a product page. */
@ProguardKeep
public class CTSideToolBoxProductHistoryModel {
    public String indexKey;
    public String pageType;
    public String productType;
    public String productId;
    public String title;
    public String imageUrl;
    public String price;
    public String tag;
    public String startCity;
    public String dateRange;
    /** Travel date of a list page, yyyy-MM-dd; before today the dates are struck through. */
    public String endDate;
    public String jumpUrl;
    public boolean isValid = true;
}
