// Stand-in for the Meizu push SubTagsStatus (not produced here: nothing unregisters or subscribes).
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class SubTagsStatus implements Serializable {
}
