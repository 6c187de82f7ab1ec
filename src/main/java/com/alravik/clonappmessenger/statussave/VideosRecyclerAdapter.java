/*
 * Displays status videos in a RecyclerView grid and lets the user save, play or share each one. It
 * has two data paths chosen by checkis11: on API 30 and later it reads filesList2 (myDetails items
 * with content URIs), otherwise filesList (plain Files). getItemCount and onBindViewHolder both
 * read the list checkis11 selects, so the adapter must be built with the constructor whose list
 * matches the device's API level, or the other list is null. Saving on the newer path copies into
 * app-specific storage, then moveToDownloads hands the copy to moveFile, which publishes it
 * through the MediaStore; the older path uses copyFile into a fixed absolute folder.
 */
package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VideosRecyclerAdapter extends RecyclerView.Adapter<VideosRecyclerAdapter.MyViewHolder>{

    /**
     * Used only below API 30; set only by the first constructor, null when the second is used.
     */
    private ArrayList<File> filesList;
    /**
     * Used only on API 30 and later; each item supplies the content uri and fileName read by the
     * click handlers.
     */
    private ArrayList<myDetails> filesList2;
    /**
     * Only the older save path uses this; the file name is appended directly, so the trailing
     * slash is needed, e.g. "a.mp4" becomes ".../ClonappStorySaved/a.mp4".
     */
    private static String DIRECTORY_TO_SAVE_MEDIA_NOW = "/storage/emulated/0/Download/ClonappStorySaved/";
    public Activity activity;

    public VideosRecyclerAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    public VideosRecyclerAdapter(ArrayList<myDetails> details, FragmentActivity activity) {
        this.filesList2 = details;
        this.activity = activity;
    }

    /**
     * The file passed in is deleted once its copy has been published, so callers should pass a
     * temporary copy.
     */
    public static void moveToDownloads(File file, Context context) throws IOException {
        moveFile(file, context);
    }

    public static String getSaveDirectory() {
        return DIRECTORY_TO_SAVE_MEDIA_NOW;
    }
    /**
     * Creates missing parent folders and an empty destination, copies src.size() bytes from
     * position 0 via transferFrom, then broadcasts a media scan so the copy shows up in media
     * apps. An existing destination is truncated by FileOutputStream, so saving the same name
     * again overwrites it.
     */
    public static void copyFile(File source, File destination, Activity activity) throws IOException {

        if (!destination.getParentFile().exists())
            destination.getParentFile().mkdirs();

        if (!destination.exists()) {
            destination.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(destination).getChannel();
            dst.transferFrom(src, 0, src.size());

            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileContentUri = Uri.fromFile(destination);
            mediaScannerIntent.setData(fileContentUri);

            activity.sendBroadcast(mediaScannerIntent);

        } finally {
            if (src != null)
                src.close();

            if (dst != null)
                dst.close();
        }
    }
    // Copies the file into Download/ClonappStorySaved through the MediaStore, then deletes the original
    private static void moveFile(File file, Context context) throws IOException {
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds; IS_PENDING 1 keeps the new item
        // hidden from other apps while bytes are still being written.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/ClonappStorySaved");
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "file/*");
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // insert returns the uri of the new MediaStore row, which is then opened for writing.
        Uri destinationUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), values);
        // Try-with-resources closes in, out and pfd in reverse order after the copy loop.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(destinationUri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream in = new FileInputStream(file)) {

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (destinationUri != null) context.getContentResolver().delete(destinationUri, null, null);
            throw new IOException(e);
        }

        // Clearing first means the update changes only IS_PENDING, which makes the finished item
        // visible.
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        context.getContentResolver().update(destinationUri, values, null, null);

        file.delete();

    }

    // True on Android 11 (API 30) and later
    public boolean checkis11()
    {
        boolean returncase=false;
        try{
            // SDK_INT above Q means API 30 or later.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q)
            {
                returncase=true;
            }
        }catch(Exception e){

        }
        return returncase;
    }

    @Override

    public int getItemCount() {
        // Must read the same list that onBindViewHolder indexes, or positions would go out of
        // range.
        if(checkis11())return filesList2.size();
        else return filesList.size();
    }

    /**
     * Each holder starts with the primary layout visible and the secondary layout invisible.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView saveButton;
        public TextView shareButton;

        public LinearLayout primaryLayout;
        public LinearLayout secondaryLayout;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.videos_thumbnail);
            saveButton = view.findViewById(R.id.save_video);
            primaryLayout = view.findViewById(R.id.ll);
            primaryLayout.setVisibility(View.VISIBLE);
            secondaryLayout = view.findViewById(R.id.ll2);
            secondaryLayout.setVisibility(View.INVISIBLE);
            shareButton=view.findViewById(R.id.share_pic);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videos_item_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideosRecyclerAdapter.MyViewHolder holder, final int position) {
        if (checkis11()) {
            final myDetails details = filesList2.get(position);
            RequestManager rq = Glide.with(activity);
            // Glide loads a frame from the content uri into the thumbnail.
            rq.load(details.getUri()).into(holder.thumbnail);
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File saveDir;
                    // Temporary copy target inside app-specific external storage; moveToDownloads
                    // later deletes the copy made here.
                    saveDir = new File(activity.getExternalFilesDir(null), "/Status/Videos/");
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    // The stream is copied in 4096-byte chunks into saveDir/fileName, then
                    // published; the snackbar appears only if no exception was thrown, since
                    // failures are only printed and the user sees nothing.
                    try (InputStream in = activity.getContentResolver().openInputStream(details.uri);) {
                        File file = new File(saveDir, details.fileName);
                        try (OutputStream out = new FileOutputStream(file);) {
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            while ((bytesRead = in.read(buffer)) != -1)
                                out.write(buffer, 0, bytesRead);
                            out.flush();
                            moveToDownloads(file, activity);
                            Snackbar.make(view, "Story Saved!", Snackbar.LENGTH_LONG).setActionTextColor(activity.getResources().getColor(android.R.color.background_light)).show();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ShowVideo receives the video location as a string extra named "video".
                    Intent startIntent = new Intent(activity, ShowVideo.class);
                    startIntent.putExtra("video", details.uri.toString());
                    activity.startActivity(startIntent);
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content uri is shared as-is, with read permission granted to the
                    // receiving app.
                    Uri uri = details.uri;
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(Intent.createChooser(intent, "Share Video"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                    }


                }
            });
        } else {
            // Older path: items are plain Files, so thumbnail, play and share all work from the
            // file's path.
            final File file = filesList.get(position);
            RequestManager rq = Glide.with(activity);
            Uri uri=Uri.fromFile(file);
            rq.load(uri).into(holder.thumbnail);
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Destination is the fixed save folder plus the original name; the source
                        // file is copied, not moved.
                        copyFile(file, new File(getSaveDirectory() + file.getName()), activity);
                        Snackbar.make(view, "Story Saved!", Snackbar.LENGTH_LONG).setActionTextColor(activity.getResources().getColor(android.R.color.background_light)).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startIntent = new Intent(activity, ShowVideo.class);
                    // A file uri string is passed to ShowVideo, unlike the content uri used on the
                    // newer path.
                    startIntent.putExtra("video", Uri.fromFile(file).toString());
                    activity.startActivity(startIntent);

                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilding the File from the uri's path yields the same path as file.
                    File file2 = new File(Uri.parse(Uri.fromFile(file).toString()).getPath());
                    // getUriForFile turns the path into a content uri under this authority, so the
                    // receiving app can read it through the permission grant below.
                    Uri uri = FileProvider.getUriForFile(activity, "com.alravik.clonappmessenger.provider", file2);
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("video/mp4");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(Intent.createChooser(intent, "Share Video"));

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


}
