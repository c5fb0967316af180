/*
 * Key and value pair whose equals and hashCode both use both fields, so two Tables with the same
 * key and value act as one element in a set or as one map key.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class Table implements JsonParseable {

    private static final long serialVersionUID = 8115278893856355719L;

    public String key;
    public String value;

    /**
     * setName writes key and setCode writes value, so input under either pair of names fills the
     * same two fields.
     */
    public void setName(String name) {
        this.key = name;
    }

    public void setCode(String code) {
        this.value = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because this compares getClass, an instance of a subclass never equals a Table, even
        // when their fields match.
        if (getClass() != obj.getClass())
            return false;
        Table other = (Table) obj;
        // A null field matches only a null field in the other object.
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard combination using 31 as the multiplier; with both fields null the result is
        // 31*(31*1+0)+0 = 961.
        int result = 1;
        result = 31 * result + (key == null ? 0 : key.hashCode());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }
    
    

}
