/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: insert
 * records a file by DISPLAY_NAME and RELATIVE_PATH, query lists the records, and openFile opens
 * the file under external storage (<external>/<RELATIVE_PATH>/<DISPLAY_NAME>), where FileChooser
 * looks for backups. Registered by TestHosts for the start command and the tests.
 */
package com.teltanix.thaiastrolite.hosts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<String[]> rows = new ArrayList<>(); // {relative path with a trailing '/', display name}

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaColumns.RELATIVE_PATH);
        if (path == null) path = Environment.DIRECTORY_PICTURES;
        rows.add(new String[]{path.endsWith("/") ? path : path + "/", values.getAsString(MediaColumns.DISPLAY_NAME)});
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.RELATIVE_PATH, MediaColumns.DATA});
        long one = parseId(uri);
        for (int i = 0; i < rows.size(); i++) {
            String[] r = rows.get(i);
            // Only a selection that names RELATIVE_PATH filters rows, and only by its first
            // argument. Projection and sort order are ignored.
            boolean pathMatches = args == null || args.length == 0 || !selection.contains(MediaColumns.RELATIVE_PATH) || args[0].equals(r[0]);
            if ((one < 0 || one == i + 1) && pathMatches)
                c.addRow(new Object[]{i + 1, r[1], r[0], file(i + 1).getAbsolutePath()});
        }
        return c;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File f = file(parseId(uri));
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode.equals("w") ? "rwt" : mode));
    }

    private static long parseId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private File file(long id) {
        String[] r = rows.get((int) id - 1);
        return new File(Environment.getExternalStorageDirectory(), r[0] + r[1]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Deletes nothing and reports 0 rows, unlike the device's media provider, which removes
     * matching items.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
