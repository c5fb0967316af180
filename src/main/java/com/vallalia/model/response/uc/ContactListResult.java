/*
 * Response wrapper for a contact list. Data holds the contacts and a filter flag, and each contact
 * carries a name, email, phone and addresses.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.param.uc.UCAddContactParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.DisplayAndValue;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;
import java.util.List;

public class ContactListResult extends BaseResult {
    public static final String TAG = "ContactListResult";

    private static final long serialVersionUID = 1L;

    public ContactData data;

    public static class Contact implements JsonParseable {
        public static final String TAG = "Contact";

        private static final long serialVersionUID = 1L;

        public String name;
        public String email;
        public String id;
        public String tel;
        public DisplayAndValue telObj;
        public String prenum;
        /**
         * Typed with the request-side Address class, so contact addresses share the add-contact
         * parameter shape.
         */
        public List<UCAddContactParam.Address> addresses;
        /**
         * A primitive boolean, so it is false unless something sets it.
         */
        public boolean isChecked;
    }

    public static class ContactData implements BaseData {
        public static final String TAG = "ContactData";

        private static final long serialVersionUID = 1L;

        /**
         * Not initialised here, so it stays null until filled.
         */
        public ArrayList<Contact> contacts;
        public boolean isFilterInterPhone;

    }
}
