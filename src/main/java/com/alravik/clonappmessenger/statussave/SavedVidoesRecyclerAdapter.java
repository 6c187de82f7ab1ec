/*
 * RecyclerView adapter over a list of video files that reuses SavedPicturesRecyclerAdapter's view
 * holder and its pictures_item_view layout. Each bound row gets a Glide thumbnail and three click
 * handlers: the thumbnail opens ShowVideo, delete hands the file to SavedVideos.deletestory, and
 * share sends a FileProvider Uri through a chooser.
 */
package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

//the saved videos, in the saved pictures' item view: each with delete and share; a tap plays it
public class SavedVidoesRecyclerAdapter extends RecyclerView.Adapter<SavedPicturesRecyclerAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied, so the caller must notify the adapter after changing the
     * list.
     */
    private ArrayList<File> filesList;
    private Activity activity;

    public SavedVidoesRecyclerAdapter(ArrayList<File> files, Activity act) {
        filesList = files;
        activity = act;
    }

    @Override
    public SavedPicturesRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_item_view, parent, false);
        return new SavedPicturesRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    @Override
    public void onBindViewHolder(SavedPicturesRecyclerAdapter.MyViewHolder holder, int i) {
        final File file = filesList.get(i);
        // Glide draws a frame from the local video file as the thumbnail.
        Glide.with(activity).load(Uri.fromFile(file)).into(holder.thumbnail);
        // Listeners are set on every bind because holders are recycled. Each lambda captures this
        // row's file and replaces the previous row's handler.
        holder.thumbnail.setOnClickListener(v -> {
            Intent startIntent = new Intent(activity, ShowVideo.class);
            // ShowVideo reads this back under the same "video" key and parses it with Uri.parse.
            startIntent.putExtra("video", Uri.fromFile(file).toString());
            activity.startActivity(startIntent);
        });
        holder.deleteButton.setOnClickListener(v -> SavedVideos.deletestory(file, activity));
        holder.shareButton.setOnClickListener(v -> {
            // A file Uri cannot be handed to other apps, so the file is exposed through the
            // FileProvider authority. getUriForFile throws if the authority does not match a
            // declared provider or the file lies outside its configured paths.
            Uri videoUri = FileProvider.getUriForFile(activity, "com.alravik.clonappmessenger.provider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType("video/*");
            // The read grant lets the receiving app open the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
