// Stand-in for an HMS API descriptor (a name).
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) { this.name = name; }

    public String getApiName() { return name; }
}
