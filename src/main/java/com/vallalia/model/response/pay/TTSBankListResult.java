/*
 * Bank list result. TTSBankListData splits cards into debit and credit lists of BankInfo. Each
 * BankInfo can carry the inputs its bank requires (BankNeedFields, one BankNeedField per input),
 * search keywords (SuggestionMapping) and pay-limit tips. A BankInfo's identity is its bankId
 * alone, so sets and list lookups treat two entries with the same bankId as one. A BankNeedField
 * with a choice list resolves a label to its ListItemValue through getListItemValueByName.
 */
package com.vallalia.model.response.pay;

import android.text.TextUtils;

import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.WarmTip;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class TTSBankListResult extends BaseResult {

    public static final String TAG = "TTSBankListResult";

    private static final long serialVersionUID = 1L;

    public TTSBankListData data;

    /**
     * Both card lists start null, so check them before iterating.
     */
    public static class TTSBankListData implements BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * 银行卡
         */
        public ArrayList<BankInfo> debitCardList;

        /**
         * 信用卡
         */
        public ArrayList<BankInfo> creditCardList;

        public String cvv2Pic;

        /**
         * 有效期
         */
        public String validPic;

    }

    /**
     * 银行卡信息
     */
    public static class BankInfo implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public static final String TAG = "BankInfo";


        /**
         * 银行名字
         */
        public String name;

        /**
         * 银行Id
         */
        public String bankId;

        /**
         * 类型
         */
        public String payType;

        /**
         * 供应商Id
         */
        public String venderId;

        /**
         * 银行值
         */
        public String bankValue;

        /**
         * 银行卡类型
         */
        public String cardType;

        /**
         * 是否热门
         */
        public boolean isPopular;

        /**
         * 银行信息
         */
        public String extra;

        /**
         * 是否需要密码
         */
        public String needPassWord;

        /**
         * 密码信息
         */
        public String needPassWordMsg;

        public String httpsPayUrl;

        /**
         * 搜索字段
         */
        public SuggestionMapping suggestionMapping;

        /**
         * 银行需要的字段
         */
        public BankNeedFields bankNeedFields;

        /**
         * 支付限制
         */
        public ArrayList<WarmTip> payLimits;

        /**
         * Hashes only bankId, matching equals, so equal objects always get equal hashes. With
         * prime 31 and start 1 the result is 31 + bankId.hashCode(), and a null bankId yields 31.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;

            result = prime * result + ((bankId == null) ? 0 : bankId.hashCode());
            return result;
        }

        /**
         * Two BankInfo objects are equal when their bankIds are both null or equal strings. Name,
         * card type and every other field are ignored, so contains or remove on a list matches a
         * differently filled entry with the same bankId.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Compares exact classes rather than using instanceof, so a subclass instance is never
            // equal to a plain BankInfo, which keeps equals symmetric.
            if (getClass() != obj.getClass()) {
                return false;
            }
            BankInfo other = (BankInfo) obj;
            if (bankId == null) {
                if (other.bankId != null) {
                    return false;
                }
            } else if (!bankId.equals(other.bankId)) {
                return false;
            }
            return true;
        }
    }

    /**
     * 银行需要的字段
     */
    public static class BankNeedFields implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 手机号
         */
        public BankNeedField phone;

        /**
         * 手机号对应的电话类型
         */
        public BankNeedField telCode;

        /**
         * 持卡人姓名
         */
        public BankNeedField cardHolderName;


        /**
         * 持卡人身份证号码
         */
        public BankNeedField cardHolderId;

        /**
         * 有效期
         */
        public BankNeedField expiredDate;

        /**
         * 信用卡安全码
         */
        public BankNeedField cvv2;

        /**
         * 证件类型（身份证等）
         */
        public BankNeedField idType;

        /**
         * 银行卡号
         */
        public BankNeedField cardNo;
    }

    /**
     * 银行需要的某个字段
     */
    public static class BankNeedField implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 字段名称
         */
        public String name;

        /**
         * 字段paramName
         */
        public String paramName;

        /**
         * 字段是否合法
         */
        public String valid;

        /**
         * List Value
         */
        public ArrayList<ListItemValue> values;

        /**
         * 字段显示顺序
         */
        public String orderNum;

        /**
         * Return ListItemValue by name
         */
        public ListItemValue getListItemValueByName(String target) {
            ListItemValue result = null;

            // Returns null for a null or empty target and for a null or empty values list.
            // Otherwise it scans in order and keeps the first item whose name equals target, so
            // duplicate names resolve to the earliest one. Each scanned item is expected to have a
            // non-null name, since equals is called on it.
            if (!TextUtils.isEmpty(target) && values != null && values.size() > 0) {
                for (ListItemValue value : values) {
                    if (value.name.equals(target)) {
                        result = value;
                        break;
                    }
                }
            }

            return result;
        }

    }

    /**
     * 列表数据
     */
    public static class ListItemValue implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 值的名称
         */
        public String name;

        /**
         * 值的实际内容
         */
        public String value;

    }

    /**
     * 搜索字段
     */
    public static class SuggestionMapping implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * 银行的全名字
         */
        public String fullCN = "";

        /**
         * 银行缩写中文字（简体）
         */
        public String simplifiedCN1 = "";
        /**
         * Defaults to an empty string, like every SuggestionMapping field, so matching text
         * against it needs no null check.
         */
        public String simplifiedCN2 = "";

        /**
         * 银行缩写中文对应的拼音全拼（简体）
         */
        public String pinyin1 = "";
        public String pinyin2 = "";
        public String pinyin3 = "";

        /**
         * 银行缩写中文(繁体)
         */
        public String acronym1 = "";
        public String acronym2 = "";

    }

}
