/*
 * Shows a list of HomeModel videos as list rows, each with its name, its duration as HH:MM:SS, its
 * path and a Glide thumbnail, and the same properties, rename and delete popup actions as the
 * grid. The list is held per instance, but when getAllMedia builds a ListView_adp and a
 * GridViewItems together, both get one list object, so a delete through either one changes what
 * both show. Several TextViews are kept in static fields that each getView call overwrites. After
 * each file change, removeMedia and addMedia update the MediaStore index, and Home1Activity's
 * views are refreshed or the activity is restarted.
 */
package com.quavedex.HdVideoPlayer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.activity.HDPlayer;
import com.quavedex.HdVideoPlayer.activity.Home1Activity;
import com.quavedex.HdVideoPlayer.model.HomeModel;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * getItem and getItemId return placeholders, so each row is built only from getCount and getView,
 * reading listofVideos.
 */
public class ListView_adp extends BaseAdapter {

    Context applicationContext;
    /**
     * The caller's list object itself is stored, so removals made here are seen by every other
     * holder of that list, including the grid's static list.
     */
    ArrayList<HomeModel> listofVideos;
    /**
     * Replaced by getAllMedia on each call and not read by getView.
     */
    ArrayList<HomeModel> videolist;
    AlertDialog alertDialog;
    private AdView banner_ad;
    /**
     * These static fields point at the views of the row bound most recently, whichever adapter
     * instance bound it.
     */
    public static TextView videoname;
    public static TextView duration;
    public static TextView url;
    PopupMenu popup;
    /**
     * Set by the properties action to the last video shown in the details dialog.
     */
    public static String name;
    public static String path;
    EditText input;
    Storage storage;

    /**
     * videolist is set afresh by each getAllMedia call on this instance.
     */
    public ListView_adp(Context applicationContext, ArrayList<HomeModel> listofVideos) {
        this.applicationContext = applicationContext;
        this.listofVideos = listofVideos;

    }

