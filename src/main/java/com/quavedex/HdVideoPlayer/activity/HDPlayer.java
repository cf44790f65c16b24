/*
 * Plays one video in landscape through a BetterVideoPlayer, taking its location from the intent
 * extras, and hands it to the floating player held in Home1Activity's static views when the user
 * leaves. A toolbar menu offers pop-up, share and a properties dialog. A CircleMenuView overlay
 * pauses playback while it is shown; its buttons loop, toggle full screen or step through
 * GridViewItems.listofVideos. Next, previous and properties all read the shared index
 * Home1Activity.postion_cpy, while the static data keeps the path that back and pop-up pass on.
 * When Constants.isFb is set, an interstitial ad is offered one second after creation.
 */
package com.quavedex.HdVideoPlayer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.quavedex.HdVideoPlayer.Constants.Constants;
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.VideoPlayer.BetterVideoPlayer;
import com.quavedex.HdVideoPlayer.VideoPlayer.utility.EmptyCallback;
import com.quavedex.HdVideoPlayer.adapter.GridViewItems;
import com.quavedex.HdVideoPlayer.adapter.ListView_adp;
import com.quavedex.HdVideoPlayer.model.HomeModel;
import com.ramotion.circlemenu.CircleMenuView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HDPlayer extends AppCompatActivity {

    private BetterVideoPlayer bvp;
    private String TAG = "BetterSample";
    ImageView back;
    /**
     * These are static, so they outlive this activity. data holds the path or URI string that
     * onBackPressed and the pop-up action pass to Home1Activity; video_name and name are
     * overwritten by navigation and by getproperties.
     */
    public static String data, video_name, name;
    String path;

    TextView videoname_desc, videopath_desc;

    int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 255;
    int counter = 0;

    ImageView extra_options_menu;
    boolean orientation = true;

    Button Floating_window;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // orientation starts true in each new instance, so landscape is requested on every
        // onCreate, including the one after the rotation this call triggers, and the flag is then
        // cleared.
        if (orientation) {
            HDPlayer.this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = false;
        }

        if (Constants.isFb) {
            // The Handler is created on the main thread and so posts to it; the ad call runs there
            // 1000 ms after the layout is set.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    facbookinterstialShow();
                }
            }, 1000);
        }
        // Only logs the video descriptions; the returned value is discarded.
        getDataColumn();

        bvp = findViewById(R.id.bvp);
        int permissionCheck = ContextCompat.checkSelfPermission(HDPlayer.this,
                WRITE_EXTERNAL_STORAGE);
        // A missing permission only logs and shows a toast; playback still goes ahead.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.e("permission", "Denied");
            Toast.makeText(getApplicationContext(), "denied", Toast.LENGTH_SHORT).show();
        }
        // The extra "video_name" wins and "video_name_grid" is read only when the first is absent;
        // getExtras() must be non-null here or this throws.
        data = getIntent().getExtras().getString("video_name");
        if (data == null) {
            data = getIntent().getExtras().getString("video_name_grid");
        }

        Log.e("data", data);
        bvp.setSource(Uri.parse(data));
        bvp.enableSwipeGestures(getWindow());
        bvp.enableDoubleTapGestures(500);
        bvp.setBottomProgressBarVisibility(true);
        bvp.setAutoPlay(true);
        bvp.getToolbar().inflateMenu(R.menu.player_menu);
        bvp.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Every branch ends by returning false, so the toolbar treats the click as
                // unhandled.
                switch (menuItem.getItemId()) {

                    case R.id.pop_up:
                        // Moves the same source to Home1Activity's floating player and closes this
                        // screen; unlike onBackPressed it neither sets data_cpy nor starts bvp1.
                        Home1Activity.container_layout.setVisibility(View.VISIBLE);
                        Home1Activity.bvp1.setVideoURI(Uri.parse(data));
                        // Keeps the text after the last slash: "/sdcard/Movies/a.mp4" gives
                        // "a.mp4"; with no slash, lastIndexOf is -1 and the whole string is kept.
                        String file_name = data.substring(data.lastIndexOf("/") + 1);
                        Home1Activity.floating_textView.setText(file_name);
                        Log.e("file_name", file_name);
                        Home1Activity.floating_textView.setTextColor(Color.parseColor("#FFFFFF"));

                        finish();
                        break;

                    case R.id.share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        // Builds a file URI from data, so sharing expects data to be a filesystem
                        // path.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(data)));
                        startActivity(Intent.createChooser(share, "Share Video!"));
                        break;

                    case R.id.properties:
                        getproperties();
                        break;

                    default:
                }
                return false;
            }
        });

        // Opening and then closing at once leaves the menu in its closed state at start.
        final CircleMenuView menu = findViewById(R.id.circle_menu);
        menu.open(true);
        menu.close(true);

        extra_options_menu = findViewById(R.id.extra_options);
        extra_options_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing and then opening replays the opening animation on each tap, and playback
                // pauses while the menu shows.
                menu.close(true);
                menu.open(true);
                menu.setVisibility(View.VISIBLE);
                bvp.pause();
            }
        });

        menu.setEventListener(new CircleMenuView.EventListener() {

            @Override
            public void onMenuOpenAnimationStart(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationStart");
            }

            @Override
            public void onMenuOpenAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuOpenAnimationEnd");
            }

            @Override
            public void onMenuCloseAnimationStart(@NonNull CircleMenuView view) {
                // Any close, whether by the user or by a button, hides the menu and resumes
                // playback.
                menu.close(true);
                menu.setVisibility(View.INVISIBLE);
                bvp.start();
                Log.d("D", "onMenuCloseAnimationStart");
            }

            @Override
            public void onMenuCloseAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationEnd");
            }

            @Override
            public void onButtonClickAnimationStart(@NonNull CircleMenuView view, int index) {
                Log.d("index", "onButtonClickAnimationStart| index: " + index);
            }

            @Override
            public void onButtonClickAnimationEnd(@NonNull CircleMenuView view, int index) {
                // Every button first hides the menu and resumes, so the actions below run on a
                // playing video.
                menu.close(true);
                menu.setVisibility(View.INVISIBLE);
                bvp.start();
                switch (index) {

                    case 0:
                        break;

                    case 1:
                        // Looping is only switched on; nothing in this class turns it off.
                        bvp.setLoop(true);
                        break;

                    // Goes full screen, or back out of it when the window already is; each
                    // clears the other flag.
                    case 2:
                        if (!isFullScreen())
                            HDPlayer.this.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                            );
                        else
                            HDPlayer.this.getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            );
                        break;

                    case 3:
                        // next video; on failure step back to the previous position
                        try {
                            // With 10 videos at index 9, this makes 10, get throws
                            // IndexOutOfBoundsException, and the catch goes back to 9 and reloads
                            // that same video. An exception from the player after the get also
                            // lands in the catch.
                            Home1Activity.postion_cpy += 1;
                            final HomeModel model = GridViewItems.listofVideos.get(Home1Activity.postion_cpy);
                            Uri uri = Uri.parse(model.url);
                            Log.e("uri", uri + "");
                            bvp.reset();
                            bvp.setSource(uri);
                            video_name = model.name;
                            bvp.start();
                            bvp.setAutoPlay(true);

                        } catch (Exception e) {
                            Home1Activity.postion_cpy -= 1;
                            final HomeModel model = GridViewItems.listofVideos.get(Home1Activity.postion_cpy);
                            Uri uri = Uri.parse(model.url);
                            Log.e("uri", uri + "");
                            bvp.reset();
                            bvp.setSource(uri);
                            video_name = model.name;
                            bvp.start();
                            bvp.setAutoPlay(true);
                        }
                        break;

                    case 4:
                        // previous video; on failure step forward to the previous position
                        try {
                            // At index 0 this makes -1, get throws, and the catch goes back to 0
                            // and reloads the first video.
                            Home1Activity.postion_cpy -= 1;
                            final HomeModel model = GridViewItems.listofVideos.get(Home1Activity.postion_cpy);
                            Uri uri = Uri.parse(model.url);
                            Log.e("uri", uri + "");
                            bvp.reset();
                            bvp.setSource(uri);
                            video_name = model.name;
                            bvp.start();
                            bvp.setAutoPlay(true);

                        } catch (Exception e) {
                            Home1Activity.postion_cpy += 1;
                            final HomeModel model = GridViewItems.listofVideos.get(Home1Activity.postion_cpy);
                            Uri uri = Uri.parse(model.url);
                            Log.e("uri", uri + "");
                            bvp.reset();
                            bvp.setSource(uri);
                            video_name = model.name;
                            bvp.start();
                            bvp.setAutoPlay(true);
                        }
                        break;
                }
                Log.d("D", "onButtonClickAnimationEnd| index: " + index);
            }
        });

        bvp.setHideControlsOnPlay(true);
        // Reads the current text of the static TextView in ListView_adp; the next and previous
        // buttons later replace it with the list item's name.
        video_name=ListView_adp.videoname.getText().toString();

        bvp.enableSwipeGestures(getWindow());
        // Player events are ignored, since every callback method of EmptyCallback is empty.
        bvp.setCallback(new EmptyCallback());
    }

    /**
     * Constants.fbFlag picks which of myApp's two interstitials to use. A loaded ad is shown
     * through myApp.showFacebookAd and given listeners that request the next load once it is
     * dismissed or fails, and in the first branch also when it is clicked. An ad that is not
     * loaded only triggers loadFacebookAd, so nothing is shown this time.
     */
    public void facbookinterstialShow() {

        if (Constants.fbFlag) {
            if (Constants.myApp.fInterstitialAd.isAdLoaded()) {
                Constants.myApp.showFacebookAd();
                Constants.myApp.fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        Constants.myApp.loadFacebookAd();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        Constants.myApp.loadFacebookAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        Constants.myApp.loadFacebookAd();
                    }
                });
            } else
                Constants.myApp.loadFacebookAd();
        } else {
            if (Constants.myApp.interstitial_Ad.isAdLoaded()) {
                Constants.myApp.showFacebookAd();
                Constants.myApp.interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        Constants.myApp.loadFacebookAd();
                    }
                });
                Constants.myApp.interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String s) {
                        Constants.myApp.loadFacebookAd();
                    }
                });

            } else
                Constants.myApp.loadFacebookAd();
        }
    }

    /**
     * Builds the dialog from the list item at Home1Activity.postion_cpy, the index that next and
     * previous move, not from data; name and path are kept in fields as well.
     */
    private void getproperties() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_custom);
        final HomeModel model = GridViewItems.listofVideos.get(Home1Activity.postion_cpy);

        name = model.name;
        path = model.url;

        // size and duration are stored as text, and either is missing for a video whose file the
        // media store could not read; missing ones count as 0. The size is parsed as a long, since
        // a video can pass 2 GB.
        String size = getFileSize(model.size == null ? 0 : Long.parseLong(model.size));
        // Duration is in milliseconds: 3,725,000 gives hr 1, min 62 % 60 = 2 and sec 5000 / 1000 =
        // 5, shown as "01:02:05". Hours are not wrapped, so a 25-hour video starts with "25".
        int dur = model.duration == null ? 0 : Integer.parseInt(model.duration);
        int hr = (dur/ (1000 * 60 * 60));
        int min = (dur / (1000 * 60)) % 60;
        int sec = (dur % (1000 * 60)) / 1000;

        String duration=String.format("%02d:%02d:%02d",hr,min,sec);

        videoname_desc = dialog.findViewById(R.id.videoname_desc);
        videopath_desc = dialog.findViewById(R.id.videopath_desc);
        final TextView videolength_desc = dialog.findViewById(R.id.videolength_desc);
        final TextView videosize_desc = dialog.findViewById(R.id.videosize_desc);

        Button close = dialog.findViewById(R.id.dismiss);
        // The dialog closes only through this button or the system's own dismissal.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        videoname_desc.setText(name);
        videopath_desc.setText(path);

        videosize_desc.setText(size);
        videolength_desc.setText(duration);

        dialog.setTitle("Properties");
        dialog.show();
    }

    /**
     * Collects the distinct DESCRIPTION values of every external video. Any failure is only
     * printed. The set is logged and the method returns the static data.
     */
    private String getDataColumn() {
        // A HashSet keeps one copy of each description, so many rows sharing a DESCRIPTION, or all
        // having none, add one entry.
        HashSet<String> videoItemHashSet = new HashSet<>();

        final String[] projection = new String[]{
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DESCRIPTION};

        // No selection, arguments or sort order, so every row of the external video table is read
        // in the provider's order.
        final Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null);

        try {
            // An empty cursor reads no row and is closed. On any exception the cursor is never
            // closed.
            if (cursor.moveToFirst())
            do {
                videoItemHashSet.add((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DESCRIPTION))));
            } while (cursor.moveToNext());

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied to a list only to log it.
        ArrayList<String> downloadedList = new ArrayList<>(videoItemHashSet);
        Log.d("Downloaded list", downloadedList.toString());
        return data;
    }

    @Override
    public void onPause() {
        // Playback pauses each time the activity leaves the foreground, including when the pop-up
        // action finishes it.
        bvp.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // With a source, hands the video to Home1Activity's floating player, records it in
        // data_cpy and starts it there; without one, hides that container. In both cases this
        // activity then finishes.
        if (data != null) {
            Home1Activity.container_layout.setVisibility(View.VISIBLE);
            Home1Activity.bvp1.setVideoURI(Uri.parse(data));
            Home1Activity.data_cpy = data;
            Home1Activity.bvp1.start();
            String file_name = data.substring(data.lastIndexOf("/") + 1);
            Home1Activity.floating_textView.setText(file_name);
            Log.e("file_name", file_name);
            Home1Activity.floating_textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            Home1Activity.container_layout.setVisibility(View.INVISIBLE);

        }
        finish();
        super.onBackPressed();
    }

    public boolean isFullScreen() {
        // Masks the window flags with FLAG_FULLSCREEN, so the result is true only when that bit is
        // set, whatever other flags the window carries.
        return (HDPlayer.this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Picks the largest power of 1024 not above size. For 1,572,864, log10(size) / log10(1024) is
     * about 2.06, truncated to 2, and 1,572,864 / 1024^2 = 1.5 gives "1.5 MB"; 500 gives "500 B".
     * The pattern keeps at most one decimal and groups thousands.
     */
    public static String getFileSize(long size) {
        // Zero or negative sizes give "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
