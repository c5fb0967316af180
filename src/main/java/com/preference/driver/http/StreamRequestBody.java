/*
 * Wraps an InputStream as an OkHttp request body that Okio copies in a single pass. fromStream
 * creates the body. contentLength reports what the stream says is available, and writeTo copies
 * the stream into OkHttp's sink, then closes it.
 */
package com.preference.driver.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Implementation of {@link RequestBody} using an {@link InputStream} as the source.
 * The stream is closed once it has been written.
 */
public class StreamRequestBody extends RequestBody {
	public static ChangeQuickRedirect changeQuickRedirect;
	private InputStream stream;
	private MediaType mediaType;
	private StreamRequestBody(InputStream stream, MediaType mediaType) {
		this.stream = stream;
		this.mediaType = mediaType;
	}

	/**
	 * Only factory, since the constructor is private; the stream and media type are held as given.
	 */
	public static RequestBody fromStream(MediaType mediaType, InputStream inputStream) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaType, inputStream}, null, changeQuickRedirect, true, 6703, new Class[]{MediaType.class, InputStream.class});
		if (proxyResult.isSupported) {
			return (RequestBody) proxyResult.result;
		}
		return new StreamRequestBody(inputStream, mediaType);
	}

    @Override
    public long contentLength() throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6704, new Class[0]);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        try {
            // The length is stream.available(), which InputStream defines as an estimate of the
            // bytes readable without blocking; if that throws, 0 is reported.
            return stream.available();
        } catch (IOException e) {
            return 0;
        }
    }

	@Override
	public MediaType contentType() {
		return mediaType;
	}

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (PatchProxy.proxy(new Object[]{sink}, this, changeQuickRedirect, false, 6705, new Class[]{BufferedSink.class}).isSupported) {
            return;
        }
        Source source = null;
        try {
            // Closing the Okio source also closes the wrapped stream, so a second write finds it
            // closed and cannot send the content again.
            source = Okio.source(stream);
            sink.writeAll(source);
        } finally {
            // Runs even when writeAll throws, so the stream is closed on both success and failure.
            Util.closeQuietly(source);
        }
    }
}
