/*
 * Request holder for a log upload: text content, a log type taken from the three constants, an
 * order id and the driver's id and phone sign. Its equals first lets an installed Robust patch
 * answer, then treats two params as the same upload when content, log type and order id all match.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UploadLogParam extends BaseParam{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    
    public static final int LOGTYPE_NORMAL = 1; // 不指定
    public static final int LOGTYPE_DESIGNATE_ORDER = 2; // 指定订单号
    public static final int LOGTYPE_DESIGNATE_EVERYTIME = 3; // 实时

    public String content;
    /**
     * Expected to hold LOGTYPE_NORMAL (1), LOGTYPE_DESIGNATE_ORDER (2) or
     * LOGTYPE_DESIGNATE_EVERYTIME (3); no range check is done in this class.
     */
    public int logtype;
    public String orderId;
    public int driverId;
    public String phoneSign;
    
    /**
    * {@inheritDoc}
    */
    @Override
    public boolean equals(Object o)
    {
        // When a patch is installed for this method, its boolean result is returned and none of
        // the checks below run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6512,
                new Class[]{Object.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if(o == this) {
            return true;
        }
        if(o == null) {
            return false;
        }
        if(o instanceof UploadLogParam) {
            final UploadLogParam param = (UploadLogParam) o;
            // Equal only when this content is non-null and matches, logtype matches, and this
            // orderId is non-null and matches; driverId is not compared.
            if(content != null && content.equals(param.content)) {
                if(logtype == param.logtype) {
                    if(orderId != null && orderId.equals(param.orderId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
}
