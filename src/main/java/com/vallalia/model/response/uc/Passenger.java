/*
 * Passenger model holding personal data, a list of Cert objects, prices and addresses. The certs
 * list drives identity: equals compares the number of the cert matching cardType, read through
 * getCertNumberByType, which prefers a cert's numberObj over its plain number. addCert keeps one
 * cert per type by updating a match in place. The static helpers turn type codes into Chinese
 * names, and clone gives a shallow copy that shares certs and addresses with the original.
 */
package com.vallalia.model.response.uc;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.model.response.DisplayAndValue;
import com.vallalia.utils.JsonParseable;

import java.io.Serializable;
import java.util.ArrayList;

public class Passenger implements JsonParseable, Cloneable {
    public static final String TAG = "Passengers";

    public static final int BABY = 1;// 婴儿
    public static final int CHILD = 2;// 儿童
    public static final int ADULT = 3;// 成人

    public static final String PASSENGER_CARD_ID = "NI";// 身份证
    public static final String PASSENGER_CARD_OTHER = "ID"; // 其它证件
    public static final String PASSENGER_CARD_PASSPORT = "PP";// 护照
    public static final String PASSENGER_CARD_GA = "GA";// 港澳通行证
    public static final String PASSENGER_CARD_TB = "TB";// 台胞证

    public static final String SEX_TYPE_FEMALE = "2";
    public static final String SEX_TYPE_MALE = "1";
    public static final String SEX_UNKNOWN = "0";

    private static final long serialVersionUID = 1L;

    public String id;

    public String name = "";
    public String totName = "";
    /**
     * The default "0" equals SEX_UNKNOWN.
     */
    public String gender = "0"; // 性别[1:男；2:女；0:未知]
    public String cardType;// 证件类型
    public String cardTypeDesc;// 类型
    public String cardno;

    public DisplayAndValue cardnoObj;

    public String birthday;

    public String ageType;

    public String cardExpired; // 证件过期时间

    public boolean isTgq;
    public boolean isChild; // 是否是儿童

    public String mTicketNo; // 常旅客机票号

    public String ageTypeDesc;

    public int priceType;

    public String insuranceCompany; // 保险公司

    public String insuranceNo; // 保险编号

    public String insuranceProduct; // 保险产品

    public String insuranceTotal; // 保险价格

    public String constructionFee; // 建设费

    public String fuelTax; // 燃油费

    public String tax; // 税

    public String tot; // 总价

    public String totalPrice; // 总价

    public String passengerPrice; // 乘机人价格

    public String passengerPriceTag; // 乘机人价格标签

    /**
     * Null until addCert or direct assignment; the lookup methods treat null and empty the same
     * way.
     */
    public ArrayList<Cert> certs;

    public String certID; // 身份证件号

    public String invalidday; // 证件过期时间

    public int bx = 0; // 保险

    public String nationalityName;

    public String nationality2Code;

    public String cardlssuePlace2Code; // 证件发放国家

    public String cardlssuePlaceName;

    public String insureCode; // 保险code

    // 旅客当前的位置信息
    public AddressDetail current;

    public String currentStr;

    public AddressDetail dest;

    public String destStr;

    public boolean autoFillCurrentEnable = true; // 添加旅客用户输入地址框 可用标识

    public boolean autoFillDestEnable = true; // 添加旅客目的地地址框 可用标识

    @Override
    public boolean equals(Object o) {
        if (o instanceof Passenger) {
            Passenger p = (Passenger) o;
            // 儿童标识、姓名相同，且所选证件类型的号码相同
            if (isChild == p.isChild && name != null && name.equals(p.name) && cardType != null) {
                // Both numbers are looked up with this passenger's cardType, so p.cardType plays
                // no part. A missing cert yields "", so two passengers that both lack that type
                // still match. Example: name "A", isChild false, cardType "NI", no certs and the
                // same birthday gives true.
                String certNumber = getCertNumberByType(cardType);
                if (certNumber != null && certNumber.equals(p.getCertNumberByType(cardType))) {
                    // 生日也相同才视为同一乘客
                    if (birthday != null && birthday.equals(p.birthday)) {
                        return true;
                    }
                    // Two null birthdays also count as the same, but one null and one set does
                    // not.
                    if (birthday == null && p.birthday == null) {
                        return true;
                    }
                }
            }
        }
        // Any failed check ends here, where Object identity decides.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes only name, birthday and isChild. All three must match for the field-based branch
        // of equals to return true, so equal passengers hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (isChild ? 1 : 0);
        return result;
    }

