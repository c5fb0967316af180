package urihandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.DriverSchemeActivity;

import ctrip.android.view.h5.CtripH5Manager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.schema.CtripSchemaUtil;

/**
 * The app's router handler: hands each URL to the app's registered schema handlers; when they
 * decline, an http(s) or file URL opens in the H5 container (the scene the callers hand in is the
 * page title), a CRN page URL in a CRN page, a ctrip:// or ctripdriver:// link in
 * DriverSchemeActivity and a qunardriver:// link in the screen whose DSchemaDispatcher takes it.
 * True only when something opened.
 */
public class AppUriHandler extends CtripUriHandler {
    @Override
    public boolean handle(@NonNull CTUriRequest request) {
        String url = request.getUrl();
        if (url == null || url.length() == 0) return false;
        Context context = request.getContext();
        if (CtripSchemaUtil.openUrl(context, request.getScene(), url)) return true;

        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme)) {
            CtripH5Manager.goToH5Container(context, url, null, request.getScene(), false, false, null);
            return true;
        }
        if (CRNPageManager.isValidCRNUrl(url)) {
            // A CRN page starts from an activity: the caller's, else the one in front.
            Activity activity = context instanceof Activity ? (Activity) context : FoundationContextHolder.getCurrentActivity();
            if (activity == null) return false;
            CRNPageManager.openCRNPage(activity, url);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if ("ctrip".equalsIgnoreCase(scheme) || "ctripdriver".equalsIgnoreCase(scheme)) {
            intent.setClass(context, DriverSchemeActivity.class);
        } else if (DSchemaDispatcher.isLegalSchema(url)) {
            intent.setPackage(context.getPackageName());
            if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        } else {
            return false;
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
