package gate;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** Closed until the driver accepts the privacy agreement: no ids or reports before that. */
public class ReportGate {
    public static boolean isClosed() {
        Context context = FoundationContextHolder.getContext();
        return context == null || !context.getSharedPreferences("CRNBridge", Context.MODE_PRIVATE).getBoolean("kDriver_Agreement_Accept", false);
    }
}
