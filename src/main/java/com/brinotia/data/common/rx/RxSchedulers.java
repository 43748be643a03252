/*
 * Supplies a reusable transformer for Retrofit calls: composed onto an Observable of HttpResult,
 * it turns each envelope into its data or an error and runs the call on an io thread with results
 * on the main thread.
 */
package com.brinotia.data.common.rx;

import com.brinotia.data.common.ResultConfig;
import com.brinotia.data.common.entity.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps the HttpResult envelope and moves the call off the main thread.
 */
public class RxSchedulers {

    /**
     * Code 200 with data gives onNext(data) and then completes. Anything else, code 200 without
     * data too (RxJava 2 cannot emit null), gives onError with an Exception whose message is the
     * code as text ("200", "101", "551" ...) and whose cause carries the server's msg. The request
     * runs on the io scheduler and the result is delivered on the main thread.
     */
    public static <T> ObservableTransformer<HttpResult<T>, T> applySchedulers() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                // flatMap maps each envelope to one inner Observable; an error from it ends the
                // whole stream, so no later envelope is processed.
                return upstream.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(HttpResult<T> result) throws Exception {
                        if (result.getCode() == ResultConfig.SUCCESS && result.getData() != null) {
                            return Observable.just(result.getData());
                        }
                        // Example: code 551 with msg "no money" gives an Exception whose
                        // getMessage() is "551" and whose getCause().getMessage() is "no money",
                        // so callers branch on the message text.
                        return Observable.error(new Exception(String.valueOf(result.getCode()),
                                new Exception(result.getMsg())));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
