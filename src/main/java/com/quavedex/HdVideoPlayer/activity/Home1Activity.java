/*
 * Home screen for a video player. It lists the device's videos from the media store in a list or a
 * grid, and the user can switch between the two. A tapped video opens in HDPlayer, but first an ad
 * rotation held in a global counter decides whether an interstitial shows. The screen also holds a
 * pop-up video panel that can be dragged vertically, with play/pause, cancel and a circular
 * extra-options menu. A toolbar popup lets the user share or refresh, and a dialog takes a network
 * URL for live_videos. Item taps record the tapped row's path view and whether it came from the
 * list or the grid before the ad step runs, because callnextActivity reads both afterwards.
 */
package com.quavedex.HdVideoPlayer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mylib.AdListener;
import com.mylib.AdShow;
import com.quavedex.HdVideoPlayer.Constants.Constants;
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.adapter.GridViewItems;
import com.quavedex.HdVideoPlayer.adapter.ListView_adp;
import com.quavedex.HdVideoPlayer.model.HomeModel;
import com.ramotion.circlemenu.CircleMenuView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Implements the touch and long-click listeners itself so that the pop-up container can register
 * this activity for both.
 */
public class Home1Activity extends AppCompatActivity implements View.OnTouchListener, View.OnLongClickListener{


    GestureDetector mDetector;
    private float downX, downY, upX, upY;
    private int _xDelta;
    private int _yDelta;
    int shown_view = 0, play_state = 0,next_view,y_cord,x_cord;
    MediaController mediaController;
    /**
     * dY is the offset between the panel's top and the finger, fixed at ACTION_DOWN. lastAction
     * records the last handled gesture phase, so ACTION_UP can tell a plain tap from a drag.
     */
    float dX, dY;int lastAction;
    /**
     * The pop-up video panel. Cancel hides it, onTouch drags it, and it is static so it can be
     * reached without an instance.
     */
    public static LinearLayout container_layout;
    /**
     * Sent as the "video_name" extra when circle-menu button 0 opens the player. This class only
     * reads it.
     */
    public static String data_cpy;
    MediaPlayer mediaPlayer;
    ImageView seekback, seekforward, play, http_play,menu_toolbar,extra_options;
    SeekBar seekbar;
    FloatingActionButton floatingActionButton;
    /**
     * Video view inside the pop-up panel. The play button, cancel button and seek-complete
     * handling all drive it.
     */
    public static VideoView bvp1;
    /**
     * True when the last item tap came from the list, false when it came from the grid. It picks
     * both the TextView and the extra key in callnextActivity.
     */
    boolean list_or_grid;
    ProgressBar mProgressBar;
    /**
     * Display size in pixels, read once in onCreate. Only the height is used, as the lower bound
     * when dragging the panel.
     */
    int windowWidth,windowHeight;
    FrameLayout v1;
    Context aContext;
    int m;
    /**
     * The grid and the list are static, and getAllMedia replaces their adapters with new ones on
     * each call.
     */
    public static GridView gridView;
    public static GridViewItems gridViewItems;


