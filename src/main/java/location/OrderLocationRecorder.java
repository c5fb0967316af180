/*
 * Holds a lazily created singleton bound to the application context, and a Handler that reacts to
 * two kinds of message. A message with code 6305 asks LocationLogService to refresh the location
 * server and logs the order as finished. Any other message resets the recording state, so that the
 * next upload is forced.
 */
package location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.QunarLocation;
import com.preference.driver.service.LocationLogService;
import com.preference.driver.tools.QLog;

public class OrderLocationRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as true, and any message other than 6305 sets it back to true and clears recording.
     */
    private boolean forceUpload = true;
    private boolean recording = false;

    private static volatile OrderLocationRecorder instance;

    private Context context;

    public static OrderLocationRecorder getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6646, new Class[0]);
        if (result.isSupported) {
            return (OrderLocationRecorder) result.result;
        }
        // Built with the application context rather than the caller's context.
        if (instance == null) {
            instance = new OrderLocationRecorder(DriverApplication.getContext().getApplicationContext());
        }
        return instance;
    }

    private OrderLocationRecorder(Context context) {
        this.context = context;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the instance, and that thread must have a looper.
     */
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6651, new Class[]{Message.class}).isSupported) {
                return;
            }
            if (msg.what == 6305) {
                LocationLogService.refreshLocationServer("NavilocationRecord");
                QLog.e(QLog.LogTag.order, "订单已完成 " + "删除订单");
            } else {
                // 恢复参数，将强制上传
                forceUpload = true;
                recording = false;
                QLog.d(QLog.LogTag.order, "恢复参数，将强制上传");
            }
        }
    };


    public void onLocation(final QunarLocation qlocation) {
    }
}
