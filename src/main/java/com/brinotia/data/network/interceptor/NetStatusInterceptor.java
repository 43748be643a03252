/*
 * Forwards chain.request() as it is and returns the chain's response; an IOException from later
 * stages reaches the caller.
 */
package com.brinotia.data.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * First interceptor of every call; passes the request on unchanged.
 */
public class NetStatusInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
