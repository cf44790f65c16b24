/*
 * Checks Home1Activity and its dialogs as a user meets them: the storage permission request and
 * the banner at start, the video list and grid built from files on the device, the toolbar menu's
 * refresh and share, and each row's properties, rename and delete. AppTest.video writes each file
 * as 52 bytes, with a length the app reads back. Rename and delete work on files moved to the
 * removable card.
 */
package com.quavedex.HdVideoPlayer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdView;
import com.quavedex.HdVideoPlayer.AppTest;
import com.quavedex.HdVideoPlayer.Constants.Constants;
import com.quavedex.HdVideoPlayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void startSetsUpTheAppAsksForStorageAndShowsTheBanner() {
        // The running Home1Activity's application is the one stored in Constants.myApp.
        assertSame(home.getApplication(), Constants.myApp);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        LinearLayout banner = home.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result produces only a toast.
        assertEquals("Permission denied to Write your External storage", ShadowToast.getTextOfLatestToast());

        // The first start, before the user allows storage, lists the videos once allowed.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Rebuilt while storage is denied, the home lists nothing until a granted result arrives;
        // then both videos appear.
        home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        ListView list = home.findViewById(R.id.listview_video);
        assertEquals(0, list.getChildCount());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(2, list.getChildCount());
    }

    /**
     * gamma.mp4 has no readable length and still gets a row, shown as 00:00:00. The others show
     * hours, minutes and seconds: 65000 ms is 00:01:05.
     */
    @Test
    public void listShowsEveryVideoWithLengthAndPath() throws Exception {
        unreadableVideoOver2Gb("gamma.mp4");
        ListView list = home.findViewById(R.id.listview_video);
        assertEquals(3, list.getChildCount());
        assertEquals("alpha.mp4", text(list.getChildAt(0), R.id.videoname));
        assertEquals("00:01:05", text(list.getChildAt(0), R.id.video_length));
        assertEquals(storage + "/alpha.mp4", text(list.getChildAt(0), R.id.url));
        assertEquals("beta.mp4", text(list.getChildAt(1), R.id.videoname));
        assertEquals("01:02:03", text(list.getChildAt(1), R.id.video_length));
        assertEquals("00:00:00", text(list.getChildAt(2), R.id.video_length));
    }

    @Test
    public void viewButtonSwitchesToTheGridAndBack() {
        ImageView view = home.findViewById(R.id.view);
        ListView list = home.findViewById(R.id.listview_video);
        GridView grid = home.findViewById(R.id.gridview);

        // The first press shows the grid with the gridview icon; the second returns to the list
        // and its icon.
        view.performClick();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(R.drawable.gridview, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals("beta.mp4", text(grid.getChildAt(1), R.id.videoname_grid));

        view.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(R.drawable.listview, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void toolbarMenuRefreshesBothViewsAndSharesTheStoreLink() throws Exception {
        // A file added after start appears only after the menu's refresh, and in both the list and
        // the grid.
        video("gamma.mp4", 1000);
        home.findViewById(R.id.toolbar_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.refresh, 0);
        idle();
        ListView list = home.findViewById(R.id.listview_video);
        GridView grid = home.findViewById(R.id.gridview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("gamma.mp4", text(list.getChildAt(2), R.id.videoname));
        assertEquals("gamma.mp4", text(grid.getChildAt(2), R.id.videoname_grid));

        home.findViewById(R.id.toolbar_menu).performClick();
        // Share sends plain text starting with a store details address.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
    }

    /**
     * Runs the same checks on the list and then on the grid, through each row's menu.
     */
    @Test
    public void propertiesShowNameSizeAndLengthOnListAndGrid() throws Exception {
        unreadableVideoOver2Gb("gamma.mp4");
        AdapterView<?>[] views = {home.findViewById(R.id.listview_video), home.findViewById(R.id.gridview)};
        for (AdapterView<?> rows : views) {
            rowMenu(rows, 1, R.id.properties);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("beta.mp4", text(dialog.getWindow().getDecorView(), R.id.videoname_desc));
            assertEquals(storage + "/beta.mp4", text(dialog.getWindow().getDecorView(), R.id.videopath_desc));
            // Each written file is a 16-byte file type box plus a 36-byte movie box, so 52 bytes.
            assertEquals("52 B", text(dialog.getWindow().getDecorView(), R.id.videosize_desc));
            assertEquals("01:02:03", text(dialog.getWindow().getDecorView(), R.id.videolength_desc));
            dialog.findViewById(R.id.dismiss).performClick();
            assertFalse(dialog.isShowing());

            rowMenu(rows, 2, R.id.properties);
            dialog = ShadowDialog.getLatestDialog();
            // 3L << 30 bytes is exactly 3 GB in 1024-based units, and the unreadable length shows
            // as zero.
            assertEquals("3 GB", text(dialog.getWindow().getDecorView(), R.id.videosize_desc));
            assertEquals("00:00:00", text(dialog.getWindow().getDecorView(), R.id.videolength_desc));
        }
    }

    /**
     * Zero gives a bare "0"; otherwise the largest unit that fits is used. 1536 / 1024 = 1.5 KB,
     * 5242880 / 1048576 = 5 MB, and 1023 stays in bytes with grouping.
     */
    @Test
    public void fileSizeTakesTheLargestWholeUnit() {
        assertEquals("0", HDPlayer.getFileSize(0));
        assertEquals("1,023 B", HDPlayer.getFileSize(1023));
        assertEquals("1.5 KB", HDPlayer.getFileSize(1536));
        assertEquals("5 MB", HDPlayer.getFileSize(5242880));
    }

    /**
     * Moves the videos onto the removable card, whose root is not 19 characters long like the
     * storage's, and refreshes home.
     */
    private void moveVideosToTheCard() {
        for (String name : new String[]{"alpha.mp4", "beta.mp4"}) {
            // Fails at once if a move does not succeed, so later checks never run on files that
            // were not moved.
            assertTrue(new File(storage, name).renameTo(new File(Device.CARD, name)));
        }
        home.getAllMedia();
        idle();
    }

    /**
     * Renames row 0 in the list, then row 0 in the grid, which by then holds beta. Each rename
     * finishes home, so the next step builds the home from the intent that was started.
     */
    @Test
    public void renameRenamesTheFileAndTheRebuiltHomeShowsIt() {
        moveVideosToTheCard();
        int[] views = {R.id.listview_video, R.id.gridview};
        String[][] renames = {{"alpha", "first"}, {"beta", "second"}};
        for (int i = 0; i < views.length; i++) {
            rowMenu((AdapterView<?>) home.findViewById(views[i]), 0, R.id.rename);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(renames[i][1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            assertTrue(home.isFinishing());
            home = Robolectric.buildActivity(Home1Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            idle();
            assertFalse(new File(Device.CARD, renames[i][0] + ".mp4").exists());
            assertTrue(new File(Device.CARD, renames[i][1] + ".mp4").exists());
        }
        ListView list = home.findViewById(R.id.listview_video);
        assertEquals("first.mp4", text(list.getChildAt(0), R.id.videoname));
        assertEquals("second.mp4", text(list.getChildAt(1), R.id.videoname));
    }

    /**
     * Cancelling keeps both the file and the row; confirming removes both. The last video is then
     * deleted from the grid, leaving it empty.
     */
    @Test
    public void deleteAsksFirstThenDeletesTheFileAndItsRow() {
        moveVideosToTheCard();
        ListView list = home.findViewById(R.id.listview_video);
        GridView grid = home.findViewById(R.id.gridview);
        rowMenu(list, 0, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(Device.CARD, "alpha.mp4").exists());
        assertEquals(2, list.getAdapter().getCount());

        rowMenu(list, 0, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(Device.CARD, "alpha.mp4").exists());
        assertEquals(1, list.getChildCount());
        assertEquals("beta.mp4", text(list.getChildAt(0), R.id.videoname));

        home.findViewById(R.id.view).performClick();
        idle();
        assertEquals(1, grid.getChildCount());
        rowMenu(grid, 0, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(Device.CARD, "beta.mp4").exists());
        assertEquals(0, grid.getChildCount());
    }
}
