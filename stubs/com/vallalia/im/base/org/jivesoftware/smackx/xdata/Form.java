// Stands in for the Smack XMPP client repackaged inside the app under com.vallalia.im.base.org (a changed variant no registry serves): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jivesoftware.smackx.xdata;

import java.util.ArrayList;
import java.util.List;

/**
 * A data form (XEP-0004). A form of type "form" is what a service asks; createAnswerForm gives the
 * "submit" form to fill, with the same non-fixed fields and no values.
 */
public class Form {
    public static final String TYPE_FORM = "form";
    public static final String TYPE_SUBMIT = "submit";

    private final String type;
    private final List<FormField> fields = new ArrayList<>();
    /** For an answer form: the values the asked form gave each field. */
    private final java.util.Map<String, List<String>> defaults = new java.util.HashMap<>();

    public Form(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<FormField> getFields() {
        synchronized (fields) {
            return new ArrayList<>(fields);
        }
    }

    public void addField(FormField field) {
        synchronized (fields) {
            fields.add(field);
        }
    }

    public FormField getField(String variable) {
        synchronized (fields) {
            for (FormField field : fields) {
                if (variable.equals(field.getVariable())) {
                    return field;
                }
            }
        }
        return null;
    }

    public Form createAnswerForm() {
        if (!TYPE_FORM.equals(type)) {
            throw new IllegalStateException("Only forms of type \"form\" could be answered");
        }
        Form answer = new Form(TYPE_SUBMIT);
        for (FormField field : getFields()) {
            if (field.getVariable() != null && field.getType() != FormField.Type.fixed) {
                FormField newField = new FormField(field.getVariable());
                newField.setType(field.getType());
                answer.addField(newField);
                answer.defaults.put(field.getVariable(), field.getValues());
                if (field.getType() == FormField.Type.hidden) {
                    for (String value : field.getValues()) {
                        newField.addValue(value);
                    }
                }
            }
        }
        return answer;
    }

    /** Answers the field with the value(s) the asked form gave it. */
    public void setDefaultAnswer(String variable) {
        FormField field = getField(variable);
        if (field == null) {
            throw new IllegalArgumentException("Couldn't find a field for the specified variable.");
        }
        List<String> values = defaults.get(variable);
        field.resetValues();
        if (values != null) {
            for (String value : values) {
                field.addValue(value);
            }
        }
    }

    public void setAnswer(String variable, boolean value) {
        FormField field = getField(variable);
        if (field == null) {
            throw new IllegalArgumentException("Field not found for the specified variable name.");
        }
        field.resetValues();
        field.addValue(value ? "1" : "0");
    }

    public void setAnswer(String variable, String value) {
        FormField field = getField(variable);
        if (field == null) {
            throw new IllegalArgumentException("Field not found for the specified variable name.");
        }
        field.resetValues();
        field.addValue(value);
    }
}
