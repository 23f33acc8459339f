/*
 * Serves files bundled in the app's assets through content URIs, read-only. The URI path, minus
 * its leading slash, is the asset name. openAssetFile opens it and openTypedAssetFile delegates to
 * it. query returns a one-row cursor with the display name, the size when it is known, and a fixed
 * JPEG MIME type. Insert, update and delete change nothing, and openFile returns null.
 */
package com.mivorio.dev649829.app725264;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String getErrorMessage(Uri uri) {
        // Builds the error text from a string resource, with the URI as its argument.
        Context c = MivorioApplication.getAppContext();

        return c.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {return 0;}

    @Override
    public String getType(Uri uri) {return "image/jpeg";}

    @Override
    public Uri insert(Uri uri, ContentValues values) {return null;}

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        // Drops the leading slash, e.g. the path "/img/a.jpg" becomes the asset name "img/a.jpg".
        path = path.substring(1);
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {return null;}

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The MIME filter and options are ignored, and the asset is always opened for reading.
        return openAssetFile(uri, "r");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        long fileLength = 0;
        if (path != null && !path.isEmpty()) {
            try {
                // The descriptor is opened only to read its length and is closed right away.
                AssetFileDescriptor assetFd = assetManager.openFd(path.substring(1));
                if (assetFd != null) {
                    fileLength = assetFd.getLength();
                    assetFd.close();
                }
            } catch (IOException e) {
            }
        }
        String columns[];
        // A length of 0 means the lookup failed or the asset is empty, and in that case the SIZE
        // column is left out.
        if (fileLength == 0) {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA };
        } else {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA };
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileLength == 0) {
            // The DATA column holds the last path segment, not a filesystem path, e.g. "a.jpg" for
            // "/img/a.jpg".
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg",
                    uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileLength, "image/jpeg",
                    uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {return 0;}
}
