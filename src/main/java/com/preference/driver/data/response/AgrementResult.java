/*
 * Holds the agreement list in data, each entry a name and a content string. The fields are public,
 * and the getters only return them.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.List;

/** 司机服务协议列表 */
public class AgrementResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    /**
     * Null unless filled in; nothing here creates an empty list.
     */
    public List<Agrement> data;

    public static class Agrement implements Serializable {
        public String name;
        public String content;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
