/*
 * Holds one video entry's text details (name, url, duration, size) plus a thumbnail bitmap
 * assigned separately.
 */
package com.quavedex.HdVideoPlayer.model;

import android.graphics.Bitmap;

public class HomeModel {

    public  Bitmap bitmap;
    public String name;
    public String size;
    public String duration;
    public String url;

    public static  Boolean flag  = false;

    /**
     * Arguments come as name, url, duration, size, not field order; bitmap stays null until set.
     */
    public HomeModel(String name, String url, String duration, String size) {
        this.name  = name;
        this.url  = url;
        this.duration  = duration;
        this.size  = size;
    }
}
