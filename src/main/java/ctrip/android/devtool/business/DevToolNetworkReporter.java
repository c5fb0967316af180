/*
 * Turns captured HTTP request and response records into devtool event messages and queues them on
 * the shared send executor. Bodies travel as single-line Base64 text, and header lists are copied
 * into arrays in their original order. proxyHttp answers from the replay manager's stored data for
 * a service code. The other mock hooks supply nothing, and immediate request reporting is a no-op.
 */
package ctrip.android.devtool.business;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.ItemGroup;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.devtool.executor.DevToolSendExecutor;
import ctrip.android.devtool.message.network.DevTolNetworkResponseEvent;
import ctrip.android.devtool.message.network.DevToolNetworkHeader;
import ctrip.android.devtool.message.network.DevToolNetworkRequestEvent;
import ctrip.flipper.business.IHttpInfoReporter;
import ctrip.flipper.format.CTNetworkReporter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DevToolNetworkReporter implements IHttpInfoReporter {
    @Override
    public void reportHttpRequest(CTNetworkReporter.RequestInfo requestInfo) {
        // A null record is dropped silently and nothing is queued.
        if (requestInfo != null) {
            // NO_WRAP keeps the encoded body on one line. A missing body stays null rather than
            // becoming an empty string.
            String bodyStr = requestInfo.body != null ?
                    Base64.encodeToString(requestInfo.body, Base64.NO_WRAP) : null;
            DevToolNetworkHeader[] headers = null;
            // Headers stay null when the list is null or empty, so the receiver sees the same
            // thing in both cases.
            if (requestInfo.headers != null && !requestInfo.headers.isEmpty()) {
                headers = new DevToolNetworkHeader[requestInfo.headers.size()];
                for (int i = 0; i < requestInfo.headers.size(); i++) {
                    CTNetworkReporter.Header header = requestInfo.headers.get(i);
                    headers[i] = new DevToolNetworkHeader(header.name, header.value);
                }
            }
            // -1 marks a missing body so it differs from an empty one: a null body gives -1, a
            // zero-length array gives 0.
            long bodySize = requestInfo.body != null ? requestInfo.body.length : -1L;
            // The network environment name is read at report time, so each event carries the
            // environment current when it was captured.
            final DevToolNetworkRequestEvent event = new DevToolNetworkRequestEvent(
                    requestInfo.requestId,
                    bodyStr,
                    requestInfo.type,
                    headers,
                    requestInfo.timeStamp,
                    requestInfo.serverCode,
                    requestInfo.method,
                    bodySize,
                    requestInfo.uri,
                    Env.getNetworkEnvType().getName()
            );
            // Queued through the singleton executor, which drops the event if it has paused after
            // an overflow.
            DevToolSendExecutor.getInstance().execute(event);
        }
    }

    /**
     * Intentionally empty: requests reported this way produce no event.
     */
    @Override
    public void reportHttpRequestImmediately(CTNetworkReporter.RequestInfo requestInfo) {
    }

    @Override
    public void reportHttpResponse(CTNetworkReporter.ResponseInfo responseInfo) {
        // A null record is dropped silently, as for requests.
        if (responseInfo != null) {
            final DevTolNetworkResponseEvent event = new DevTolNetworkResponseEvent();
            event.setRequestId(responseInfo.requestId);
            event.setType(responseInfo.type);
            event.setServerCode(responseInfo.serverCode);
            event.setTimestamp(responseInfo.timeStamp);
            event.setStatusCode(responseInfo.statusCode);
            event.setStatusReason(responseInfo.statusReason);
            event.setIsMock(responseInfo.isMock);
            event.setCacheTime(responseInfo.cacheTime);
            event.setExtInfo(responseInfo.extInfo);
            // Headers are only set when present; otherwise the event keeps its default.
            if (responseInfo.headers != null && !responseInfo.headers.isEmpty()) {
                DevToolNetworkHeader[] headers = new DevToolNetworkHeader[responseInfo.headers.size()];
                for (int i = 0; i < responseInfo.headers.size(); i++) {
                    CTNetworkReporter.Header header = responseInfo.headers.get(i);
                    headers[i] = new DevToolNetworkHeader(header.name, header.value);
                }
                event.setHeaders(headers);
            }
            // Unlike the request path there is no -1 value: with no body, neither body nor
            // response size is set.
            if (responseInfo.body != null) {
                String bodyStr = Base64.encodeToString(responseInfo.body, Base64.NO_WRAP);
                event.setBody(bodyStr);
                event.setResponseSize((long) responseInfo.body.length);
            }
            DevToolSendExecutor.getInstance().execute(event);
        }
    }

    @Nullable
    @Override
    public CTNetworkReporter.ResponseInfo getMockResponse(@NonNull CTNetworkReporter.PartialRequestInfo partialRequestInfo) {
        // Always null, so this reporter never supplies a mock response through this hook.
        return null;
    }

    @Nullable
    @Override
    public List<ItemGroup> getNetworkProxyRuleList() {
        // Returns an empty list, not null, even though the signature allows null.
        return Collections.emptyList();
    }

    @Override
    public JSONObject proxyHttp(@NonNull String serviceCode) {
        // Yields the head of the replay queue stored for this code, or null when none is loaded.
        return DevToolReplayManger.getMockData(serviceCode);
    }
}
