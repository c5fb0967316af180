// Stand-in for Meituan Robust (hot-patch SDK): what PatchProxy answers for one call.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
