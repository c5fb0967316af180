// Stand-in for a Weibo share super-group (topic) part.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class SuperGroupObject implements Serializable {
    public String sgName, secName, sgExtParam;
}
