/*
 * Click handler that checks url with DSchemaDispatcher.isLegalSchema and, if it passes, starts an
 * ACTION_VIEW intent for it from PaymentActivity. A rejected url leaves the click without effect.
 */
package com.preference.driver.ui.activity.crm;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.preference.driver.tools.schema.DSchemaDispatcher;

final class SchemaViewClickListener
  implements android.view.View.OnClickListener
{

    SchemaViewClickListener(PaymentActivity paymentactivity, String s)
    {
        activity = paymentactivity;
        url = s;
    }

    @Override
    public final void onClick(View view)
    {
        if (DSchemaDispatcher.isLegalSchema(url))
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                activity.startActivity(intent);
            }
            catch (Exception exception)
            {
                // Exceptions from parsing or starting the intent, for example when no app handles
                // the URI, are logged here and not rethrown.
                exception.printStackTrace();
            }
    }

    final PaymentActivity activity;
    final String url;
}
