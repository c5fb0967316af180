// Stand-in for the Meizu push UnRegisterStatus (not produced here: nothing unregisters or subscribes).
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class UnRegisterStatus implements Serializable {
}
