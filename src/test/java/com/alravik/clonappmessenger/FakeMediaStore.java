/*
 * Serves as the media content provider in tests. Each insert keeps a copy of its values and
 * creates an empty temp file. The returned Uri ends in the row's index, which openFile and update
 * parse back to find that row's file or values. Tests then inspect rows, and bytes gives what the
 * code under test wrote.
 */
package com.alravik.clonappmessenger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore, which Robolectric lacks: keeps each inserted row and the bytes written to it. */
public class FakeMediaStore extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();
    public final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        try {
            files.add(Files.createTempFile("media", ".bin").toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Uri.withAppendedPath(uri, String.valueOf(rows.size() - 1));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always opens read-write, whatever mode is asked. A last segment that is not a row index
        // throws NumberFormatException.
        return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment())),
                ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // putAll merges, so an update such as clearing IS_PENDING replaces only the keys it names
        // and keeps the rest of the row.
        rows.get(Integer.parseInt(uri.getLastPathSegment())).putAll(values);
        return 1;
    }

    public byte[] bytes(int row) throws IOException {
        return Files.readAllBytes(files.get(row).toPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
