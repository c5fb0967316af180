/*
 * Implements the schema handler callback by returning false for every context, source and URL.
 */
package app.cysavik;

import android.content.Context;

import ctrip.foundation.schema.CtripSchemaUtil;

public class CtripSchemeHandler implements CtripSchemaUtil.SchemaHandler {
    @Override
    public boolean openUrl(Context context, String source, String url) {
        return false;
    }
}
