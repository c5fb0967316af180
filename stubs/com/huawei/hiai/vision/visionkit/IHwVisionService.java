// Stand-in for the Huawei HiAI vision service interface. Only a service in this process can be
// used (asInterface of a local binder); the HiAI remote protocol is not available here.
package com.huawei.hiai.vision.visionkit;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public interface IHwVisionService extends IInterface {
    String DESCRIPTOR = "com.huawei.hiai.vision.visionkit.IHwVisionService";

    String getVersionInfo() throws RemoteException;

    Bundle visionDetectImage(Bitmap image, Feature feature, IVisionCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IHwVisionService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwVisionService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHwVisionService ? (IHwVisionService) local : null;
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
