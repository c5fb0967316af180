/*
 * Common base for response objects: each one gets its own bstatus instance when it is built. The
 * ext and global accessors hold no state: the getters return null and the setters ignore their
 * argument.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class BaseResult implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public interface BaseData extends JsonParseable {
    }

    public String getExt() {
        return null;
    }

    public void setExt(String ext) {
    }

    public Global getGlobal() {
        return null;
    }

    public void setGlobal(Global global) {
    }

    public BStatus bstatus = new BStatus();
}