    public static ListView listView_videos;
    public static ListView_adp listView_adp;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Rows read from the media store. getAllMedia clears and refills this list, and both adapters
     * are built over this same list.
     */
    ArrayList<HomeModel> videolist;
    /**
     * Position of the most recently tapped item, stored statically for both the list and the grid.
     */
    public static int postion_cpy;
    private int min_distance = 200, _rightMargin, _bottomMargin;
    PointF DownPT;
    PointF StartPT;
   /**
    * video_path is the TextView with id url inside the tapped list row. callnextActivity reads its
    * text after the ad step.
    */
   public static TextView floating_textView,video_path;
    ImageView view,cancel;
    /**
     * The path TextView inside the tapped grid cell, used like video_path for grid taps.
     */
    TextView video_path_grid;
    public static Context context;
    private AdView banner_ad;
    private ViewGroup.LayoutParams layoutParams;
    public static LinearLayout extra_options_menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);

        context=this;
        //runtime permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

        videolist = new ArrayList<>();
        gridView = findViewById(R.id.gridview);
        menu_toolbar=findViewById(R.id.toolbar_menu);
        // The grid starts hidden, so the list shows first, which matches shown_view starting at 0.
        gridView.setVisibility(View.INVISIBLE);

        floating_textView = findViewById(R.id.name);

        // Banner of fixed 50dp height. It is added to its container before loadAd, so the ad has a
        // place to render when it arrives.
        banner_ad = new AdView(this, "VID_HD_9_16_39S_APP_INSTALL#YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(banner_ad);
        // Request an ad
        banner_ad.loadAd();

        cancel = findViewById(R.id.cancel);
        http_play = findViewById(R.id.internet_play);
        listView_videos = findViewById(R.id.listview_video);
        view = findViewById(R.id.view);


        //Toolbar
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getTitle();

        // Popup menu on the toolbar icon. Share sends a plain-text ACTION_SEND intent, and refresh
        // re-queries the media store.
        menu_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                PopupMenu menu1=new PopupMenu(Home1Activity.this,view1);
                menu1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getItemId()==R.id.share)
                        {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.player.videoplayerhd");
                            shareIntent.setType("text/plain");
                            startActivity(shareIntent);

                        }
                        else if(item.getItemId()==R.id.refresh)
                        {
                            getAllMedia();      //refresh list
                        }
                        // Returning false leaves the click unmarked as handled. Both actions have
                        // already run by then.
                        return false;
                    }
                });
                menu1.inflate(R.menu.home_menu);
                menu1.show();
            }
        });


        //cancel video popup window
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pauses rather than stops, so the VideoView keeps its position while the panel is
                // hidden.
                bvp1.pause();

                container_layout.setVisibility(View.INVISIBLE);
            }
        });


        /**
         * Video Pop-up
         */

        bvp1 = findViewById(R.id.draggable_view1);
        mediaController = new MediaController(this);
        coordinatorLayout = findViewById(R.id.swipe);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        windowWidth = metrics.widthPixels;
        windowHeight = metrics.heightPixels;


        play = findViewById(R.id.play);
        container_layout = findViewById(R.id.container_layout);

        extra_options_menu=findViewById(R.id.extra_options_menu);
        extra_options=findViewById(R.id.extra_options);
        // Circular menu that the extra-options icon opens. Its listener closes it and hides its
        // container again.
        CircleMenuView menu = findViewById(R.id.circle_menu);


        extra_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extra_options_menu.setVisibility(View.VISIBLE);
                // The container is made visible before the menu opens, so the open animation can
                // be seen.
                menu.open(true);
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
                menu.close(true);
                // Hiding the container as soon as a close starts keeps the menu layer from
                // covering the screen after any close, whether from a button or otherwise.
                extra_options_menu.setVisibility(View.INVISIBLE);
                Log.d("D", "onMenuCloseAnimationStart");
            }

            @Override
            public void onMenuCloseAnimationEnd(@NonNull CircleMenuView view) {
                Log.d("D", "onMenuCloseAnimationEnd");
            }

            @Override
            public void onButtonClickAnimationStart(@NonNull CircleMenuView view, int index) {
                Log.d("D", "onButtonClickAnimationStart| index: " + index);
            }

            @Override
            public void onButtonClickAnimationEnd(@NonNull CircleMenuView view, int index) {
                // Only button 0 does anything beyond closing. It opens HDPlayer with data_cpy
                // under the same "video_name" key that list taps use.
                if(index==0)
                {
                    Intent intent=new Intent(Home1Activity.this,HDPlayer.class);
                    intent.putExtra("video_name",data_cpy);
                    startActivity(intent);
                }
                menu.close(true);
                extra_options_menu.setVisibility(View.INVISIBLE);
                Log.d("D", "onButtonClickAnimationEnd| index: " + index);
            }
        });

        // onTouch moves the panel vertically. onLongClick returns false, so it consumes nothing.
        container_layout.setOnTouchListener(this);
        container_layout.setOnLongClickListener(this);
        DownPT = new PointF();
        StartPT = new PointF();

        // Started at creation, which matches play_state starting at 0, meaning playing with the
        // pause icon shown.
        bvp1.start();


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // play_state: 0 means playing (pause icon shown), 1 means paused. Each tap flips it.
                if (play_state == 0) {
                    play.setImageResource(R.drawable.ic_action_play);


                    bvp1.pause();

                    play_state = 1;
                } else if (play_state == 1) {
                    play_state = 0;
                    play.setImageResource(R.drawable.ic_action_pause);

                    bvp1.start();
                }
            }
        });
        // Seek-complete handling is attached per prepared player. After a seek, playback is paused
        // then restarted and seek-back, where this screen has one, is re-enabled.
        bvp1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener () {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                        bvp1.pause();

                        bvp1.start();
                        if (seekback != null)
                            seekback.setEnabled(true);

                    }
                });
            }
        });






        getAllMedia();

        http_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated with no parent because the dialog builder supplies the container when
                // setView attaches it.
                LayoutInflater li = LayoutInflater.from(Home1Activity.this);
                View view1 = li.inflate(R.layout.pop_up_layout, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home1Activity.this);
                alertDialogBuilder.setView(view1);
                final EditText userInput = view1
                        .findViewById(R.id.editTextDialogUserInput);

                // Not cancelable, so back and outside taps leave it open and only the two buttons
                // close it.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        userInput.getText().toString();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                // The buttons exist only after show(), so they are fetched here. The listeners set
                // below replace the builder's handlers, so OK no longer dismisses the dialog on
                // its own, and Cancel dismisses it explicitly.
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.BLACK);
                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.BLACK);

                nbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                pbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // HomeModel.flag is set before live_videos starts, and the typed text is
                        // passed as the "url" extra.
                        HomeModel.flag=true;
                        Intent i = new Intent(Home1Activity.this, live_videos.class);
                        i.putExtra("url",userInput.getText().toString());
                        startActivity(i);
                    }
                });


            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Record the position and the cell's path view before the ad step, because the
                // player is opened later, possibly after an interstitial closes.
                postion_cpy=position;
                video_path_grid =view.findViewById(R.id.video_path_grid);

                list_or_grid=false;
                // adManager 0 selects the four-step rotation, which shows an ad on one tap in
                // four. Any other value selects the two-step rotation, which shows one on every
                // other tap.
                if(Constants.adManager==0) {

                        adShow_skip();

                }
                else
                {
                    adShow();
                }

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shown_view: 0 means the list shows, 1 means the grid. next_view carries
                // the next value, so shown_view flips on each tap.
                if(shown_view==0)
                {
                    gridView.setVisibility(View.VISIBLE);
                    listView_videos.setVisibility(View.GONE);
                    Home1Activity.this.view.setImageResource(R.drawable.gridview);

                    next_view=shown_view+1;
                }
                else if(shown_view==1)
                {
                    Home1Activity.this.view.setImageResource(R.drawable.listview);
                    listView_videos.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    next_view=0;
                }
                shown_view=next_view;

            }
        });


        listView_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                postion_cpy=position;
                // The TextView is looked up inside the tapped row view, so the path read later
                // comes from that row.
                video_path = view.findViewById(R.id.url);
                list_or_grid=true;
                if(Constants.adManager==0) {

                    adShow_skip();

                }
                else
                {
                    adShow();
                }

            }
        });
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 matches the storage request made in onCreate. A grant loads the videos,
        // which the media store would not list before it; a denial is reported with a toast.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAllMedia();

                } else {

                    Toast.makeText(this, "Permission denied to Write your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked removes the pointer index bits, so multi-touch variants still match
        // these cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("Down", "Action_Down");
                // For example, with the panel at Y 300 and the finger at raw Y 500, dY is -200.
                // When the finger moves to 650, the panel goes to 450, keeping the same grip
                // point.
                dY = view.getY() - event.getRawY();
                lastAction = MotionEvent.ACTION_DOWN;


                break;

            case MotionEvent.ACTION_MOVE:
                float newY_screen=event.getRawY() + dY;
                // The panel is left in place when the new top would be at or above the screen top,
                // or low enough that its bottom reaches the window height. For example, with
                // height 1920 and a 400px panel, only tops strictly between 0 and 1520 pass this
                // test.
                if (newY_screen <= 0 || newY_screen >= windowHeight - view.getHeight())
                {
                    Log.e("newY", "" + newY_screen);
                    Log.e("windoHeight", "" + windowHeight);
                    Log.e("Down", "Action_up_1");
                    lastAction = MotionEvent.ACTION_MOVE;
                }
                else if(newY_screen>=1448.3275)
                {
                    Log.e("Down", "Action_up_2");
                    Log.e("newY", "" + newY_screen);
                    lastAction = MotionEvent.ACTION_MOVE;
                }
                else
                {
                    Log.e("Down", "Action_up_2");
                    Log.e("newY", "" + newY_screen);
                    view.setY(event.getRawY() + dY);


                    lastAction = MotionEvent.ACTION_MOVE;
                }

                // Any move, whether applied or blocked, marks the gesture as a drag, so the
                // following ACTION_UP returns false.
                lastAction = MotionEvent.ACTION_MOVE;

                break;

            case MotionEvent.ACTION_UP:
                // An up straight after a down is a tap. Breaking here returns true and consumes
                // it.
                if (lastAction == MotionEvent.ACTION_DOWN) {
                    break;
                }
                // a release after dragging is not consumed
                return false;

            default:
                return false;
        }

        // Returning true on ACTION_DOWN keeps the event from the view's own handling, so its
        // built-in click and long-click detection do not run for this panel.
        return true;
    }



    /**
     * All Media videos fetching
     */
    public ArrayList<String> getAllMedia() {
        // The set removes duplicate paths. The returned list copies it, so its order is not the
        // media store's order.
        HashSet<String> videoItemHashSet = new HashSet<>();
        // Only path, display name, duration and size are requested, and these are the four values
        // each HomeModel is built from.
        String[] projection = { MediaStore.Video.VideoColumns.DATA ,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE};
        // Cleared before querying, so a failed query leaves the list empty rather than stale.
        videolist.clear();
        try
        {
            // Without the storage permission the query throws, and a null cursor throws below. The
            // exception is caught: the adapters are not rebuilt and an empty path list is returned.
            // With no rows, the adapters are rebuilt over the empty list.
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection,null,null, null);
            if (cursor.moveToFirst())
            do{
                videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Arguments are passed in the order name, path, duration, size, and each is read
                // as a string, duration and size included.
                HomeModel homeModel=new HomeModel(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videolist.add(homeModel);

            }while(cursor.moveToNext());

            // New adapters are built on every call, so a refresh replaces whatever the list and
            // grid showed before.
            listView_adp=new ListView_adp(getApplicationContext(),videolist);
            gridViewItems=new GridViewItems(getApplicationContext(),videolist);
            gridView.setAdapter(gridViewItems);
            listView_videos.setAdapter(listView_adp);

            cursor.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Only paths are returned. The displayed rows come from videolist through the adapters,
        // not from this value.
        ArrayList<String> downloadedList = new ArrayList<>(videoItemHashSet);
        Log.d("Downloaded list", downloadedList.toString());
        return downloadedList;
    }

    private void showCustomAd() {
        AdShow adShow = new AdShow(this);
        adShow.showCustomAd(getPackageName(), new AdListener() {
            @Override
            public void onClosed() {
                callnextActivity();
            }
        });

    }

    private void adShow() {
        // Two-step cycle on the counter shared through Constants.myApp. At 0, an interstitial is
        // attempted and the counter becomes 1. At 1, the player opens directly and the counter
        // goes back to 0. Any other value does nothing, so the tap opens no player.
        switch (Constants.myApp.adcounterGlobal) {
            case 0:
                Constants.isFb = false;
                googleInterstialShow();

                // The counter advances right away, while the player opens later from the ad
                // listener or at once when no ad is loaded.
                Constants.myApp.adcounterGlobal = 1;
                break;
            case 1:
                Constants.isFb = true;
                callnextActivity();
                Constants.myApp.adcounterGlobal = 0;
                break;
            default:
                break;
        }
    }


    private void adShow_skip() {
        // Four-step cycle: 0 tries an ad and becomes 1, then 1 becomes 2, 2 becomes 3 and 3
        // becomes 0, each opening the player directly. For example, four taps from 0 give one ad
        // followed by three direct opens. Only step 2 sets isFb to true.
        switch (Constants.myApp.adcounterGlobal) {
            case 0:
                Constants.isFb = false;
                googleInterstialShow();

                Constants.myApp.adcounterGlobal = 1;
                break;
            case 1:
                Constants.isFb = false;
                callnextActivity();

                Constants.myApp.adcounterGlobal = 2;
                break;
            case 2:
                Constants.isFb = true;
                callnextActivity();

                Constants.myApp.adcounterGlobal = 3;
                break;
            case 3:
                Constants.isFb = false;
                callnextActivity();


                Constants.myApp.adcounterGlobal = 0;
                break;
            default:
                break;
        }
    }
    /**
     * Every branch ends in callnextActivity: directly when no interstitial is loaded, otherwise
     * once the ad closes or fails.
     */
    public void googleInterstialShow() {
        if (Constants.myApp.mInterstitialAd.isLoaded()) {
            Constants.myApp.showGoogleAd();
            // The listener is attached after showing. Both of its callbacks request a fresh
            // interstitial before opening the player, so a later ad turn can find one loaded.
            Constants.myApp.mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Constants.myApp.loadGoogleAd();
                    callnextActivity();


                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Constants.myApp.loadGoogleAd();
                    callnextActivity();

                }
            });
        } else {
            callnextActivity();


        }
    }


    private void callnextActivity() {
        // List taps send the path under "video_name", and grid taps under "video_name_grid". The
        // text comes from the view captured at tap time, so the item tap handlers must run before
        // this method.
        if(list_or_grid)
        {
            Intent intent1 = new Intent(Home1Activity.this,HDPlayer.class);
            intent1.putExtra("video_name",video_path.getText().toString());
            startActivity(intent1);
        }

        else
        {
            Intent intent1 = new Intent(Home1Activity.this,HDPlayer.class);
            intent1.putExtra("video_name_grid",video_path_grid.getText().toString());
            startActivity(intent1);
        }

    }

    @Override
    public boolean onLongClick(View view) {



        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
