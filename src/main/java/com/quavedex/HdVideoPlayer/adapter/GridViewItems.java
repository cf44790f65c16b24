/*
 * Shows a shared, static list of HomeModel videos as grid cells, each with its name, path and a
 * Glide thumbnail, and a popup menu for properties, rename and delete. The two-argument
 * constructor replaces the static listofVideos, so every GridViewItems instance reads whichever
 * list was passed in last. Rename and delete first change the file on storage. Then removeMedia
 * and addMedia update the MediaStore video index, and the views that Home1Activity holds in static
 * fields are refreshed. getAllMedia queries that index again, builds new list and grid adapters
 * over the fresh list and puts them on Home1Activity's views.
 */
package com.quavedex.HdVideoPlayer.adapter;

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
import android.view.MenuInflater;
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
import com.quavedex.HdVideoPlayer.R;
import com.quavedex.HdVideoPlayer.activity.HDPlayer;
import com.quavedex.HdVideoPlayer.activity.Home1Activity;
import com.quavedex.HdVideoPlayer.model.HomeModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * getItem and getItemId return placeholders, so the grid's content comes only from getCount and
 * getView, which both read the static list.
 */
public class GridViewItems extends BaseAdapter {

    /**
     * Filled only by getAllMedia, with a new list on each call; getView never reads it.
     */
    ArrayList<HomeModel> videolist;
    Context applicationContext;
    ArrayList<String> listItems = new ArrayList<String>();
    /**
     * Static, so it is shared by every GridViewItems instance. getAllMedia passes the same list
     * object to ListView_adp as well, so a removal here also changes what the list view shows.
     */
    public static ArrayList<HomeModel> listofVideos;
    PopupMenu popup;
    /**
     * Set by the properties action to the last video whose details were shown; it is shared across
     * instances.
     */
    public static String name;
    public static String path;
    /**
     * Holds the delete confirmation dialog created most recently.
     */
    AlertDialog alertDialog;
    /**
     * Overwritten on each getView call; the rename action reads its own local EditText instead.
     */
    EditText input;


    /**
     * Leaves the static listofVideos as it is, so this instance shows the list set by the most
     * recent two-argument construction.
     */
    public GridViewItems(Context context) {
        this.applicationContext = context;
    }

    public GridViewItems(Context context,ArrayList<HomeModel> videolist){
        this.applicationContext = context;
        // Assigning the static field also changes the data behind any GridViewItems already
        // attached to a view.
        GridViewItems.listofVideos = videolist;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
        // A new cell is inflated on every call and convertView is not reused, so each bind
        // rebuilds the views and the click handler.
        convertView = layoutInflater.inflate(R.layout.activity_grid_view_items, parent, false);

        TextView videoname = convertView.findViewById(R.id.videoname_grid);
        TextView url = convertView.findViewById(R.id.video_path_grid);
        final ImageView menubtn =  convertView.findViewById(R.id.menu);
        final ImageView previewImg = convertView.findViewById(R.id.grid_preview);
        TextView length = convertView.findViewById(R.id.video_length_grid);

        input = new EditText(applicationContext);
        // This popup is only built here; the popup that is actually shown is a separate one
        // created inside onClick.
        popup = new PopupMenu(applicationContext,menubtn);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.list_grid_menu,popup.getMenu());

        HomeModel homeModel = listofVideos.get(position);
        videoname.setText(homeModel.name);
        url.setText(homeModel.url);
        // Glide decodes a bitmap frame from the file at the stored path and uses it as the
        // thumbnail.
        Glide.with(applicationContext)
                .asBitmap()
                .load(homeModel.url)
                .into(previewImg);

