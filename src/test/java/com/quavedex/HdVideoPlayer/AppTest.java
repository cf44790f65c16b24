package com.quavedex.HdVideoPlayer;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavedex.HdVideoPlayer.Constants.Constants;
import com.quavedex.HdVideoPlayer.activity.HDPlayer;
import com.quavedex.HdVideoPlayer.activity.Home1Activity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import device.Device;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the README does, on the stand-in device holding alpha.mp4 (1:05) and
 * beta.mp4 (1:02:03).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected File storage;
    protected Home1Activity home;
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startApp() throws IOException {
        // Static switches outlive a test, so each test sets them back.
        Constants.adManager = 0;
        Constants.isFb = false;
        Constants.fbFlag = false;
        storage = Device.setUp();
        // Records every MediaPlayer made, so player() returns the newest.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        // Lengths in ms: 65000 is 1:05 and 3723000 is 1:02:03.
        video("alpha.mp4", 65000);
        video("beta.mp4", 3723000);
        home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        idle();
    }

    /**
     * Writes the smallest MP4 the device reads: a file type box and a movie header.
     */
    protected File video(String name, int millis) throws IOException {
        File file = new File(storage, name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // A box size counts its own 8-byte header: ftyp is 4 + 8 + 4 = 16 bytes.
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            // moov is 36 bytes, its 8-byte header plus the 28-byte mvhd.
            out.writeInt(36);
            out.writeBytes("moov");
            out.writeInt(28);
            out.writeBytes("mvhd");
            // Twelve zero bytes come before the timescale; a timescale of 1000 makes the duration
            // read in milliseconds. The file is 16 + 36 = 52 bytes.
            out.write(new byte[12]);
            out.writeInt(1000);
            out.writeInt(millis);
        }
        return file;
    }

    /**
     * Adds a 3 GB video whose length the device can't read, sparse so that it takes no room, and
     * refreshes home.
     */
    protected void unreadableVideoOver2Gb(String name) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(new File(storage, name), "rw")) {
            // 3L << 30 is 3221225472 bytes, past Integer.MAX_VALUE; the shift must be long,
            // because as an int it overflows.
            file.setLength(3L << 30);
        }
        home.getAllMedia();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A user's way to a row's menu item: the row's menu button, then the item.
     */
    protected static void rowMenu(AdapterView<?> rows, int position, int item) {
        // getChildAt counts shown rows, so position must be a row on screen.
        rows.getChildAt(position).findViewById(R.id.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Taps the list row and opens the player the way the tap asks for.
     */
    protected HDPlayer openPlayer(int position) {
        ListView list = home.findViewById(R.id.listview_video);
        list.performItemClick(list.getChildAt(position), position, 0);
        // Builds the HDPlayer from the intent the tap started.
        HDPlayer player = Robolectric.buildActivity(HDPlayer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return player;
    }

    protected String path(String name) {
        return new File(storage, name).getPath();
    }

    protected ShadowMediaPlayer media() {
        return shadowOf(player());
    }

    protected MediaPlayer player() {
        // The newest player; fails if none was made.
        return players.get(players.size() - 1);
    }
}
