/*
 * OkHttp interceptor that copies each outgoing request with three identity headers and forwards
 * the copy down the chain.
 */
package com.brinotia.data.network.interceptor;

import com.brinotia.data.BuildConfig;
import com.brinotia.data.local.sp.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the login token kept by SPUtils ("" when logged out), the platform and the version code to
 * every request, so the server knows the user.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value of that name; the token is read on every request,
        // so a login or logout counts from the next call on.
        Request request = chain.request().newBuilder()
                .header("token", SPUtils.getToken())
                .header("platform", "android")
                .header("version", String.valueOf(BuildConfig.VERSION_CODE))
                .build();
        return chain.proceed(request);
    }
}
