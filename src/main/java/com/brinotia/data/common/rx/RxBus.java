/*
 * Process-wide publish/subscribe over one serialized PublishSubject: any thread can post, and
 * every subscription made by doSubscribe gets the later events that are instances of its class,
 * delivered on the main thread.
 */
package com.brinotia.data.common.rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus: post sends an object to every current subscriber of its type.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * toSerialized keeps concurrent posts in order; a PublishSubject stores nothing, so a
     * subscriber never sees events posted before it subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getIntanceBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Subscribers get only events of the given type, on the main thread. Dispose the result to
     * stop listening.
     */
    public <T> Disposable doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        // ofType also passes instances of subclasses of type.
        return bus.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }
}
