package urihandler;

import androidx.annotation.NonNull;

import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.schema.CtripSchemaUtil;

/** The app's router handler: hands each URL to the app's registered schema handlers. */
public class AppUriHandler extends CtripUriHandler {
    @Override
    public boolean handle(@NonNull CTUriRequest request) {
        if (request.getUrl() == null || request.getUrl().length() == 0) return false;
        return CtripSchemaUtil.openUrl(request.getContext(), request.getScene(), request.getUrl());
    }
}
