/*
 * Declares a single GET call that takes a URI and a Context and returns HttpUtils.HttpResponse.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import java.net.MalformedURLException;

public interface IHttpUtils {
    public HttpUtils.HttpResponse get(String uri, Context context) throws MalformedURLException;
}
