/* Stand-in for the maker's photo picker (not served): one picked picture, copied into app storage. */
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
