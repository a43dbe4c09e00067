/*
 * Acts as the media store in tests. install writes one PNG into the app's files folder and
 * registers this provider under MediaStore's authority; after that, every query answers with that
 * one picture.
 */
package cn.com.obdarix.tx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's picture store (MediaStore) as the image picker queries it: one picture. */
public class Gallery extends ContentProvider {
    private static File picture;

    /** Writes a small PNG under the given name and makes it the store's one picture. */
    public static File install(String name) throws IOException {
        // install must run before any query, because query reads the picture field set here.
        picture = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return picture;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        // The row ignores uri and selection and always gives path, name and MIME type in that
        // order, so the caller's projection must have exactly three columns; MatrixCursor rejects
        // a row of any other length.
        cursor.addRow(new Object[]{picture.getAbsolutePath(), picture.getName(), "image/png"});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
