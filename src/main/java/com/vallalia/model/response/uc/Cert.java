/*
 * Certificate record holding a two-letter type code from the CARDTYPE constants plus number, issue
 * place and expiry. The Chinese display names are kept as separate DESC constants.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.DisplayAndValue;
import com.vallalia.utils.JsonParseable;

public class Cert implements JsonParseable {

    public static final String CARDTYPE_IDCARD = "NI"; // 身份证
    public static final String CARDTYPE_OTHER = "ID"; // 其它证件
    public static final String CARDTYPE_PASSPORT = "PP"; // 护照
    public static final String CARDTYPE_TB = "TB"; // 台胞证
    public static final String CARDTYPE_GA = "GA"; // 港澳通行证
    public static final String CARDTYPE_HY = "HY"; // 国际海员证
    public static final String CARDTYPE_HX = "HX"; // 回乡证
    public static final String CARDTYPE_TW = "TW"; // 台湾通行证

    /**
     * Same code as CARDTYPE_TB, so a cert matched by either constant is the same cert.
     */
    public static final String CARDTYPE_TBZ = "TB";

    private static final long serialVersionUID = 1L;

    public int weight = 0;

    public String cardlssuePlace2Code; // 证件发放国家
    public String cardlssuePlaceName;
    public String name;
    /**
     * Passenger finds certs by exact equals on this code, so case and spacing must match the
     * constants.
     */
    public String type;

    public String certId;

    public String number;

    /**
     * When non-null, Passenger.getCertNumberByType returns its value instead of number.
     */
    public DisplayAndValue numberObj;

    public String invalidday;

    public static final String CARDTYPE_IDCARD_DESC = "身份证";
    public static final String CARDTYPE_OTHER_DESC = "其它";
    public static final String CARDTYPE_PASSPORT_DESC = "护照";
    public static final String CARDTYPE_TBZ_DESC = "台胞证";
    public static final String CARDTYPE_GA_DESC = "港澳通行证";
    public static final String CARDTYPE_HY_DESC = "国际海员证";
    public static final String CARDTYPE_HX_DESC = "回乡证";
    public static final String CARDTYPE_TW_DESC = "大陆居民往来台湾通行证"; // 台湾通行证
    public static final String CARDTYPE_TWTB_DESC = "台湾通行证(台胞证)";

    /**
     * Differs from CARDTYPE_TWTB_DESC, which is the text Passenger.getCertTypeDescByType returns
     * for "TB".
     */
    public static final String CARDTYPE_TB_DESC = "台湾通行证";

}
