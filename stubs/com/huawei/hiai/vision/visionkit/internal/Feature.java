// Stand-in for a Huawei HiAI vision request feature: engine type (c) and JSON parameters (d).
package com.huawei.hiai.vision.visionkit.internal;

public class Feature {
    private int type;
    private String parameters;

    public void c(int type) { this.type = type; }
    public void d(String json) { parameters = json; }
    public int getType() { return type; }
    public String getParameters() { return parameters; }
}
