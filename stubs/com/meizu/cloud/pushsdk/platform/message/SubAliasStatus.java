// Stand-in for the Meizu push SubAliasStatus (not produced here: nothing unregisters or subscribes).
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class SubAliasStatus implements Serializable {
}
