package com.mivorio.dev649829.app725264;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts activities through Robolectric and waits for the app's background work.
 */
final class TestSupport {
    /** Background tasks started and not yet finished. */
    private static final AtomicInteger running = new AtomicInteger();

    /** Starts the activity the manifest marks as launcher, as the launcher would, and lets it settle. */
    static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when the manifest has no launcher activity, and the next line
        // then throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).get();
    }

    /** Starts the photo viewer at the index, as a tap on the index does, and lets it settle. */
    static ActivityController<Gallery120478_Content> startViewer(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery120478_Content.class);
        intent.putExtra("index_position", index);
        return start(Gallery120478_Content.class, intent);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) throws Exception {
        // The app's background tasks still run on the platform pool; they are only counted.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                running.incrementAndGet();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // In finally so a task that throws still lowers the count; otherwise
                            // every later wait would run out.
                            running.decrementAndGet();
                        }
                    }
                });
            }
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        finishPendingWork();
        return controller;
    }

    /** Lets the work the app started finish: its background image loads and the main looper. */
    static void finishPendingWork() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. On timeout it returns without error, and the
        // test's own assertions then fail.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, since a finished task posts its result to the main looper, and
            // that may start more loads. Both must be quiet at the same time.
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
