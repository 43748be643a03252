/*
 * Shared support for the Robolectric tests. One BackendServer is started when the class loads, and
 * its two URLs are published as system properties before anything else can read them. Tests call
 * reset first to drop the static state the app keeps across tests. They then drive the app's Rx
 * calls through await and code, which both rely on waitFor idling the main looper until a posted
 * result or condition appears. login chains these steps: it requests a code, reads it back from
 * the server, logs in, and stores the result locally.
 */
package com.brinotia;

import android.os.Looper;

import io.reactivex.Observable;
import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend once, points ApiWrapper at it, and waits for the app's Rx results. */
public final class Backend {
    /**
     * A static field, so it is started once per JVM and shared by every test and every TestApp.
     * Its recorded state only grows, which is why tests pick their entries by their own ids or
     * phone numbers rather than by counts.
     */
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        // Set in the static initializer so the properties exist as soon as anything touches the
        // class; TestApp.onCreate calls SERVER.port() only to trigger this.
        System.setProperty("api.base.url", SERVER.baseUrl());
        System.setProperty("inno.collector.url", SERVER.collectorUrl());
    }

    private Backend() {
    }

    /** Forgets what the app keeps in statics between tests: the database session, the click guards and FileProvider's paths. */
    public static void reset() {
        try {
            // The session is closed before the field holding the singleton is cleared, so the init
            // call at the end works on whatever getInstance returns after the clear, bound to this
            // test's application.
            com.brinotia.data.local.db.DaoManager.getInstance().closeDataBase();
            set(com.brinotia.data.local.db.DaoManager.class, "instance", null);
            unguard();
            // a click whose re-enable was still queued when the last test ended leaves ButterKnife's clicks off
            set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            // FileProvider keeps the paths of the first application it served; each test has its own
            set(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Runs after all clears and outside the try, with the application Robolectric created for
        // the current test.
        com.brinotia.data.local.db.DaoManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Forgets AppUtils' 300 ms guard against double taps: a person's next tap comes later than that. */
    public static void unguard() {
        try {
            set(com.brinotia.inextricable.utils.AppUtils.class, "perTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a static field whether or not it is private; the null receiver means a non-static
     * field would make set throw.
     */
    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Logs in through ApiWrapper with the code the server made, and stores user and token as LoginPresenter does. */
    public static com.brinotia.data.common.entity.Login login(String tel) {
        com.brinotia.data.network.ApiWrapper api = com.brinotia.data.network.ApiWrapper.getInstance();
        // The code request answers on the error path, so its outcome is only read through code;
        // what matters is that the server now holds a code for tel.
        code(api.getCode(tel));
        // lastSmsCode reads back the code the server made for this number, so no message has to be
        // received; a refused login surfaces as AppError from await.
        com.brinotia.data.common.entity.Login login = await(api.loginWithTel(tel, SERVER.lastSmsCode(tel)));
        com.brinotia.data.local.sp.SPUtils.saveToken(login.getToken());
        com.brinotia.data.local.db.DBUtils.getUserManager(org.robolectric.RuntimeEnvironment.getApplication()).insertObj(login.getUser());
        return login;
    }

    /** Whether a shown TextView under this view reads the text. */
    public static boolean shows(android.view.View view, String text) {
        // isShown also checks ancestors, so text inside a hidden tab or a gone layout never counts
        // as shown.
        if (!view.isShown()) return false;
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for the screen the activity asked to start (Robolectric only records it). */
    public static android.content.Intent next(android.app.Activity activity) {
        final android.content.Intent[] next = new android.content.Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value must
        // be kept in the array rather than fetched again.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Idles the main looper until the condition holds (results posted to it arrive only then). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        // Ten-second wall-clock deadline. The condition is checked before each idle, so a
        // condition that is already true returns without running the looper at all.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition, or an interrupted sleep, are wrapped here; the
            // timeout's AssertionError is an Error, not an Exception, so it escapes the catch
            // unwrapped.
            throw new RuntimeException(e);
        }
    }

    /** Subscribes and waits: returns the value, or throws the error the app's callers would see. */
    public static <T> T await(Observable<T> observable) {
        // Slot 0 holds the value and slot 1 the error. An observable that completes without
        // emitting leaves both null, and the wait ends in the timeout.
        final Object[] result = new Object[2];
        observable.subscribe(value -> result[0] = value, error -> result[1] = error);
        waitFor(() -> result[0] != null || result[1] != null);
        // The message of the original throwable becomes the AppError's message, which is what code
        // hands back.
        if (result[1] != null) throw new AppError((Throwable) result[1]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** For endpoints that answer on the error path: the code the app's callers read ("200" = done). */
    public static String code(Observable<?> observable) {
        // Returns "data" when a value arrived, otherwise the error's message; for example, a reply
        // the app turns into an error with message "200" gives "200".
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
            // A cause without a message gives an AppError whose getMessage is null, so code can
            // return null.
            super(cause.getMessage(), cause);
        }
    }
}