    @Override
    public int getCount() {
        return listofVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The lint suppression covers inflating a new row without a view holder or reuse of
     * convertView.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
        // storage and input are created on every row but are not used later in this method.
        storage = new Storage(applicationContext);
        input = new EditText(applicationContext);

        // A fresh row is inflated on every call, so scrolling rebuilds the views, the Storage
        // object and the click handler each time.
        convertView = layoutInflater.inflate(R.layout.activity_list_view, parent, false);

        videoname = convertView.findViewById(R.id.videoname);
        duration = convertView.findViewById(R.id.video_length);
        final ImageView menubtn =  convertView.findViewById(R.id.menu);
        url = convertView.findViewById(R.id.url);
        final ImageView previewImg = convertView.findViewById(R.id.videopreview);

        HomeModel homeModel = listofVideos.get(position);
        videoname.setText(homeModel.name);
        // MediaStore has no duration for a video whose file it could not read; it shows as 0.
        int millis = homeModel.duration == null ? 0 : Integer.parseInt(homeModel.duration);
        // Worked example: 59,999 ms gives 0 hours, 0 minutes and 59999 / 1000 = 59 seconds, shown
        // as "00:00:59"; 7,200,000 ms shows as "02:00:00".
        int hours = millis / (1000 * 60 * 60);
        int minutes =  (millis / (60 * 1000))%60;
        int seconds = ((millis % (60 * 1000)) / 1000);
        String durationString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        duration.setText(durationString);
        url.setText(homeModel.url);
        // Glide loads a bitmap frame from the file at the stored path into the row's thumbnail.
        try {
            Glide.with(applicationContext)
                    .asBitmap()
                    .load(homeModel.url)
                    .into(previewImg);
        } catch (Exception e) {
            // If building the load request throws, the item at this index is removed from the
            // shared list and a new adapter over it is installed on the list view.
            listofVideos.remove(position);
            ListView_adp view_adp =  new ListView_adp(applicationContext,listofVideos);
            view_adp.notifyDataSetChanged();

            Home1Activity.listView_videos.setAdapter(view_adp);
        }

        menubtn.setOnClickListener(new View.OnClickListener() {

            // The row's final position is captured, so each action below works on the index the
            // row had when it was bound.
            @Override
            public void onClick(final View v) {

                //creating a popup menu
                PopupMenu popup = new PopupMenu(applicationContext, v);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.list_grid_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.properties:

                                // The root view's context is the hosting window, which the Dialog
                                // needs in order to show.
                                final Dialog dialog = new Dialog(v.getRootView().getContext());
                                dialog.setContentView(R.layout.dialog_custom);
                                HomeModel video = listofVideos.get(position);
                                name = video.name;
                                path = video.url;
                                // Size is parsed as a long and formatted by HDPlayer.getFileSize;
                                // a null size is shown as the result for 0.
                                String size = HDPlayer.getFileSize(video.size == null ? 0 : Long.parseLong(video.size));
                                int millis = video.duration == null ? 0 : Integer.parseInt(video.duration);
                                // These are the same hour, minute and second steps as in the row,
                                // so "01:02:05" means 3,725,000 ms.
                                int hours = millis / (1000 * 60 * 60);
                                int minutes =  (millis / (60 * 1000))%60;
                                int seconds = ((millis % (60 * 1000)) / 1000);
                                String durationString = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                                Button dismissDialog;

                                TextView videoname_desc = dialog.findViewById(R.id.videoname_desc);
                                TextView videopath_desc = dialog.findViewById(R.id.videopath_desc);
                                TextView videolength_desc = dialog.findViewById(R.id.videolength_desc);
                                TextView videosize_desc = dialog.findViewById(R.id.videosize_desc);
                                dismissDialog = dialog.findViewById(R.id.dismiss);
                                dismissDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();

                                    }
                                });

                                videoname_desc.setText(name);
                                videopath_desc.setText(path);
                                videosize_desc.setText(size);
                                videolength_desc.setText(durationString);
                                dialog.setTitle("Properties");
                                dialog.show();
                                return true;
                            case R.id.rename:
                                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                builder.setTitle("Rename");

                                final  EditText input = new EditText(v.getRootView().getContext());
                                input.setHint("Enter The Video Name");
                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                builder.setView(input);
                                HomeModel video_to_rename = listofVideos.get(position);
                                final String Video_name = video_to_rename.name;
                                final String Video_path = video_to_rename.url;
                                // Splits the path into the file's own folder, on whichever
                                // storage it is, and "/" plus its name. The lastIndexOf call
                                // throws on names with no dot.
                                final String folder = Video_path.substring(0, Video_path.lastIndexOf("/"));
                                // Worked example: "/sdcard/DCIM/trip.mkv" splits into the folder
                                // "/sdcard/DCIM", the file name "/trip.mkv" and the extension
                                // ".mkv".
                                final String Video_file_name = Video_path.substring(Video_path.lastIndexOf("/"));
                                Log.e("Substring",Video_file_name);
                                final String extension = Video_file_name.substring(Video_file_name.lastIndexOf("."));
                                // The one-element array holds the name so the OK listener can
                                // assign to it.
                                final String[] rename_path = {Video_file_name};

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String newName = input.getText().toString();
                                        // Only the file's name is replaced, never its folder.
                                        rename_path[0] =  rename_path[0].replace(Video_name, newName);

                                        File from = new File(folder + Video_file_name);
                                        Log.e("rename_path", rename_path[0]+extension);
                                        // Worked example: with Video_name "trip.mkv" and the input
                                        // "beach", "/trip.mkv" becomes "/beach". The target is
                                        // then "/sdcard/DCIM/beach.mkv".
                                        File to = new File(folder +  rename_path[0] + extension);

                                        // renameTo returns false on failure without throwing, and
                                        // then nothing but the log changes.
                                        if(from.renameTo(to)){
                                            Log.e("rename","Success");


                                            // The old index row is dropped by its absolute path,
                                            // and the media scanner is asked to index the new
                                            // file.
                                            removeMedia(applicationContext, new File(Video_path));
                                            addMedia(applicationContext, new File(folder + rename_path[0] + extension));
                                            // Reloads the views, and the activity restart below
                                            // rebuilds home.
                                            getAllMedia();

                                            // Casting Home1Activity.context needs it to be the
                                            // running Home1Activity. That instance is finished,
                                            // and a fresh one is started.
                                            Intent intent = new Intent(Home1Activity.context, Home1Activity.class);
                                            Home1Activity homedashboard = (Home1Activity) Home1Activity.context;
                                            homedashboard.finish(); //finish current activity
                                            Home1Activity.context.startActivity(intent);
                                        }
                                        else
                                            Log.e("rename","Failed");
                                    }

                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                                return true;

