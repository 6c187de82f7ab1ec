package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter over local image files. Deletes go through SavedPictures.deletestory, which
 * confirms first and then rebuilds the list.
 */
public class SavedPicturesRecyclerAdapter extends RecyclerView.Adapter<SavedPicturesRecyclerAdapter.MyViewHolder> {
    private ArrayList<File> filesList;
    private Activity activity;

    //directory where the saved story images are kept
    private static final String DIRECTORY_TO_SAVE_MEDIA_NOW = "/storage/emulated/0/Clonapp Messenger Media/Clonapp Stories Images/";

    public SavedPicturesRecyclerAdapter(ArrayList<File> files, Activity act) {
        filesList = files;
        activity = act;

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout secondLayout;
        public LinearLayout hiddenLayout;
        public TextView deleteButton;
        public TextView shareButton;

        /**
         * Visibility is set once per holder, not per bind, so it holds for every row the holder is
         * recycled into.
         */
        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.pictures_thumbnail);
            hiddenLayout = view.findViewById(R.id.ll);
            hiddenLayout.setVisibility(View.INVISIBLE);
            secondLayout = view.findViewById(R.id.ll2);
            secondLayout.setVisibility(View.VISIBLE);
            deleteButton = view.findViewById(R.id.delete_picture);
            shareButton = view.findViewById(R.id.share_pic2);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_item_view, parent, false);
        return new MyViewHolder(view);
    }

    public static Activity getActivity(SavedPicturesRecyclerAdapter adapter){
        return adapter.activity;
    }

    //show the image in a dialog with share and delete buttons
    public void aboutDialog(final File file) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.show_image_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Button btnSave = dialog.findViewById(R.id.button5);
        // The save button is hidden here. This dialog only shares or deletes.
        btnSave.setVisibility(View.GONE);
        final Button btnShare = dialog.findViewById(R.id.button8);
        final Button btnDelete = dialog.findViewById(R.id.button10);
        final ImageView show_imageView = dialog.findViewById(R.id.imageView5);
        ImageView back = dialog.findViewById(R.id.flashback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //display the image
        RequestOptions requestOption = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(file.getAbsolutePath()).apply(requestOption).into(show_imageView);
        //set the click button, in this case it is the delete button but represented as a rubbish bin
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // deletestory opens its own confirmation. This dialog is closed at once, before
                // the user answers there.
                SavedPictures.deletestory(file,getActivity(SavedPicturesRecyclerAdapter.this));
                dialog.dismiss();
            }
        });
        //share the image through the system chooser
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //create a uri from the FileProvider class from files in the form of uri i.e content://uri..........
                Uri imageUri = FileProvider.getUriForFile(getActivity(SavedPicturesRecyclerAdapter.this),
                        "com.alravik.clonappmessenger.provider",
                        new File(Uri.parse(Uri.fromFile(file).toString()).getPath()));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The MIME type is always image/jpeg, even for .png files.
                shareIntent.setType("image/jpeg");
                // Without the read grant, the receiving app cannot open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    getActivity(SavedPicturesRecyclerAdapter.this).startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(SavedPicturesRecyclerAdapter.this), "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    //attach files from the array list into the adapter to be seen
    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        final File file = filesList.get(i);
        //request the image in different sizes and save in the cache for reuse
        //It will be used again when required in different dimensions than was originally requested.
        RequestOptions requestOption = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide loads by absolute path. DiskCacheStrategy.ALL keeps both the source and the
        // resized results, so later requests at other sizes reuse them.
        Glide.with(activity).load(file.getAbsolutePath())
                .apply(requestOption)
                .into(holder.thumbnail);
        //this is the on click listener when you click on the image shown to preview in a dialog
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog(file);
            }
        });
        //When you click on the rubbish bin, this delete
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedPictures.deletestory(file,getActivity(SavedPicturesRecyclerAdapter.this));
            }
        });
        holder.shareButton.setOnClickListener(v -> {
            //create the uri holding the data of a file name from a path
            Uri imageUri = FileProvider.getUriForFile(activity,
                    "com.alravik.clonappmessenger.provider",
                    new File(Uri.parse(Uri.fromFile(file).toString()).getPath()));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
            }
        });
    }

}
