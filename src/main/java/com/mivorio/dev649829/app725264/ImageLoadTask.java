/*
 * Decodes an image asset on a background thread and hands the result to an image view when done.
 * ImageCache.loadBitmap starts the task when the image is not cached. The tag check in
 * onPostExecute keeps the image from reaching a view whose tag has since moved to another asset.
 */
package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and shows it in the view while the view's tag
 * still names the asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Context context = imageView.getContext();
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            // The image is cached from the background thread, so later loadBitmap calls for this
            // path find it without starting a new task.
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // If the asset can't be opened or read, the task returns null, which onPostExecute
            // skips, so the view keeps what it had.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as loaded; the gallery test relies on this null tag.
            imageView.setTag(null);
        }
    }
}
