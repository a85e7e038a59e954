/*
 * Implements IHttpUtils by passing the URI and Context straight to static HttpUtils.get and
 * returning its response.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import java.net.MalformedURLException;

public class HttpUtilsWrapper implements IHttpUtils {

    @Override
    public HttpUtils.HttpResponse get(String uri, Context context) throws MalformedURLException {
        return HttpUtils.get(uri, context);
    }
}
