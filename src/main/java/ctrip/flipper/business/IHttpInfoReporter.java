/*
 * Contract through which CTNetworkReporter forwards the app's requests and responses and asks for
 * mock answers. Only the one reporter set there receives calls.
 */
package ctrip.flipper.business;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

import app.model.ItemGroup;
import ctrip.flipper.format.CTNetworkReporter;

/** Receives the app's network traffic for the desktop debug tool and may answer with mocks. */
public interface IHttpInfoReporter {
    void reportHttpRequest(CTNetworkReporter.RequestInfo requestInfo);

    void reportHttpRequestImmediately(CTNetworkReporter.RequestInfo requestInfo);

    void reportHttpResponse(CTNetworkReporter.ResponseInfo responseInfo);

    /**
     * Returning null lets CTNetworkReporter's caller send the request for real.
     */
    @Nullable
    CTNetworkReporter.ResponseInfo getMockResponse(@NonNull CTNetworkReporter.PartialRequestInfo partialRequestInfo);

    @Nullable
    List<ItemGroup> getNetworkProxyRuleList();

    JSONObject proxyHttp(@NonNull String serviceCode);
}
