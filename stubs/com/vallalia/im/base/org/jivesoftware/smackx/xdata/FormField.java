// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.xdata;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a data form (XEP-0004): its variable name, type and values.
 */
public class FormField {
    public enum Type {
        bool, fixed, hidden, jid_multi, jid_single, list_multi, list_single, text_multi, text_private, text_single
    }

    private final String variable;
    private Type type;
    private String label;
    private final List<String> values = new ArrayList<>();

    public FormField(String variable) {
        this.variable = variable;
    }

    public String getVariable() {
        return variable;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<String> getValues() {
        synchronized (values) {
            return new ArrayList<>(values);
        }
    }

    public void addValue(String value) {
        synchronized (values) {
            values.add(value);
        }
    }

    public void resetValues() {
        synchronized (values) {
            values.clear();
        }
    }
}
