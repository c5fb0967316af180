/*
 * Response that describes a form for creating an account. data holds an https URL for the creation
 * step and a CreateItem with six inputs: phone number, identity code, card number, read content,
 * pay password and identity type. Each input is a FormItemInfo with a title, a validity flag, an
 * order string, a read URL and an optional list of title-and-name choices.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class TTSAccountGetItemResult extends BaseResult {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    public static final String TAG = "TTSAccountGetItemResult";

    public CreateItemData data;

    public static class CreateItemData implements BaseData {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public String createHttpsURL = "";
        /**
         * Stays null when the JSON has no createItem, so readers must check it before use.
         */
        public CreateItem createItem = null;
    }

    public static class CreateItem implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public FormItemInfo phoneNum = null;
        public FormItemInfo identitycode = null;
        public FormItemInfo cardNo = null;
        public FormItemInfo readContent = null;
        public FormItemInfo payPassword = null;
        public FormItemInfo identitytype = null;

    }

    public static class FormItemInfo implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;
        public String title = "";
        /**
         * Fields start as false or empty strings, so a partly filled item reads as invalid rather
         * than holding null text.
         */
        public boolean valid = false;
        public String orderNum = "";
        public String readURL = "";
        /**
         * Null, not an empty list, when no choices are sent.
         */
        public ArrayList<FormItemInfoValue> values = null;
    }

    public static class FormItemInfoValue implements JsonParseable {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        public String title = "";
        public String name = "";
    }
}
