// Stand-in for Meituan Robust (hot-patch SDK): a patch's redirect. No patch is ever loaded here.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
