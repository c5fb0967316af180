/*
 * Response wrapper for a user's saved bank cards. Data holds the card list plus page-level flags
 * and picture links. BankCard defines value equality over its String fields, so cards can be
 * compared or kept in hash collections.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class UCBankListResult extends BaseResult {
    public static final String TAG = "MyBankCardsResult";

    private static final long serialVersionUID = 1L;

    public MyBankCardsData data;

    /**
     * Page-level data for the card list; canAddCard and unionPayOnline are false unless set.
     */
    public static class MyBankCardsData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        /**
         * Explicitly null, so code reading it must handle a missing list.
         */
        public ArrayList<BankCard> bankCards = null;
        public int userStatus;
        public String cvv2pic; // 信用卡安全码图片
        public String validPic; // 信用卡有效期图片

        public String sloganTxt; // 口号文本
        public String[] sloganLogo; // 口号图片
        public String appCardBinUrl;
        public boolean canAddCard;
        public boolean unionPayOnline;
        public String goodPoint;
    }

    /**
     * One saved card. Both equals and hashCode use the same eight String fields, and both leave
     * out bandCardType.
     */
    public static class BankCard implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String bankCard; // 银行卡号
        public String bankName;
        public String icon;
        public String lastUseTime;
        public String mobile;
        public String openTime;
        public String pbankId;
        public int bandCardType;
        public String validate;

        /**
         * Standard 31-multiplier hash starting at 1. Each null field adds 0, and int overflow
         * simply wraps, which does not affect hashing.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((bankCard == null) ? 0 : bankCard.hashCode());
            result = prime * result + ((bankName == null) ? 0 : bankName.hashCode());
            result = prime * result + ((icon == null) ? 0 : icon.hashCode());
            result = prime * result + ((lastUseTime == null) ? 0 : lastUseTime.hashCode());
            result = prime * result + ((mobile == null) ? 0 : mobile.hashCode());
            result = prime * result + ((openTime == null) ? 0 : openTime.hashCode());
            result = prime * result + ((pbankId == null) ? 0 : pbankId.hashCode());
            result = prime * result + ((validate == null) ? 0 : validate.hashCode());
            return result;
        }

        /**
         * Fields are compared in the same order as in hashCode, each null-safe: two nulls match,
         * null against a value does not. Example: cards with the same bankCard and bankName but a
         * different lastUseTime return false, so a HashSet keeps both. Cards that differ only in
         * bandCardType return true.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Needs an exact class match, so an instance of a subclass never equals a plain
            // BankCard.
            if (getClass() != obj.getClass()) {
                return false;
            }
            BankCard other = (BankCard) obj;
            if (bankCard == null) {
                if (other.bankCard != null) {
                    return false;
                }
            } else if (!bankCard.equals(other.bankCard)) {
                return false;
            }
            if (bankName == null) {
                if (other.bankName != null) {
                    return false;
                }
            } else if (!bankName.equals(other.bankName)) {
                return false;
            }
            if (icon == null) {
                if (other.icon != null) {
                    return false;
                }
            } else if (!icon.equals(other.icon)) {
                return false;
            }
            if (lastUseTime == null) {
                if (other.lastUseTime != null) {
                    return false;
                }
            } else if (!lastUseTime.equals(other.lastUseTime)) {
                return false;
            }
            if (mobile == null) {
                if (other.mobile != null) {
                    return false;
                }
            } else if (!mobile.equals(other.mobile)) {
                return false;
            }
            if (openTime == null) {
                if (other.openTime != null) {
                    return false;
                }
            } else if (!openTime.equals(other.openTime)) {
                return false;
            }
            if (pbankId == null) {
                if (other.pbankId != null) {
                    return false;
                }
            } else if (!pbankId.equals(other.pbankId)) {
                return false;
            }
            if (validate == null) {
                if (other.validate != null) {
                    return false;
                }
            } else if (!validate.equals(other.validate)) {
                return false;
            }
            // Reached only when all eight fields matched.
            return true;
        }
    }
}
