/*
 * Chooses its list by HiddenFilesFragment.blnIsVideo, taking the hidden video list when the flag
 * is true and ListOfVideoActivity's otherwise, so the starter must set that flag and the position
 * first.
 */
package com.rentario.gallerypro.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
import com.rentario.gallerypro.utils.Glob;

import java.util.ArrayList;

/**
 * Plays the video at Glob.intViewPagerPosition of the list of the screen that opened it.
 */
public class PlayVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        ArrayList<Album> videoList = HiddenFilesFragment.blnIsVideo ? HiddenVideoActivity.videoList : ListOfVideoActivity.videoList;
        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the play controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoList.get(Glob.intViewPagerPosition).strImagePath);
        // start may follow setVideoPath at once; VideoView begins playing when preparation
        // completes.
        videoView.start();
    }
}
