/*
 * Dialog button handler for the save-card activity that calls qStartActivityForResult with a null
 * first argument and request code 1. It passes a bundle carrying "loginT" set to 4.
 */
package com.vallalia.pay;

import android.content.DialogInterface;
import android.os.Bundle;

// Referenced classes of package com.vallalia.pay:
//            TTSSaveCardInfoActivity

final class SaveCardLoginClickListener implements android.content.DialogInterface.OnClickListener {

    SaveCardLoginClickListener(TTSSaveCardInfoActivity activity) {

        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginT", 4);
        activity.qStartActivityForResult(null, bundle, 1);
    }

    final TTSSaveCardInfoActivity activity;
}
