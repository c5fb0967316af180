/*
 * Wraps one text field, workTimeDocument, in data, whose holder class implements Serializable.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class WorkTimeDocumentResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public WorkTimeDoc data;

    public static class WorkTimeDoc implements Serializable {
        private static final long serialVersionUID = 1L;
        public String workTimeDocument;
    }
}
