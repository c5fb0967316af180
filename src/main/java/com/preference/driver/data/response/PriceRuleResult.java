/*
 * Lists price rules per car type: each PriceRuleVo names a car type and holds service-type items,
 * and each item holds fee entries with a name and a description. FeeItem nests its own
 * subItemList, so a fee breakdown forms a tree of any depth.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class PriceRuleResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data {

        public ArrayList<PriceRuleVo> priceRuleVoList;

    }

    public static class PriceRuleVo {
        public Integer carTypeId;
        public String carTypeImg;
        public String carTypeName;

        public ArrayList<PriceRuleItem> priceRuleItemList;

        public static class PriceRuleItem {
            public String serviceTypeName;
            public Integer serviceType;
            public ArrayList<FeeItem> feeItemList;
        }

        public static class FeeItem {
            public String name;
            public String feeDesc;

            public ArrayList<FeeItem> subItemList;

        }
    }
}
