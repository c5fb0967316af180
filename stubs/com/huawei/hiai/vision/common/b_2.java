// Stand-in for the Huawei HiAI vision engine base (obfuscated name kept as the code imports it).
// The engines run in the HiAI service of Huawei phones (package com.huawei.hiai): i() binds it,
// and an engine only starts while it is bound. Without that service, engines report 521.
package com.huawei.hiai.vision.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import app.image.BitmapHolder;
import app.util.Frame;
import com.huawei.hiai.vision.visionkit.IHwVisionService;

public abstract class b_2 {
    /** Result codes: input accepted, input rejected, service not connected. */
    public static final int INPUT_OK = 210, INPUT_INVALID = 200, SERVICE_NOT_CONNECTED = 521;
    /** Input size limit of the engine: 800 x 600. */
    private static final int MAX_INPUT_PIXELS = 800 * 600;
    private static volatile IHwVisionService service;
    protected final Context context;
    protected IHwVisionService b;

    protected b_2(Context context) {
        this.context = context;
        this.b = service;
    }

    /** The engine type this class runs. */
    public abstract int e();

    /** Binds the HiAI service and reports the connection to the callback. */
    public static void i(Context c, ConnectionCallback cb) {
        Intent intent = new Intent().setComponent(new ComponentName("com.huawei.hiai",
                "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService"));
        boolean bound = c.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName n, IBinder binder) {
                service = IHwVisionService.Stub.asInterface(binder);
                if (cb != null) { if (service != null) cb.onServiceConnect(); else cb.onServiceDisconnect(); }
            }

            @Override
            public void onServiceDisconnected(ComponentName n) {
                service = null;
                if (cb != null) cb.onServiceDisconnect();
            }
        }, Context.BIND_AUTO_CREATE);
        if (!bound && cb != null) cb.onServiceDisconnect();
    }

    /** 0 when the engine can run (service bound), else SERVICE_NOT_CONNECTED. */
    public int init() {
        b = service;
        return b == null ? SERVICE_NOT_CONNECTED : 0;
    }

    /** Checks an input frame. */
    public int b(Frame frame) { return frame == null ? INPUT_INVALID : INPUT_OK; }

    /** Largest input the engine takes, in pixels (width x height). */
    public int g() { return MAX_INPUT_PIXELS; }

    /** Starts the engine: 0, or SERVICE_NOT_CONNECTED. */
    protected int j() { return init(); }

    /** Turns a service answer (bitmap under "bitmap", code under "resultCode") into a holder. */
    protected BitmapHolder a(Bundle result) {
        if (result == null) return new BitmapHolder(null, SERVICE_NOT_CONNECTED);
        return new BitmapHolder((Bitmap) result.getParcelable("bitmap"), result.getInt("resultCode"));
    }
}
