package com.vallalia.im.base.module;

/**
 * A key/value pair read from the database, such as a group id with the time of its last message.
 * Two tuples are equal when both key and value are.
 */
public class TupleModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String key;
    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TupleModel)) {
            return false;
        }
        TupleModel other = (TupleModel) o;
        return (key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
