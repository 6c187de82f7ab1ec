/*
 * Lists saved story images and shows them in a two-column grid. On API levels above Q it reads
 * Status/Image under the app's external files directory, otherwise the fixed folder in
 * WHATSAPP_STATUSES_LOCATION. onCreateView builds the grid with a fresh listing. deletestory is
 * called from the item adapter: after the user confirms, it deletes the file, lists the folder
 * again and puts a new adapter on the static picturesRecyclerView, so onCreateView must have run
 * first. getfilesnew is a separate path that reads a persisted Storage Access Framework tree grant
 * and collects the files of one named subfolder.
 */
package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.R;

import java.io.File;
import java.util.ArrayList;

public class SavedPictures extends Fragment {
    /**
     * These fields are static so deletestory can reach the grid without a fragment instance; they
     * hold whatever the most recent onCreateView set.
     */
    public static RecyclerView picturesRecyclerView;
    public static RecyclerView.LayoutManager layoutManager;
    /**
     * Only deletestory assigns this field; onCreateView uses its own local adapter, so the field
     * stays null until the first confirmed delete.
     */
    public static SavedPicturesRecyclerAdapter adapter;

    /**
     * Folder used when checkis11 returns false, that is on API 29 and below.
     */
    private static final String WHATSAPP_STATUSES_LOCATION = "/storage/emulated/0/Clonapp Messenger Media/Clonapp Stories Images/";

    //list the saved story images in the given directory
    public static ArrayList listStoryFiles(File directory) {
        // Public entry to the private image filter, used by deletestory to rebuild the list.
        return getListFiles(directory);

    }


    /**
     * Tells whether the device runs API 30 or later, which selects the app-specific folder over
     * the fixed path; for example SDK_INT 29 gives false and 30 gives true.
     */
    public static boolean checkis11() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }




    //ask for confirmation, delete the file and reload the list
    public static void deletestory(final File file, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete story");
        builder.setMessage(Html.fromHtml("Are you sure about that?"));

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Continue with delete operation
                file.delete();
                // The rebuild reads the same folder that onCreateView chose, so the deleted file
                // is gone from the new list.
                if (checkis11()){
                    adapter = new SavedPicturesRecyclerAdapter(listStoryFiles(new File(activity.getExternalFilesDir(null) , "/Status/Image/")), activity);

                }else {
                    adapter = new SavedPicturesRecyclerAdapter(listStoryFiles(new File(WHATSAPP_STATUSES_LOCATION)), activity);

                }
                adapter.notifyDataSetChanged();
                // A new adapter is set instead of changing the old one's list, because the old
                // adapter holds its own list that this class cannot reach.
                picturesRecyclerView.setAdapter(adapter);
            }
        })

                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Keeps only names ending in .jpg, .png or .jpeg. The match is case-sensitive, so "a.JPG" is
     * left out.
     */
    private static ArrayList<File> getListFiles(File parentDir) {
        Log.d("klajsdlkas", parentDir.getAbsolutePath());
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read; that case yields an
        // empty list and logs "empty".
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg") ||file.getName().endsWith(".png") || file.getName().endsWith(".jpeg") ){
                    Log.d("klajsdlkas", file.getName());
                    // File.equals compares paths, so the same path is never added twice.
                    if (!inFiles.contains(file)){
                        inFiles.add(file);
                    }}

            }

        } else {
            Log.d("klajsdlkas", "empty");
        }
        return inFiles;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);
        picturesRecyclerView = view.findViewById(R.id.pictures_recyclerView);
        // Two columns: items fill left to right, then wrap to the next row.
        layoutManager = new GridLayoutManager(getContext(), 2);
        picturesRecyclerView.setLayoutManager(layoutManager);
        SavedPicturesRecyclerAdapter adapter;
        if (checkis11()){
            adapter = new SavedPicturesRecyclerAdapter(getListFiles(new File(getActivity().getExternalFilesDir(null) , "/Status/Image/")) , getActivity());

        }else {
            adapter = new SavedPicturesRecyclerAdapter(getListFiles(new File(WHATSAPP_STATUSES_LOCATION)) , getActivity());

        }

        picturesRecyclerView.setAdapter(adapter);

        return view;
    }


    /**
     * Takes the first persisted URI grant as the tree root and queries its children, newest first.
     * For each child folder whose display name equals dirctoryname, it queries that folder's
     * children. Every entry that is not a folder becomes a myDetails with its name, modification
     * time, a built document URI and its document ID. If no grant exists, get(0) throws, and the
     * catch returns an empty list.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static ArrayList<myDetails> getfilesnew(Context context, String dirctoryname) {
        DocumentFile originaldir;
        ArrayList<myDetails> lists = new ArrayList<>();
        try {
            originaldir = DocumentFile.fromTreeUri(context, context.getContentResolver().getPersistedUriPermissions().get(0).getUri());
            ContentResolver contentResolver = context.getContentResolver();
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(originaldir.getUri(), DocumentsContract.getTreeDocumentId(originaldir.getUri()));
            Cursor cursor = contentResolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, "last_modified desc");
            while (true) {
                try {
                    if (!cursor.moveToNext()) {
                        cursor.close();
                        return lists;
                    }
                    String documentid = cursor.getString(0);
                    String name = cursor.getString(1);
                    String mimeType = cursor.getString(2);
                    // Modification time is read as text and parsed. A null or non-numeric value
                    // throws, which ends the walk and returns the entries found so far.
                    long documentLastModified = Long.parseLong(cursor.getString(3));
                    Uri documenturi = DocumentsContract.buildDocumentUriUsingTree(originaldir.getUri(), DocumentsContract.getTreeDocumentId(originaldir.getUri()) + "/" + name);

                    Log.d("aklsjdlkas", documenturi.getPath());
                    Log.d("aklsjdlkas", childrenUri.getPath());
                    Log.d("aklsjdlkas", name);

                    // Folders carry the MIME type vnd.android.document/directory, so a substring
                    // check on "/directory" picks them out.
                    if (mimeType.contains("/directory") && name.equals(dirctoryname)) {
                        Log.d("aklsjdlkas", "yes same");
                        // The child query uses the document ID from the cursor row, not the URI
                        // built from the display name.
                        Cursor cursorchild = contentResolver.query(DocumentsContract.buildChildDocumentsUriUsingTree(childrenUri, documentid), new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED}, null, null, "last_modified desc");
                        try {
                            while (cursorchild.moveToNext()) {
                                String idforstory = cursorchild.getString(0);
                                String thumbnailname = cursorchild.getString(1);
                                Log.d("aklsjdlkas", thumbnailname);
                                if (!cursorchild.getString(2).contains("/directory")) {
                                    long storyLastModified = Long.parseLong(cursorchild.getString(3));
                                    // The story URI's document ID is the tree ID plus "/" + folder
                                    // name + "/" + file name.
                                    Uri storyuri = DocumentsContract.buildDocumentUriUsingTree(documenturi, DocumentsContract.getTreeDocumentId(documenturi) + "/" + name + "/" + thumbnailname);
                                    lists.add(new myDetails(thumbnailname, storyLastModified, storyuri, idforstory));
                                }
                            }
                        } finally {
                            // Closes the child cursor even when parsing a row throws.
                            cursorchild.close();
                        }
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
        } catch (Exception e) {
            // Returns the partly filled list, so callers cannot tell a failure from a short
            // result.
            return lists;
        }
    }
}
