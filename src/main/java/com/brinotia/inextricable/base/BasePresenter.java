/*
 * Keeps one view per presenter: attachView stores it, detachView sets it back to null, and
 * getMvpView returns whatever is stored, which is null before the first attach and after a detach.
 */
package com.brinotia.inextricable.base;

/**
 * Holds the view a presenter reports to. Results that arrive after detachView find no view, so
 * presenters check getMvpView() for null before using it.
 */
public class BasePresenter<V extends IBaseView> {

    private V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
