/*
 * Fills the activity with a BetterVideoPlayer for the "url" extra. Preparation begins in onCreate,
 * autoplay starts playback once prepared, and leaving the foreground pauses it.
 */
package com.quavedex.HdVideoPlayer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quavedex.HdVideoPlayer.VideoPlayer.BetterVideoPlayer;

/**
 * Plays the network stream whose address Home1Activity passes as "url".
 */
public class live_videos extends AppCompatActivity {

    private BetterVideoPlayer bvp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bvp = new BetterVideoPlayer(this);
        setContentView(bvp);

        bvp.setSource(Uri.parse(getIntent().getStringExtra("url")));
        bvp.setAutoPlay(true);
    }

    @Override
    public void onPause() {
        // The player is only paused here; it is released when the view leaves the window.
        bvp.pause();
        super.onPause();
    }
}
