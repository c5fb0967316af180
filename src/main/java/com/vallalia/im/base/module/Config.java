package com.vallalia.im.base.module;

/**
 * One row of the Config table: a user id with its profile, preference and extended config as JSON
 * text; activited=1 marks the signed-in user's row.
 */
public class Config extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private String profile;
    private String preference;
    private String extConfig;
    private int activited;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getExtConfig() {
        return extConfig;
    }

    public void setExtConfig(String extConfig) {
        this.extConfig = extConfig;
    }

    public int getActivited() {
        return activited;
    }

    public void setActivited(int activited) {
        this.activited = activited;
    }
}
