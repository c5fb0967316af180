package com.vallalia.im.base.module;

/**
 * A publish platform (robot account) the user can talk to. extentionFlag is a bit set (2 gives the
 * robot its own conversation).
 */
public class PublishPlatform extends BaseModel {
    private static final long serialVersionUID = 1L;

    /** Ids of the notice and system robots, which keep a conversation of their own. */
    public static final String RBT_NOTICE = "rbt-notice";
    public static final String RBT_SYSTEM = "rbt-system";

    private String id;
    private String name;
    private String description;
    private String gravatarUrl;
    private String publishPlatformInfo;
    private int publishPlatformType;
    private int extentionFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGravatarUrl() {
        return gravatarUrl;
    }

    public void setGravatarUrl(String gravatarUrl) {
        this.gravatarUrl = gravatarUrl;
    }

    public String getPublishPlatformInfo() {
        return publishPlatformInfo;
    }

    public void setPublishPlatformInfo(String publishPlatformInfo) {
        this.publishPlatformInfo = publishPlatformInfo;
    }

    public int getPublishPlatformType() {
        return publishPlatformType;
    }

    public void setPublishPlatformType(int publishPlatformType) {
        this.publishPlatformType = publishPlatformType;
    }

    public int getExtentionFlag() {
        return extentionFlag;
    }

    public void setExtentionFlag(int extentionFlag) {
        this.extentionFlag = extentionFlag;
    }
}
