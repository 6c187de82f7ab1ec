/*
 * Lists saved story videos and shows them in a two-column grid. It reads .mp4 and .gif files from
 * Status/Videos under the app's external files directory or from the fixed folder, depending on
 * MainActivityDrawer.checkis11. deletestory asks for confirmation, deletes the file, lists the
 * same folder again and sets a new adapter on the static videosRecyclerView. It therefore needs
 * onCreateView to have run first.
 */
package com.alravik.clonappmessenger.statussave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.clonappmessenger.MainActivityDrawer;
import com.alravik.clonappmessenger.R;

import java.io.File;
import java.util.ArrayList;

public class SavedVideos extends Fragment {
    /**
     * Static so that deletestory can reach the grid without a fragment instance.
     */
    public static RecyclerView videosRecyclerView;
    public static RecyclerView.LayoutManager layoutManager;
    /**
     * Only deletestory assigns this field; onCreateView keeps its adapter in a local variable
     * instead.
     */
    public static SavedVidoesRecyclerAdapter adapter;

    /**
     * Folder used when MainActivityDrawer.checkis11 returns false.
     */
    private  static final String WHATSAPP_STATUSES_LOCATION = "/storage/emulated/0/Clonapp Messenger Media/Clonapp Stories Videos/";

    public static ArrayList listStoryFiles(File directory) {
        return getListFiles(directory);
    }

    public static void deletestory(final File file, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete story");
        builder.setMessage(Html.fromHtml("Are you sure about that?"));

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Continue with delete operation
                file.delete();
                // The rebuild picks the folder by the same check as onCreateView, so it lists the
                // folder the grid showed and the deleted file drops out.
                if (MainActivityDrawer.checkis11()){
                    adapter = new SavedVidoesRecyclerAdapter(listStoryFiles(new File(activity.getExternalFilesDir(null) , "/Status/Videos/")), activity);

                }else {
                    adapter = new SavedVidoesRecyclerAdapter(listStoryFiles(new File(WHATSAPP_STATUSES_LOCATION)), activity);
                }
                adapter.notifyDataSetChanged();
                videosRecyclerView.setAdapter(adapter);
            }
        })

                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }

    /**
     * Keeps names ending in .mp4 or .gif, case-sensitive. When listFiles returns null, because the
     * folder is missing or unreadable, the result is an empty list.
     */
    private static ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".gif"))) {
                    // File.equals compares paths, so a path appears at most once.
                    if (!inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }

        }
        return inFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        videosRecyclerView = view.findViewById(R.id.videos_recyclerView);
        layoutManager = new GridLayoutManager(getContext(), 2);
        videosRecyclerView.setLayoutManager(layoutManager);
        // This local variable hides the static field, which keeps its earlier value.
        SavedVidoesRecyclerAdapter adapter;
        if (MainActivityDrawer.checkis11()){
            adapter = new SavedVidoesRecyclerAdapter(getListFiles(new File(getActivity().getExternalFilesDir(null) , "/Status/Videos/")), getActivity());

        }else {
            adapter = new SavedVidoesRecyclerAdapter(getListFiles(new File(WHATSAPP_STATUSES_LOCATION)), getActivity());

        }
        videosRecyclerView.setAdapter(adapter);

        return view;
    }
}
