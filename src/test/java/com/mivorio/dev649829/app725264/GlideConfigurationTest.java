/*
 * Loads a bundled photo through Glide into a 64 by 48 bitmap and checks that the decoded bitmap
 * uses ARGB_8888.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideFindsTheModuleAndDecodesPhotosAsArgb8888() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final FutureTarget<Bitmap> target = Glide.with(app)
                .load(Uri.parse("file:///android_asset/Gallery120478/gallery_725264_649829_120478/photo_1.jpg"))
                .asBitmap().into(64, 48);
        final AtomicReference<Object> result = new AtomicReference<>();
        // FutureTarget.get blocks, so it runs on its own thread. Blocking the test thread would
        // stop the paused main looper from running the work the load posts to it.
        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(target.get());
                } catch (Exception e) {
                    // The exception is stored instead of a bitmap, so the final cast fails with
                    // ClassCastException and the test does not hang.
                    result.set(e);
                }
            }
        });
        waiter.start();
        while (waiter.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits 10 ms at a time, idling the looper between waits, until the loader thread
            // ends.
            waiter.join(10);
        }

        assertEquals(Bitmap.Config.ARGB_8888, ((Bitmap) result.get()).getConfig());
    }
}