                            case R.id.delete:
                                // The confirmation dialog uses the window's context, as the other
                                // dialogs here do.
                                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(v.getRootView().getContext());
                                alertdialogbuilder.setMessage("Are You Sure You Want To Delete?");
                                alertdialogbuilder.setTitle("Delete");
                                HomeModel video_to_delete = listofVideos.get(position);
                                String video_url = video_to_delete.url;

                                // The file to delete is the stored path itself, with no folder or
                                // extension rebuilt.
                                final File file = new File(video_url);

                                alertdialogbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // The item and its index row go only once the file is
                                        // gone from storage, so the list follows storage.
                                        if (!file.delete() && file.exists())
                                            return;
                                        // Removing by index from the shared list also drops the
                                        // item from the grid when the grid holds the same list.
                                        listofVideos.remove(position);
                                        ListView_adp view_adp =  new ListView_adp(applicationContext,listofVideos);
                                        view_adp.notifyDataSetChanged();
                                        // The index row is deleted by the absolute path after the
                                        // file is gone, so a rescan cannot list it again.
                                        removeMedia(applicationContext, file);
                                        // The list view is given the new adapter, and the grid,
                                        // built over the same list, is told it changed.
                                        Home1Activity.listView_videos.setAdapter(view_adp);
                                        Home1Activity.gridViewItems.notifyDataSetChanged();
                                    }
                                });
                                alertdialogbuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();//dismiss the dialog
                                    }
                                });
                                // Keeps the delete dialog created most recently in the alertDialog
                                // field.
                                alertDialog = alertdialogbuilder.create();
                                alertDialog.show();

                                return true;

                            default:
                                return onMenuItemClick(item);
                        }
                    }
                });

                // The popup opens anchored to the tapped menu button.
                popup.show();

            }
        });

        return convertView;
    }


    /**
     * The request to scan the file is a broadcast with a file URI. The call returns at once,
     * before the scan is done.
     */
    public static void addMedia(Context context,File path){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Log.e("add media",path.getAbsolutePath());
        intent.setData(Uri.fromFile(path));
        context.sendBroadcast(intent);
    }

    /**
     * Deletes external video index rows whose DATA equals the absolute path. The path is bound
     * through "=?", and when no row matches, nothing is deleted.
     */
    private static void removeMedia(Context context,File path) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = { path.getAbsolutePath() };
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
    }

    // Get videos from external storage
    public ArrayList<String> getAllMedia() {


        HashSet<String> videoItemHashSet = new HashSet<>();
        // Each row supplies four columns: the file path, the display name, the duration and the
        // size.
        String[] projection = {MediaStore.Video.VideoColumns.DATA,MediaStore.Video.VideoColumns.DISPLAY_NAME,MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.SIZE};

        // A null cursor throws inside the try. The catch only logs, and the method still returns
        // the possibly empty path list.
        Cursor cursor = applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // The new list is created before the loop, so adapters built earlier keep the list they
        // already hold.
        videolist = new ArrayList<>();
        try {
            if (cursor.moveToFirst())
            do{

                // The set keeps each path once, so the returned list has no duplicates and is in
                // hash order.
                videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                String  name=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                String  path=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                String  duration=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                String  size=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                // Duration and size are stored as strings and parsed only when shown.
                HomeModel homeModel = new HomeModel(name,path,duration,size);
                videolist.add(homeModel);

            }while (cursor.moveToNext());

            // Both static adapters in Home1Activity are rebuilt over this one list and put on
            // their views. Through the GridViewItems constructor, the grid's static listofVideos
            // becomes this list as well.
            Home1Activity.listView_adp = new ListView_adp(applicationContext, videolist);
            Home1Activity.listView_adp.notifyDataSetChanged();
            Home1Activity.gridViewItems = new GridViewItems(applicationContext, videolist);
            Home1Activity.gridViewItems.notifyDataSetChanged();
            Home1Activity.gridView.setAdapter(Home1Activity.gridViewItems);
            Home1Activity.listView_videos.setAdapter(Home1Activity.listView_adp);
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The return value holds the distinct paths read before any failure; it is empty when the
        // cursor had no rows.
        ArrayList<String> downloadedList = new ArrayList<>(videoItemHashSet);
        Log.d("Downloaded list", downloadedList.toString());
        return downloadedList;
    }



}
