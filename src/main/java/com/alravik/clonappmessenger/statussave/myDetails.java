package com.alravik.clonappmessenger.statussave;

import android.net.Uri;

//a status file of the document tree the user granted
public class myDetails {
    public String fileName;
    public Uri uri;

    /**
     * lastModified and id are accepted but not stored.
     */
    public myDetails(String name, long lastModified, Uri uri, String id) {
        this.fileName = name;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
