/*
 * Drives the home screen and HDPlayer under Robolectric through real clicks, toolbar menu actions,
 * dialog buttons and touch events. It then checks the result on ShadowMediaPlayer,
 * ShadowVideoView, recorded intents, dialogs and view state. Each test uses the home activity and
 * the helpers it inherits from AppTest, such as openPlayer, path and media. The expected names tie
 * list position 1 to beta.mp4 and grid position 0 to alpha.mp4. Constants fields are static and
 * are written here before the code that reads them runs.
 */
package com.quavedex.HdVideoPlayer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavedex.HdVideoPlayer.AppTest;
import com.quavedex.HdVideoPlayer.Constants.Constants;
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.VideoPlayer.BetterVideoPlayer;
import com.ramotion.circlemenu.CircleMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    @Test
    public void everyTapOfTheAdRotationOpensThePlayerOnTheTappedVideo() {
        ListView list = home.findViewById(R.id.listview_video);
        GridView grid = home.findViewById(R.id.gridview);
        // Runs the same taps with Constants.adManager at 0 and then at 1; the expectation is that
        // neither value changes which video a tap opens.
        for (int adManager = 0; adManager <= 1; adManager++) {
            Constants.adManager = adManager;
            // Four rounds per value check repeated taps, not only the first. Each round consumes
            // one recorded intent from the list click and then one from the grid click, so each
            // getNextStartedActivity stays paired with its own click.
            for (int tap = 0; tap < 4; tap++) {
                list.performItemClick(list.getChildAt(1), 1, 0);
                // The list path passes the video under "video_name", while the grid path below
                // uses "video_name_grid".
                assertEquals(path("beta.mp4"), shadowOf(home).getNextStartedActivity().getStringExtra("video_name"));
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                assertEquals(path("alpha.mp4"), shadowOf(home).getNextStartedActivity().getStringExtra("video_name_grid"));
            }
        }
    }

    @Test
    public void playerPlaysTheVideoAndItsControlPausesIt() {
        HDPlayer player = openPlayer(1);
        // Position 1 is expected to load beta.mp4 and start it at once, with no tap on play.
        assertEquals(Uri.parse(path("beta.mp4")), media().getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        BetterVideoPlayer bvp = player.findViewById(R.id.bvp);
        // The controls start hidden while the bottom progress bar shows.
        assertEquals(View.GONE, bvp.findViewById(R.id.bvp_controls).getVisibility());
        assertEquals(View.VISIBLE, bvp.findViewById(R.id.bvp_bottom_progress).getVisibility());
        // The length reads as hours:minutes:seconds, so the fixture lasts 1×3600 + 2×60 + 3 = 3723
        // s.
        assertEquals("01:02:03", ((TextView) bvp.findViewById(R.id.bvp_length)).getText().toString());
        bvp.findViewById(R.id.bvp_play_pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media().getState());
    }

    @Test
    public void toolbarMenuPopsUpSharesAndShowsProperties() throws Exception {
        HDPlayer player = openPlayer(1);
        BetterVideoPlayer bvp = player.findViewById(R.id.bvp);

        // performIdentifierAction runs the menu item as if it were tapped, without opening the
        // overflow.
        bvp.getToolbar().getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT; its stream is a file Uri on
        // the played path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path("beta.mp4"))), share.getParcelableExtra(Intent.EXTRA_STREAM));

        bvp.getToolbar().getMenu().performIdentifierAction(R.id.properties, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("beta.mp4", ((TextView) dialog.findViewById(R.id.videoname_desc)).getText().toString());
        assertEquals("01:02:03", ((TextView) dialog.findViewById(R.id.videolength_desc)).getText().toString());
        dialog.dismiss();

        // Pop-up is expected to finish the player and carry the same video on in home's floating
        // container.
        bvp.getToolbar().getMenu().performIdentifierAction(R.id.pop_up, 0);
        assertTrue(player.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_layout).getVisibility());
        assertEquals("beta.mp4", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals(path("beta.mp4"), shadowOf((VideoView) home.findViewById(R.id.draggable_view1)).getVideoURIString());

        // MediaStoreProvider gives a null duration for a file it can't read as MP4, and the dialog
        // is expected to show 00:00:00. The size, 3 GB, is above 2^31 − 1 bytes, so it only fits
        // in a long.
        unreadableVideoOver2Gb("gamma.mp4");
        bvp = openPlayer(2).findViewById(R.id.bvp);
        bvp.getToolbar().getMenu().performIdentifierAction(R.id.properties, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 GB", ((TextView) dialog.findViewById(R.id.videosize_desc)).getText().toString());
        assertEquals("00:00:00", ((TextView) dialog.findViewById(R.id.videolength_desc)).getText().toString());
    }

    @Test
    public void circleMenuLoopsGoesFullScreenAndStepsThroughTheList() {
        HDPlayer player = openPlayer(0);
        CircleMenuView menu = player.findViewById(R.id.circle_menu);
        // Opening the circle menu shows its buttons and pauses playback.
        player.findViewById(R.id.extra_options).performClick();
        assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());
        assertEquals(ShadowMediaPlayer.State.PAUSED, media().getState());

        // Button 1 is expected to turn looping on, close the menu and resume playback.
        menu.getChildAt(1).performClick();
        assertTrue(player().isLooping());
        assertEquals(View.GONE, menu.getChildAt(0).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        // Starting on alpha, button 2 keeps alpha, 4 stays on alpha, 3 moves to beta, 3 stays on
        // beta, 4 returns to alpha and 0 keeps alpha. The expectations therefore make 3 step
        // forward and 4 step back, stopping at the ends instead of wrapping.
        int[] buttons = {2, 4, 3, 3, 4, 0};
        String[] playing = {"alpha.mp4", "alpha.mp4", "beta.mp4", "beta.mp4", "alpha.mp4", "alpha.mp4"};
        for (int i = 0; i < buttons.length; i++) {
            // Each round reopens the menu, which pauses playback, so the STARTED check shows that
            // every button leaves playback running again.
            player.findViewById(R.id.extra_options).performClick();
            menu.getChildAt(buttons[i]).performClick();
            idle();
            assertEquals(Uri.parse(path(playing[i])), media().getSourceUri());
            assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());
        }
        // Masking isolates one bit each. FLAG_FULLSCREEN must be set and FLAG_FORCE_NOT_FULLSCREEN
        // clear, since the latter overrides the former.
        int flags = player.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Test
    public void backShowsTheFloatingPlayerWhichPlaysDragsClosesAndReopens() {
        HDPlayer player = openPlayer(1);
        // Back is expected to hand the video to home's floating player and start it there.
        player.onBackPressed();
        View container = home.findViewById(R.id.container_layout);
        ImageView play = home.findViewById(R.id.play);
        ShadowVideoView video = shadowOf((VideoView) home.findViewById(R.id.draggable_view1));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("beta.mp4", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals(path("beta.mp4"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The button toggles play and pause, and its icon shows what the next tap will do: play
        // while paused, pause while playing.
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(R.drawable.ic_action_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.ic_action_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        float top = container.getY();
        long now = SystemClock.uptimeMillis();
        // A down at y 20 and a move to y 70 make a 50 px drag, so the container should follow by
        // exactly 50; 0.1 is the tolerance for float positions.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 70, 0));
        assertEquals(top + 50, container.getY(), 0.1);
        // A move to y 5000 is expected to leave the container where the first move put it.
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 5000, 0));
        assertEquals(top + 50, container.getY(), 0.1);

        // Child 0 of home's circle menu reopens the full player on the floating video, and the
        // options menu is expected to hide.
        home.findViewById(R.id.extra_options).performClick();
        ((CircleMenuView) home.findViewById(R.id.circle_menu)).getChildAt(0).performClick();
        assertEquals(path("beta.mp4"), shadowOf(home).getNextStartedActivity().getStringExtra("video_name"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.extra_options_menu).getVisibility());

        // Cancel hides the floating player and pauses its video.
        home.findViewById(R.id.cancel).performClick();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void networkDialogOpensTheStreamWhichPlaysAndCancelCloses() {
        // The URL uses the file scheme, so opening it reads alpha.mp4 from local storage.
        String url = Uri.fromFile(new File(path("alpha.mp4"))).toString();
        home.findViewById(R.id.internet_play).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is expected to pass the entered URL unchanged under "url".
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));

        // Robolectric only records started activities, so the test builds live_videos itself from
        // the recorded intent.
        Robolectric.buildActivity(live_videos.class, intent).setup();
        idle();
        assertEquals(Uri.parse(url), media().getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        home.findViewById(R.id.internet_play).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playerRunsTheFacebookAndAppnextInterstitialPathsAndKeepsPlaying() {
        // Both ad paths chosen by fbFlag are run. The ad classes in this build never report a
        // loaded ad, and AdShow calls onClosed at once, so playback must carry on without an ad.
        for (boolean fbFlag : new boolean[]{true, false}) {
            Constants.fbFlag = fbFlag;
            // The counter is set to the same value before each open, so both paths start alike.
            Constants.myApp.adcounterGlobal = 2;
            openPlayer(0);
            assertTrue(Constants.isFb);
            // Advancing the main looper by one second runs any delayed steps before the check that
            // playback is still started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());
        }
    }
}
