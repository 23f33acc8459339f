/*
 * Reads bundled assets through the app's content provider. The streamed bytes must equal the raw
 * asset bytes. A query must return one row with the file name, byte size, JPEG type and the name
 * as data, and getType must agree. A missing asset must fail with FileNotFoundException, whose
 * message is the app's unable-to-open string with the URI filled in, and its query row has no size
 * column.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority; the path after it is read as an asset path.
     */
    private static final String BASE = "content://com.mivorio.dev649829.app725264.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery120478/gallery_725264_649829_120478/photo_1.jpg";

    @Test
    public void servesTheAssetItsRowAndItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(BASE + PHOTO);
        byte[] expected;
        // The expected bytes come straight from the asset manager, so the test does not depend on
        // what the file contains.
        try (InputStream in = app.getAssets().open(PHOTO)) {
            expected = in.readAllBytes();
        }

        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            // The DATA column carries only the file name, not a filesystem path.
            assertEquals("photo_1.jpg", row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void aMissingAssetIsFileNotFoundNamingTheUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse(BASE + "Gallery120478/missing.jpg");
        try {
            app.getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            // A column index of -1 means the row for a missing asset was built without a SIZE
            // column.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
