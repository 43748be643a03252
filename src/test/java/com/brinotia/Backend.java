package com.brinotia;

import android.os.Looper;

import io.reactivex.Observable;
import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend once, points ApiWrapper at it, and waits for the app's Rx results. */
public final class Backend {
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("api.base.url", SERVER.baseUrl());
    }

    private Backend() {
    }

    /** Idles the main looper until the condition holds (results posted to it arrive only then). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Subscribes and waits: returns the value, or throws the error the app's callers would see. */
    public static <T> T await(Observable<T> observable) {
        final Object[] result = new Object[2];
        observable.subscribe(value -> result[0] = value, error -> result[1] = error);
        waitFor(() -> result[0] != null || result[1] != null);
        if (result[1] != null) throw new AppError((Throwable) result[1]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** For endpoints that answer on the error path: the code the app's callers read ("200" = done). */
    public static String code(Observable<?> observable) {
        try {
            await(observable);
            return "data";
        } catch (AppError e) {
            return e.getMessage();
        }
    }

    /** The error an endpoint answered with; its message is the server's code as text. */
    public static final class AppError extends RuntimeException {
        AppError(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
