/*
 * Sends one intimacy upgrade request per call and hands its outcome to the caller's callback. The
 * request comes from ApiWrapper already built; this class only subscribes and forwards success or
 * failure.
 */
package com.brinotia.inextricable.modules.intimacy;

import com.brinotia.data.common.entity.UpIntimacy;
import com.brinotia.data.network.ApiWrapper;

import io.reactivex.functions.Consumer;

/**
 * Raises the user's intimacy with the star of a book.
 */
public class UpIntimacyModel {

    /**
     * @param type how: "6" spends gold coins
     */
    public void upgradeIntimacy(String bookId, String type, final UpIntimacyCallback callback) {
        // The subscription returned here is dropped, so nothing in this class can cancel a request
        // once it has been sent.
        ApiWrapper.getInstance().upgradeIntimacy(bookId, type)
                .subscribe(new Consumer<UpIntimacy>() {
                    @Override
                    public void accept(UpIntimacy upIntimacy) throws Exception {
                        callback.onSuccess(upIntimacy);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * On the main thread. An error's message is the server's code, its cause's message the
     * server's text.
     */
    public interface UpIntimacyCallback {
        void onSuccess(UpIntimacy upIntimacy);

        void onError(Throwable throwable);
    }
}
