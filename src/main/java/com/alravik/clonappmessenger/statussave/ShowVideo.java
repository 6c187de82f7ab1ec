/*
 * Full-screen player for one video. It reads the "video" string extra as a Uri, attaches a
 * MediaController for play and seek controls, and starts playback right away.
 */
package com.alravik.clonappmessenger.statussave;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class ShowVideo extends AppCompatActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // A missing extra gives null, and Uri.parse throws on null, so every caller must supply
        // it.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        videoView.start();
    }
}
