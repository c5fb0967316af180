/*
 * Serializable holder for one installed app's package name and display name, with plain accessors.
 */
package com.preference.driver.data;

import java.io.Serializable;

/**
 * 已安装应用: 包名和名称.
 */
public class AppListModel implements Serializable {
    /**
     * Fixed version id so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String packageName;
    private String name;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
