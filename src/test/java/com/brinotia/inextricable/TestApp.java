/*
 * The application Robolectric builds for each test, which resets static state in a fixed order
 * around App.onCreate. Before the super call, it touches Backend so the server's properties exist.
 * It also clears the uploader flags and push tags, restarts Rx's schedulers and Glide, and
 * installs a main-thread scheduler that runs work only while this instance is the current
 * application. After the super call, ReportedUtils' counter is zeroed.
 */
package com.brinotia.inextricable;

import android.os.Looper;

import com.brinotia.Backend;
import com.brinotia.inextricable.utils.ReportedUtils;
import com.sylelix.innocommon.storage.ReportUploader;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Robolectric starts this in place of App (its "Test" + application name rule), once per test.
 * It loads Backend before App starts the telemetry SDK, so the SDK reads the stand-in's collector
 * address and never the given one, and it forgets what the reporting code, the SDK's uploader and
 * the JPush stand-in keep in statics, and the Rx timers still pending, as a new process would.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Called only so that Backend's static initializer has run before App reads the
        // properties.
        Backend.SERVER.port();
        set(ReportUploader.class, "tokenReceived", false);
        set(ReportUploader.class, "uploadState", 0);
        JPushInterface.reset();
        // timers an earlier test left running (the splash's 2 s delay) would fire in this one
        Schedulers.shutdown();
        // shutdown followed by start replaces the scheduler pools, so tasks queued on the old ones
        // do not run in this test.
        Schedulers.start();
        // Glide keeps the application of the test that first used it, whose context no longer works;
        // it starts again here, so that a list an earlier test left loading, which may bind while the
        // next test is set up and its package is not yet known, finds Glide started
        com.bumptech.glide.Glide.tearDown();
        com.bumptech.glide.Glide.get(this);
        // a result an earlier test's screen still waited for, coming in now, would bind that screen's rows
        // through the Glide torn down above; it is dropped, as it would be with that test's process gone
        Scheduler mainThread = mainThreadForThisTest();
        // From here on, every request for the Android main-thread scheduler yields this instance's
        // wrapper, replacing the one the previous test's application installed.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        super.onCreate();
        // after App's start: ReportedUtils reads the context App sets when it loads
        set(ReportedUtils.class, "contentNum", 0);
    }

    /** The main thread's scheduler, running what is posted to it only while this test's application is the current one. */
    private Scheduler mainThreadForThisTest() {
        // Wraps a real looper scheduler; only the run is filtered, while delays and disposal pass
        // straight through.
        Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = main.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(() -> {
                            // Checked when the task runs, not when it is scheduled. Work queued
                            // under an earlier test's application is dropped silently, for example
                            // a list result arriving after the next test's TestApp was created.
                            if (RuntimeEnvironment.getApplication() == TestApp.this) run.run();
                        }, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    /**
     * Unlike Backend's helper, reflection failures are wrapped here, so onCreate needs no try.
     */
    private static void set(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
