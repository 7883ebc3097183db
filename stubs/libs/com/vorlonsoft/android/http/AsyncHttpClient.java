/*
 * Stand-in for com.vorlonsoft.android.http.AsyncHttpClient (AndroidAsyncHttp), which no registry
 * here serves. It hands every request on to loopj's android-async-http client of the same name.
 * The system property tiu.server (e.g. -Dtiu.server=http://127.0.0.1:8080) sends each request to
 * that address with its path kept; unset, the host named in the address is used.
 */
package com.vorlonsoft.android.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public RequestHandle post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return super.post(context, route(url), params, responseHandler);
    }

    /** The address itself, or the same path and query on the tiu.server address when it is set. */
    static String route(String url) {
        String server = System.getProperty("tiu.server");
        String address = url.trim();
        if (server == null || server.isEmpty()) {
            return address;
        }
        URI uri = URI.create(address);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }
}