    /**
     * The first cert whose type is exactly equal wins. Returns null when certs is null or empty,
     * when type is null, or when nothing matches.
     */
    public Cert getCertByType(String type) {
        if (certs == null || certs.size() == 0 || type == null) {
            return null;
        }
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals(type)) {
                return cert;
            }
        }
        return null;
    }

    /**
     * Same scan as getCertByType, but returns "" instead of null on every miss. Example: certs PP
     * "123" and NI "124", both with null numberObj, give "124" for "NI" and "" for "GA".
     */
    public String getCertNumberByType(String type) {
        if (certs == null || certs.size() == 0 || type == null) {
            return "";
        }
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals(type)) {
                return cert.numberObj != null ? cert.numberObj.value : cert.number;
            }
        }
        return "";
    }

    /**
     * Returns "" for null or unknown codes. For "TB" the first TB branch answers, giving
     * CARDTYPE_TWTB_DESC's text. getCertTypeDescByInterType returns CARDTYPE_TBZ_DESC's text for
     * "TB", and that is the only code on which the two methods differ.
     */
    public static String getCertTypeDescByType(String type) {
        if (type == null) {
            return "";
        }
        if (type.equals("NI")) {
            return "身份证";
        } else if (type.equals("PP")) {
            return "护照";
        } else if (type.equals("ID")) {
            return "其它";
        } else if (type.equals("TB")) {
            return "台湾通行证(台胞证)";
        } else if (type.equals("GA")) {
            return "港澳通行证";
        } else if (type.equals("HX")) {
            return "回乡证";
        } else if (type.equals("HY")) {
            return "国际海员证";
        } else if (type.equals("TW")) {
            return "大陆居民往来台湾通行证";
        } else if (type.equals("TB")) {
            return "台胞证";
        } else {
            return "";
        }
    }

    public static String getCertTypeDescByInterType(String type) {
        if (type == null) {
            return "";
        }
        if (type.equals("NI")) {
            return "身份证";
        } else if (type.equals("PP")) {
            return "护照";
        } else if (type.equals("ID")) {
            return "其它";
        } else if (type.equals("GA")) {
            return "港澳通行证";
        } else if (type.equals("HX")) {
            return "回乡证";
        } else if (type.equals("HY")) {
            return "国际海员证";
        } else if (type.equals("TW")) {
            return "大陆居民往来台湾通行证";
        } else if (type.equals("TB")) {
            return "台胞证";
        } else {
            return "";
        }
    }

    /**
     * When a cert of the same type exists, only its number and numberObj are replaced, and the
     * other fields of the new cert are dropped. Stored certs need a non-null type or the
     * comparison throws.
     */
    public void addCert(Cert cert) {
        // Created lazily so a passenger parsed without certs can still take one.
        if (certs == null) {
            certs = new ArrayList<Cert>();
        }
        for (Cert c : certs) {
            if (c.type.equals(cert.type)) {
                // 已存在同类型证件时只更新号码
                c.number = cert.number;
                c.numberObj = cert.numberObj;
                return;
            }
        }
        // Reached only when no stored cert has this type.
        certs.add(cert);
    }

    /**
     * Plain serializable address. The four getters below return null whatever the public fields of
     * the same names hold, so read the fields directly for those values.
     */
    public static class AddressDetail implements Serializable {
        public static final String TAG = "AddressDetail";
        private static final long serialVersionUID = 1L;

        public String country;

        // ——> countryValue
        public String getCountryValue() {
            return null;
        }

        // ——> countryCode
        public String getCountryCode() {
            return null;
        }

        public String province;

        // ——> provinceValue
        public String getProvinceValue() {
            return null;
        }

        // ——> provinceCode
        public String getProvinceCode() {
            return null;
        }

        public String city;
        public String district;
        public String post;
        public String countryValue;
        public String provinceValue;
        public String countryCode;
        public String provinceCode;

    }

    /**
     * This accessor pair is excluded from fastjson in both directions, while positionInList itself
     * is a public field.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getPositionInList() {
        return positionInList;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    /**
     * Private, so only isCheck and setCheck reach it; serialize=false on the getter keeps it out
     * of JSON output.
     */
    private boolean isCheck; // 界面上checkbox是否被选中

    public int positionInList;// 位置信息

    @JSONField(serialize = false)
    public boolean isCheck() {
        return isCheck;
    }

    @JSONField(serialize = false)
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public Passenger clone() {
        Passenger o = null;
        try {
            o = (Passenger) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;

    }
}
