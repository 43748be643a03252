/*
 * Uploads a byte array on behalf of an IUploadFileView. The bytes are Base64-encoded and handed to
 * the main thread, then passed to ApiWrapper.upload with a file name and type. The resulting
 * string, or the error message, goes back to the attached view. The one-argument overload supplies
 * a timestamped name and a .jpeg type.
 */
package com.brinotia.inextricable.common.presenter;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.utils.Base64;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UpLoadFilePresenter extends BasePresenter<IUploadFileView> {

    public void uploadFile(byte[] fileData, @Nullable String fileName, String type) {
        // encodeToString runs on the calling thread while the chain is built, before subscribeOn
        // applies, so only the emission of the finished string moves threads.
        Observable.just(encodeToString(fileData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ApiWrapper.getInstance().upload(s, getFileName(fileName), type)
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        // Skipped when no view is attached at the moment the
                                        // upload result arrives.
                                        if (getMvpView() != null) {
                                            getMvpView().uploadFileSuccess(s);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (getMvpView() != null) {
                                            // An error shows a toast and then calls uploadError,
                                            // both with the throwable's message, which may be
                                            // null.
                                            getMvpView().showToast("错误 " + throwable.getMessage());
                                            getMvpView().uploadError(throwable.getMessage());
                                        }
                                    }
                                });
                    }
                });
    }

    private String getFileName(String filename) {
        // A null name becomes the current time in milliseconds as a decimal string.
        if (filename == null) {
            filename = "" + System.currentTimeMillis();
        }
        return filename;
    }

    private String encodeToString(byte[] fileData) {
        return Base64.encodeToString(fileData, 0);
    }

    public void uploadFile(byte[] fileData) {
        // Names the file YD- plus the current milliseconds and sets the type to .jpeg, whatever
        // the bytes contain.
        uploadFile(fileData, "YD-" + System.currentTimeMillis()
                , ".jpeg");
    }
}
