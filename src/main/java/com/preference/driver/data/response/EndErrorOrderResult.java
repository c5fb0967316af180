/*
 * Response for ending an order with an error: Data holds a reason item and a tips item, each a
 * title and a content string. The reason's content is a JSON array that getReasonItems parses into
 * ReasonItem objects on the first call and then caches. ReasonItem.toString returns the name, so
 * items print as their labels.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import app.common.JsonUtil;

public class EndErrorOrderResult extends BaseResult {
    public Data data;

    public static class Data implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Item reason;
        /**
         * Cache filled by getReasonItems and null before its first call.
         */
        private ArrayList<ReasonItem> reasonItems;
        public Item tips;

        public ArrayList<ReasonItem> getReasonItems() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6506, new Class[0]);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
            // Parses only while the cache is empty. A null reason raises a NullPointerException,
            // which is caught here just like a JSON parse error.
            if (this.reasonItems == null) {
                try {
                    this.reasonItems = (ArrayList) JsonUtil.parseArray(this.reason.content, ReasonItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A failed or null parse falls back to an empty list, which is cached too, so parsing
            // is not retried and the unpatched path never returns null.
            if (this.reasonItems == null) {
                this.reasonItems = new ArrayList<>(0);
            }
            return this.reasonItems;
        }
    }

    public static class Item implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public String content;
        public String title;
    }

    public static class ReasonItem implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Integer id;
        public String name;

        @Override
        public String toString() {
            // Returns null when name is unset.
            return this.name;
        }
    }
}
