/*
 * Serves external-storage documents to the app under test, backed by Robolectric's external
 * storage directory. Every access first goes through granted, which takes the document id from the
 * URI and checks it against the persisted tree grants. query then either lists a directory's
 * children, one row per file, or describes the single document. openFile gives a read-only
 * descriptor. The write operations do nothing and report zero or null.
 */
package com.alravik.clonappmessenger.statussave;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriPermission;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's external storage documents provider, which Robolectric lacks: documents "primary:PATH" are the
 * files under Robolectric's external storage, readable only inside a tree the app holds a persisted grant for.
 */
public class FakeExternalStorageDocuments extends ContentProvider {
    /**
     * This is the authority the system uses for external storage. Tree URIs built with it in tests
     * resolve to this class once it is registered under this name.
     */
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private File file(String documentId) {
        // The "primary:" prefix is cut off and the rest is taken as a path under external storage.
        // For example, "primary:Android/media/x" becomes the external storage directory plus
        // Android/media/x. The id is expected to carry that prefix.
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    private String granted(Uri uri) {
        // A bare tree URI, tree/ID, has two path segments. tree/ID/document/DOCID has four, and
        // the children form adds a fifth. So more than three segments means a document id is
        // present; otherwise the tree's own id is used.
        String documentId = uri.getPathSegments().size() > 3 ? DocumentsContract.getDocumentId(uri)
                : DocumentsContract.getTreeDocumentId(uri);
        for (UriPermission permission : getContext().getContentResolver().getPersistedUriPermissions()) {
            // The match is a string prefix test. A document id starting with any persisted tree's
            // id is accepted, which covers everything beneath that tree.
            if (documentId.startsWith(DocumentsContract.getTreeDocumentId(permission.getUri()))) {
                return documentId;
            }
        }
        // When no persisted grant matches, the access fails with a SecurityException instead of
        // returning data.
        throw new SecurityException("No grant for " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = granted(uri);
        // A null projection falls back to these four columns, in this order.
        String[] columns = projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean listing = uri.getPath().endsWith("/children");
        // For a children URI the directory is listed. listFiles gives null for a missing path or a
        // plain file, and the loop below turns that into an empty cursor.
        File[] files = listing ? file(documentId).listFiles() : new File[]{file(documentId)};
        for (File child : files == null ? new File[0] : files) {
            // A child's id is the parent id plus "/" and the file name, so ids for nested files
            // keep the "primary:" form that file() expects.
            String childId = listing ? documentId + "/" + child.getName() : documentId;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case Document.COLUMN_DOCUMENT_ID: row[i] = childId; break;
                    case Document.COLUMN_DISPLAY_NAME: row[i] = child.getName(); break;
                    // Every regular file reports the same generic binary type; only directories
                    // are told apart, by MIME_TYPE_DIR.
                    case Document.COLUMN_MIME_TYPE: row[i] = child.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream"; break;
                    // The value is the file's last-modified time in milliseconds, stored as a
                    // string.
                    case Document.COLUMN_LAST_MODIFIED: row[i] = String.valueOf(child.lastModified()); break;
                    // Any other requested column is filled with 0.
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is not used: the file is always opened read-only, and only after the
        // grant check passes.
        return ParcelFileDescriptor.open(file(granted(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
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
