/*
 * Fetches a response body from an absolute URL supplied per call, with @Streaming leaving it
 * unbuffered.
 */
package com.brinotia.data.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @GET
    @Streaming
    Observable<ResponseBody> downloadApk(@Url String url);
}