        // The listener captures the final position, so every menu action works on the index this
        // cell had when it was bound.
        menubtn.setOnClickListener(new View.OnClickListener() {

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

                                // The root view's context is the hosting window. A Dialog needs a
                                // window to attach to, which a plain application context lacks.
                                final Dialog dialog = new Dialog(v.getRootView().getContext());
                                dialog.setContentView(R.layout.dialog_custom);
                                HomeModel video = listofVideos.get(position);
                                name = video.name;
                                path = video.url;
                               // size and duration arrive as strings from MediaStore, missing
                               // for a file it could not read, which counts as 0; the size is
                               // parsed as a long, since a video can pass 2 GB.
                               String size = HDPlayer.getFileSize(video.size == null ? 0 : Long.parseLong(video.size));
                                // If the model holds a duration string that is not a number,
                                // parseInt throws NumberFormatException; only null is mapped to 0.
                                int millis = video.duration == null ? 0 : Integer.parseInt(video.duration);
                                // Worked example: 3,725,000 ms gives 3725000 / 3600000 = 1 hour,
                                // (3725000 / 60000) % 60 = 62 % 60 = 2 minutes and (3725000 %
                                // 60000) / 1000 = 5 seconds, shown as "01:02:05".
                                int hours = millis / (1000 * 60 * 60);
                                int minutes =  (millis / (60 * 1000))%60;
                                int seconds = ((millis % (60 * 1000)) / 1000);
                                // The fields are at least two digits wide, so a video of 100 hours
                                // or more shows three digits in the hours field.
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

                                // The text comes from the static name and path that were just set,
                                // not from the local video.
                                videoname_desc.setText(name);
                                videopath_desc.setText(path);
                                videosize_desc.setText(size);
                                videolength_desc.setText(durationString);
                                dialog.setTitle("Properties");
                                dialog.show();
                                return true;
                            case R.id.rename:
                                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                                builder.setTitle("Title");

                                final EditText input = new EditText(v.getRootView().getContext());
                                input.setInputType(InputType.TYPE_CLASS_TEXT );
                                builder.setView(input);
                                HomeModel video_to_rename = listofVideos.get(position);
                                final String Video_name = video_to_rename.name;
                                final String Video_path = video_to_rename.url;
                                // Splits the stored path into the file's own folder, on whichever
                                // storage it is, and "/" plus its name.
                                final String folder = Video_path.substring(0, Video_path.lastIndexOf("/"));
                                // Worked example: "/storage/emulated/0/Movies/clip.mp4" gives the
                                // folder "/storage/emulated/0/Movies", the file name "/clip.mp4"
                                // (the slash is kept) and, from the last dot, the extension
                                // ".mp4".
                                final String Video_file_name = Video_path.substring(Video_path.lastIndexOf("/"));
                                Log.e("Substring",Video_file_name);
                                final String extension = Video_file_name.substring(Video_file_name.lastIndexOf("."));

                                // A one-element array lets the anonymous OK listener assign a new
                                // value, since a captured local must be effectively final.
                                final String[] rename_path = {Video_file_name};

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String newName = input.getText().toString();
                                            // replace swaps the old display name in the file's
                                            // name only, never in its folder.
                                            rename_path[0] =  rename_path[0].replace(Video_name, newName);

                                            File from = new File(folder + Video_file_name);
                                            Log.e("rename_path",rename_path[0]+extension);
                                            // Worked example: with Video_name "clip.mp4" and
                                            // newName "holiday", "/clip.mp4" becomes "/holiday".
                                            // Appending ".mp4" and prefixing the folder gives the
                                            // target path ".../Movies/holiday.mp4".
                                            File to = new File(folder +  rename_path[0] + extension);

                                            // renameTo reports failure by returning false and does
                                            // not throw. In that case only the log entry is
                                            // written, and neither the index nor the views change.
                                            if(from.renameTo(to)){
                                                Log.e("rename","Success");

                                                // The index row is found by the old absolute path,
                                                // and the new path is then passed to the media
                                                // scanner so that it indexes the renamed file.
                                                removeMedia(applicationContext, new File(Video_path));
                                                addMedia(applicationContext, new File(folder + rename_path[0] + extension));
                                                // Reloads every video into a new videolist.
                                                getAllMedia();

                                                // Home1Activity.context must be the running
                                                // Home1Activity for the cast to succeed. That
                                                // instance is finished, and a new one is started to
                                                // rebuild the home screen.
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
                                // The dialog is built on the window's context, for the same reason
                                // as the properties dialog.
                                final AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(v.getRootView().getContext());
                                alertdialogbuilder.setMessage("Are You Sure You Want To Delete?");
                                alertdialogbuilder.setTitle("Delete");
                                HomeModel video_to_delete = listofVideos.get(position);
                                String video_url = video_to_delete.url;

                                // The on-disk file is the stored path itself.
                                final File file = new File(video_url);

                                alertdialogbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The list entry and its index row go only once the file
                                        // is gone from storage, so the shared list follows it.
                                        if (!file.delete() && file.exists())
                                            return;
                                        // This removal is by index from the static list, which is
                                        // the same object the grid is showing.
                                        listofVideos.remove(position);
                                        // A new ListView_adp over the same list is installed on
                                        // the list view, and the grid is told its list changed.
                                        ListView_adp view_adp =  new ListView_adp(applicationContext,listofVideos);
                                        Home1Activity.gridViewItems.notifyDataSetChanged();
                                        view_adp.notifyDataSetChanged();
                                        // The index row is deleted by the file's absolute path
                                        // after the file is gone, so a rescan does not bring the
                                        // entry back.
                                        removeMedia(applicationContext, file);
                                        Home1Activity.listView_videos.setAdapter(view_adp);
                                    }
                                });
                                alertdialogbuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();//dismiss the dialog
                                    }
                                });
                                alertDialog = alertdialogbuilder.create();
                                alertDialog.show();

                                return true;

                            default:
                                return onMenuItemClick(item);
                        }
                    }
                });

                // The popup is anchored to the tapped menu button and lists the entries from
                // list_grid_menu.
                popup.show();

            }
        });

        return convertView;
    }

    /**
     * The scan request is a broadcast carrying a file URI. sendBroadcast returns without waiting
     * for the scanner to finish.
     */
    public static void addMedia(Context context,File path){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Log.e("add media",path.getAbsolutePath());
        intent.setData(Uri.fromFile(path));
        context.sendBroadcast(intent);
    }

    /**
     * Deletes every external video index row whose DATA column equals the absolute path. The "=?"
     * placeholder passes the path as an argument, not as SQL text, and when no row matches,
     * nothing is deleted.
     */
    private static void removeMedia(Context context,File path) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = { path.getAbsolutePath() };
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
    }


    // Get videos from external storage
    public ArrayList<String> getAllMedia() {


        HashSet<String> videoItemHashSet = new HashSet<>();
        // These are the four columns read from each row: path, display name, duration and size.
        String[] projection = {MediaStore.Video.VideoColumns.DATA,MediaStore.Video.VideoColumns.DISPLAY_NAME,MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.SIZE};
        // query may return null, and the null dereference throws, and only the catch below keeps
        // it from propagating. An empty cursor reads no row.
        Cursor cursor = applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A new list is made before the query, so adapters built earlier keep their old list
        // object.
        videolist = new ArrayList<>();
        try {
            if (cursor.moveToFirst())
            do{

                // The set gathers distinct paths. The list returned at the end follows the set's
                // hash order, not the order of the cursor rows.
                videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                String  name=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                String  path=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                String  duration=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                String  size=(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                // Duration and size stay strings in the model and are parsed only when a row or
                // the properties dialog shows them.
                HomeModel homeModel = new HomeModel(name,path,duration,size);
                videolist.add(homeModel);

            }while (cursor.moveToNext());

            // New list and grid adapters over the same videolist replace the static ones in
            // Home1Activity. The GridViewItems constructor also resets the shared static
            // listofVideos, so both views show one list.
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
        // The return value holds only the distinct file paths. It is empty if the query gave no
        // rows or the try block threw before any row was read.
        ArrayList<String> downloadedList = new ArrayList<>(videoItemHashSet);
        Log.d("Downloaded list", downloadedList.toString());
        return downloadedList;
    }



}
