/*
 * Drives BetterVideoPlayer inside HDPlayer through synthetic touch events and direct calls,
 * checking positions, window brightness, music volume and the order of callback events. Each test
 * opens the second row, beta.mp4 at 3723000 ms, paused at 600000 ms, so jumps and seeks in both
 * directions stay inside the video.
 */
package com.quavedex.HdVideoPlayer.VideoPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quavedex.HdVideoPlayer.AppTest;
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.activity.HDPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BetterVideoPlayerTest extends AppTest {

    private HDPlayer activity;
    private BetterVideoPlayer bvp;

    private void open() {
        activity = openPlayer(1);
        bvp = activity.findViewById(R.id.bvp);
        // Once paused, the position changes only through the gestures under test.
        player().pause();
        player().seekTo(600000);
        idle();
    }

    /**
     * x and y are fractions of the view's size, so 0.25 is a quarter of the way across.
     */
    private void touch(int action, float x, float y, long time) {
        bvp.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * bvp.getWidth(), y * bvp.getHeight(), 0));
    }

    private void swipe(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, fromX, fromY, now);
        touch(MotionEvent.ACTION_MOVE, toX, toY, now + 50);
        touch(MotionEvent.ACTION_UP, toX, toY, now + 60);
        idle();
    }

    private void doubleTap(float x) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, 0.5f, now);
        touch(MotionEvent.ACTION_UP, x, 0.5f, now + 10);
        // The second down comes 100 ms after the first, within the double-tap timeout, so the
        // detector reports a double tap.
        touch(MotionEvent.ACTION_DOWN, x, 0.5f, now + 100);
        touch(MotionEvent.ACTION_UP, x, 0.5f, now + 110);
        idle();
    }

    @Test
    public void tapTogglesTheControlsAndDoubleTapSeeksByHalf() {
        open();
        View controls = bvp.findViewById(R.id.bvp_controls);
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f, now);
        touch(MotionEvent.ACTION_UP, 0.5f, 0.5f, now + 10);
        // A single tap is confirmed only after the double-tap timeout, so the clock is moved past
        // it before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, bvp.findViewById(R.id.bvp_bottom_progress).getVisibility());

        doubleTap(0.75f);
        assertEquals(600500, player().getCurrentPosition());
        doubleTap(0.25f);
        doubleTap(0.25f);
        // Two left double taps of 500 ms each from 600500 give 600500 - 1000 = 599500.
        assertEquals(599500, player().getCurrentPosition());
    }

    @Test
    public void swipesSeekAndChangeBrightnessAndVolume() {
        open();
        swipe(0.25f, 0.5f, 0.75f, 0.5f);
        // Half the width seeks half the duration: 600000 + 1861500.
        assertEquals(600000 + 3723000 / 2, player().getCurrentPosition());

        swipe(0.25f, 0.75f, 0.25f, 0.5f);
        // Brightness starts at 0.5, and a quarter-height drag up adds 0.25.
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0.01f);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // From volume 5, a drag up over 0.8 of the height ends at the stream maximum.
        swipe(0.75f, 0.9f, 0.75f, 0.1f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void callbackHearsEachEventAndResetTakesANewSource() throws IOException {
        open();
        final List<String> events = new ArrayList<>();
        bvp.setCallback(new BetterVideoCallback() {
            public void onStarted(BetterVideoPlayer player) { events.add("started"); }
            public void onPaused(BetterVideoPlayer player) { events.add("paused"); }
            public void onPreparing(BetterVideoPlayer player) { events.add("preparing"); }
            public void onPrepared(BetterVideoPlayer player) { events.add("prepared"); }
            public void onBuffering(int percent) { events.add("buffering"); }
            public void onError(BetterVideoPlayer player, Exception e) { events.add("error"); }
            public void onCompletion(BetterVideoPlayer player) { events.add("completion"); }
            public void onToggleControls(BetterVideoPlayer player, boolean isShowing) { events.add("controls " + isShowing); }
        });
        bvp.start();
        bvp.pause();
        bvp.setLoop(true);
        bvp.reset();
        bvp.setSource(Uri.parse(path("alpha.mp4")));
        idle();
        // Looping set before reset still applies to the new source, because onPrepared applies it
        // again.
        assertTrue(player().isLooping());
        bvp.setLoop(false);
        // With looping off again, 65 s of clock time runs alpha.mp4 to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65000));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, media().getState());

        File text = new File(storage, "notes.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a video");
        }
        bvp.reset();
        bvp.setSource(Uri.fromFile(text));
        // Each start is followed by the controls hiding. The new source autoplays after prepared,
        // the second reset adds no event, and the text file ends in an error.
        assertEquals(Arrays.asList("started", "controls false", "paused", "preparing", "prepared", "started",
                "controls false", "controls true", "completion", "error"), events);
    }
}
