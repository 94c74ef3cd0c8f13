/*
 * Checks FileUtil.getMimeType under Robolectric. For a content Uri the answer comes from the
 * registered provider, whatever the name ends with. For a file Uri the answer comes from the
 * extension, and a path with no extension or an unknown one gives null.
 */
package com.ralravio.videorecovery.filerecovery.utilts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The MIME type of a content or file Uri. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void contentUriAsksItsProviderAndFileUriGoesByExtension() {
        Robolectric.setupContentProvider(TypeProvider.class, "files.example");
        // The name ends in .json, but the provider's video/mp4 wins, which shows that content Uris
        // are not judged by extension.
        assertEquals("video/mp4", FileUtil.getMimeType(RuntimeEnvironment.getApplication(), Uri.parse("content://files.example/clip.json")));
        // The upper-case PNG extension still maps to image/png.
        assertEquals("image/png", FileUtil.getMimeType(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/DCIM/photo.PNG")));
        assertEquals("application/json", FileUtil.getMimeType(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/data.json")));
        // A name with no extension gives null rather than a fallback type.
        assertNull(FileUtil.getMimeType(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/recovered")));
        assertNull(FileUtil.getMimeType(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/file.unknownext")));
    }

    /**
     * A minimal provider whose getType answers video/mp4 for every Uri; the other methods are
     * stubs that the abstract class requires.
     */
    public static class TypeProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
