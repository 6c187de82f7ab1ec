/*
 * Shows saved status pictures in a RecyclerView and lets the user save or share each one, either
 * from its row or from a full-size dialog. checkis11 picks one of two data paths. On SDK levels
 * above Q the adapter reads filesList2, a list of myDetails content URIs; on lower levels it reads
 * filesList, a list of plain Files. The constructor used must match that check, because the other
 * list stays null. Saving on the File path copies the file into a fixed Download folder and asks
 * the media scanner to index it. Saving on the URI path decodes the image, writes it as PNG into
 * app-specific storage, then publishFile copies it into MediaStore under
 * Download/ClonappStorySaved and deletes the temporary file.
 */
package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PicturesRecyclerAdapter extends RecyclerView.Adapter<PicturesRecyclerAdapter.MyViewHolder> {

    /**
     * Shared by both data paths and both dialogs. It is the Glide context, the source of the
     * content resolver and external files dir, the dialog owner and the activity that starts the
     * share chooser.
     */
    private final Activity activity;
    /**
     * Set only by the File constructor and read only when checkis11 is false; it is null after the
     * myDetails constructor.
     */
    private ArrayList<File> filesList;
    /**
     * Set only by the myDetails constructor and read only when checkis11 is true; it is null after
     * the File constructor.
     */
    private ArrayList<myDetails> filesList2;
    /**
     * Ends in a slash so callers append the file name directly, e.g. "a.jpg" becomes
     * .../ClonappStorySaved/a.jpg. The folder name matches the relative path that moveFile gives
     * MediaStore.
     */
    private static final String DIRECTORY_TO_SAVE_MEDIA_NOW = "/storage/emulated/0/Download/ClonappStorySaved/";

    /**
     * Caches the views of pictures_item_view so that binding does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public TextView saveLabel;
        public TextView shareLabel;
        public LinearLayout layoutPrimary;
        public LinearLayout layoutSecondary;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutPrimary = itemView.findViewById(R.id.ll);
            // The primary layout is made visible and the secondary one INVISIBLE, which keeps its
            // space. Binding never changes either, so every row shows the same state.
            layoutPrimary.setVisibility(View.VISIBLE);
            layoutSecondary = itemView.findViewById(R.id.ll2);
            layoutSecondary.setVisibility(View.INVISIBLE);
            thumbnail = itemView.findViewById(R.id.pictures_thumbnail);
            saveLabel = itemView.findViewById(R.id.save_picture);
            shareLabel = itemView.findViewById(R.id.share_pic);
        }
    }

    /**
     * Lists stored by the File constructor are read only on SDK Q and below. The two constructors
     * erase to the same list type, so they are told apart only by the Activity vs FragmentActivity
     * parameter.
     */
    public PicturesRecyclerAdapter(ArrayList<File> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
    }

    /**
     * The myDetails constructor is meant for SDK levels above Q, where filesList2 is the list that
     * getItemCount and onBindViewHolder read.
     */
    public PicturesRecyclerAdapter(ArrayList<myDetails> filesList, FragmentActivity activity) {
        this.filesList2 = filesList;
        this.activity = activity;
    }
    /**
     * Delegates to moveFile. On success the given file no longer exists, because moveFile deletes
     * it after copying.
     */
    public static void publishFile(File app, Context context) throws IOException {
        moveFile(app, context);
    }

    /**
     * Creates missing parent folders and the target file, then copies the whole source from
     * position 0. An existing target is truncated and overwritten. The media-scan broadcast runs
     * only after the transfer returns, so a failed copy is not announced. The finally block closes
     * whichever channels were opened, even when the transfer throws.
     */
    public static void copyFile(File fromFile, File toFile, Activity activity) throws IOException {
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (!toFile.exists()) {
            toFile.createNewFile();
        }

        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = new FileInputStream(fromFile).getChannel();
            toChannel = new FileOutputStream(toFile).getChannel();
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());

            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent1.setData(Uri.fromFile(toFile));
            activity.sendBroadcast(intent1);
        } finally {
            if (fromChannel != null) {
                fromChannel.close();
            }
            if (toChannel != null) {
                toChannel.close();
            }
        }

    }


    /**
     * Publishes a file through MediaStore instead of a file path. The row is inserted with
     * IS_PENDING set to 1, so other apps do not see it while bytes are written. The contents are
     * then copied, the pending flag is cleared, and the source is deleted. RELATIVE_PATH and
     * IS_PENDING exist only from Q on; in this class the method is reached only through
     * publishFile on the branch where checkis11 is true.
     */
    private static void moveFile(File file, Context context) throws IOException {
        Uri mediaStoreUri = null;
        ContentValues newFile = new ContentValues();
        newFile.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/ClonappStorySaved");
        newFile.put(MediaStore.Files.FileColumns.TITLE, file.getName());
        newFile.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        newFile.put(MediaStore.Files.FileColumns.MIME_TYPE, "file/*");
        // DATE_ADDED is in seconds and DATE_TAKEN is in milliseconds. The integer division drops
        // the remainder, e.g. 5250 ms stores 5.
        newFile.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        newFile.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        newFile.put(MediaStore.Files.FileColumns.IS_PENDING , 1);
        Uri collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The returned URI names the new row. It is used for writing, for deleting the row on
        // failure and for the final update.
        mediaStoreUri = context.getContentResolver().insert(collection, newFile);

        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(mediaStoreUri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(file)) {

            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream, and the > 0 test ends the loop. Each pass writes
            // only the len bytes actually read from the 8192-byte buffer.
            while ((len = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or copying removes the half-written row, then is rethrown
            // as an IOException so callers' catch blocks still see it.
            if (mediaStoreUri != null) context.getContentResolver().delete(mediaStoreUri, null, null);
            throw new IOException(e);
        }

        // The values are cleared so the update changes only IS_PENDING and leaves the columns set
        // at insert time as they are.
        newFile.clear();
        newFile.put(MediaStore.Files.FileColumns.IS_PENDING , 0);
        context.getContentResolver().update(mediaStoreUri, newFile, null, null);

        // The result of delete is ignored, so a failed delete does not affect the saved copy.
        file.delete();  //make sure to delete original file

    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_item_view, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Every bind replaces all three listeners, so a recycled holder never acts on the item it
     * showed before. The branch uses the same checkis11 test as getItemCount, so position always
     * indexes the list that was counted.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (checkis11()) {
            final myDetails myfile = filesList2.get(position);

            // Keeps the memory cache on, and DiskCacheStrategy.ALL stores both the source and the
            // resized result, so scrolling back reloads from cache.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(myfile.getUri()).apply(requestOptions).into(holder.thumbnail);

            holder.saveLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getExternalFilesDir is the app's own folder, so writing there needs no
                        // storage permission. mkdirs creates every missing level.
                        File directory = new File(activity.getExternalFilesDir(null), "/Status/Image/");
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        // Decodes the full image from the content URI. A failure here is caught by
                        // the outer catch, and nothing is written.
                        Bitmap image = MediaStore.Images.Media.getBitmap(
                                activity.getContentResolver(),
                                myfile.uri);
                        // The file keeps myfile.fileName whatever its extension, even though the
                        // bytes written below are PNG.
                        final File dest = new File(directory, myfile.fileName);

                        try {
                            // The || short-circuits: createNewFile runs only when the file is
                            // missing, and a false result from it becomes an IOException.
                            if (!(dest.exists() || dest.createNewFile())) {
                                throw new IOException("Cant able to create file");
                            }

                            // FileOutputStream truncates an existing dest, so saving the same item
                            // twice replaces the earlier bytes.
                            OutputStream os = new FileOutputStream(dest);
                            image.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.close();

                            // The Snackbar is reached only when publishFile returns normally, so a
                            // failed write or publish shows nothing to the user.
                            publishFile(dest, activity);
                            Snackbar.make(v, "Story Saved!", Snackbar.LENGTH_LONG).setActionTextColor(activity.getResources().getColor(android.R.color.background_light)).show();
                        } catch (IOException e) {
                            // Catches failures in creating, writing or publishing dest; they are
                            // only logged.
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        // Catches failures from getBitmap; they are also only logged.
                        e.printStackTrace();
                    }

                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aboutDialog2(myfile);
                    Log.d("delete it", "deleted!");
                }
            });

            holder.shareLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content URI is shared as is. The read-grant flag below lets the
                    // receiving app open it.
                    Uri uri = myfile.uri;

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/jpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        // The chooser lists every app that accepts an image/jpeg send; when none
                        // can start, the catch shows a toast instead of crashing.
                        activity.startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // This branch handles SDK Q and below, working with File objects and absolute paths.
            final File file = filesList.get(position);

            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(file.getAbsolutePath()).apply(requestOptions).into(holder.thumbnail);

            holder.saveLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The target is the fixed folder plus the source's name, so a picture
                        // saved twice overwrites the earlier copy.
                        copyFile(file, new File(DIRECTORY_TO_SAVE_MEDIA_NOW + file.getName()), activity);
                        Snackbar.make(v, "Story Saved!", Snackbar.LENGTH_LONG).setActionTextColor(activity.getResources().getColor(android.R.color.background_light)).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aboutDialog(file);
                }
            });

            holder.shareLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is turned into a file URI and back into a path, then into a content
                    // URI under the app's FileProvider authority. That content URI is what gets
                    // shared, not a raw file URI.
                    Uri uri = FileProvider.getUriForFile(activity, "com.alravik.clonappmessenger.provider", new File(Uri.parse(Uri.fromFile(file).toString()).getPath()));

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/jpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        activity.startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Static accessor that returns the adapter's activity.
     */
    public static Activity getActivity(PicturesRecyclerAdapter picturesRecyclerAdapter) {
        return picturesRecyclerAdapter.activity;
    }



    /**
     * Opens the full-size view for a File item. Its save and share act like the row's, and the
     * favourite button is hidden.
     */
    public void aboutDialog(File file) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.show_image_dialog);
        // The window fills the screen width and wraps its height. The transparent background lets
        // the dialog layout's own drawing show.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button save = dialog.findViewById(R.id.button5);
        Button share = dialog.findViewById(R.id.button8);
        Button addFav = dialog.findViewById(R.id.button10);
        // GONE also removes the button's space from the layout.
        addFav.setVisibility(View.GONE);
        ImageView imageView = dialog.findViewById(R.id.imageView5);

        ImageView back = dialog.findViewById(R.id.flashback);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Uses the same path and cache options as the row thumbnail, so the image often loads from
        // cache.
        Glide.with(activity).load(file.getAbsolutePath()).apply(requestOptions).into(imageView);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same copy as the row save: fixed folder plus file name, then a media-scan
                    // broadcast inside copyFile.
                    copyFile(file, new File(DIRECTORY_TO_SAVE_MEDIA_NOW + file.getName()), activity);
                    Snackbar.make(v, "Story Saved!", Snackbar.LENGTH_LONG).setActionTextColor(activity.getResources().getColor(android.R.color.background_light)).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = FileProvider.
                        getUriForFile(activity, "com.alravik.clonappmessenger.provider", new File(Uri.parse(Uri.fromFile(file).toString()).getPath()));

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    activity.startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The dialog is shown only after every listener is attached.
        dialog.show();
    }

    /**
     * Opens the full-size view for a myDetails item. Its save path matches the row save, but it
     * shows no Snackbar afterward.
     */
    public void aboutDialog2(myDetails myfile) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.show_image_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button save = dialog.findViewById(R.id.button5);
        Button share = dialog.findViewById(R.id.button8);
        Button addFav = dialog.findViewById(R.id.button10);
        addFav.setVisibility(View.GONE);

        ImageView imageView = dialog.findViewById(R.id.imageView5);

        ImageView back = dialog.findViewById(R.id.flashback);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(myfile.getUri()).apply(requestOptions).into(imageView);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File directory = new File(activity.getExternalFilesDir(null), "/Status/Image/");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    Bitmap image = MediaStore.Images.Media.getBitmap(
                            activity.getContentResolver(),
                            myfile.uri);
                    final File dest = new File(directory, myfile.fileName);

                    try {
                        if (!(dest.exists() || dest.createNewFile())) {
                            throw new IOException("Cant able to create file");
                        }

                        OutputStream os = new FileOutputStream(dest);
                        image.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.close();

                        // On success dest is moved into MediaStore and deleted; on failure the
                        // exception is only logged.
                        publishFile(dest, activity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The content URI is shared directly, as in the row share on this path.
                Uri uri = myfile.uri;

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    activity.startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Saves a bitmap as JPEG in a folder under Pictures. The path is joined with no separators
     * added: Pictures dir + folderName + current millis + ".jpg". So folderName must start and end
     * with a slash, e.g. "/Fav/" gives .../Pictures/Fav/1712.jpg. Below Q the file is written at
     * that path and indexed through the DATA column. From Q on, the bytes go through a MediaStore
     * output stream, and the path only feeds the bucket values.
     */
    public void addToFav(String folderName, Bitmap theBitmap) {
        String result;
        result = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                folderName +
                System.currentTimeMillis() +
                ".jpg";

        Log.e("resultpath", result);

        File newFile = new File(result);
        // mkdir creates a single level, so it succeeds only when the Pictures dir already exists.
        newFile.getParentFile().mkdir();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, "Photo");
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Edited");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // Below Q the DATA column gives the row the exact file path written next.
            values.put(MediaStore.Images.Media.DATA, result);

            activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = new FileOutputStream(result)) {
                theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Uri contentUri = null;
            File file = new File(result);
            String folder = Environment.DIRECTORY_PICTURES;

            ContentValues values = new ContentValues();
            // From Q on, placement comes from RELATIVE_PATH, Pictures plus "/" plus folderName,
            // not from the file path.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/" + folderName);
            values.put(MediaStore.MediaColumns.TITLE, "Photo");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // The bucket id is the hashCode of the lowercased full path, and the display name is
            // the lowercased file name. Both are derived from the path string built above.
            values.put(MediaStore.MediaColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = activity.getContentResolver();
            Uri insertedImageUri = resolver.insert(contentUri, values);

            // The stream writes into the row just inserted, and try-with-resources closes it after
            // the flush.
            try (OutputStream out = resolver.openOutputStream(insertedImageUri)) {
                theBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when SDK_INT is above Q (29), i.e. level 30 and up; at exactly Q it
     * returns false. The catch is empty, so any error falls back to false.
     */
    public boolean checkis11() {
        boolean isabove11 = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                isabove11 = true;
            }
        } catch (Exception e) {
        }
        return isabove11;
    }

    @Override
    public int getItemCount() {
        // Uses the same check as onBindViewHolder so the count comes from the list that binding
        // reads.
        if (checkis11()) {
            return filesList2.size();
        }
        return filesList.size();
    }
}
