/*
 * Fetches a URL through Volley and delivers the raw body bytes, inflating them first when the
 * server marks them gzip. Volley runs parseNetworkResponse on a network thread, then passes its
 * successful result to deliverResponse. If inflating fails, the result is a ParseError, which goes
 * to the error listener instead of the byte listener.
 */
package com.dorlelor.adsdk.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A request that asks for a gzip body and hands its listener the bytes, unzipped when the
 * response says Content-Encoding gzip, as they came otherwise.
 */
public class GZipRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    public GZipRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only this one header is sent, which tells the server it may reply compressed.
        return Collections.singletonMap("Accept-Encoding", "gzip");
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        // The header value is compared ignoring case. With no headers, or with any other encoding,
        // the bytes pass through unchanged.
        if (response.headers != null && "gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
            try {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies in 1 KB chunks until read returns -1. A body that is not valid gzip
                // throws IOException here and becomes the ParseError below.
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                data = out.toByteArray();
            } catch (IOException e) {
                return Response.error(new ParseError(e));
            }
        }
        // The cache entry is derived from the response headers in the usual Volley way.
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
