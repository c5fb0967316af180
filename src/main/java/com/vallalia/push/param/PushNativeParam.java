/*
 * Request parameters for a push-content query: currxy, a tab and extra data, all strings.
 */
package com.vallalia.push.param;

import com.vallalia.model.param.BaseParam;

public class PushNativeParam extends BaseParam {
    public String currxy;
    public String pushTab;
    public String extra;
}
