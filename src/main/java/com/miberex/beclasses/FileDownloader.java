package com.miberex.beclasses;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens a document's URL; callers run it off the main thread.
 */
public class FileDownloader {

    /**
     * Returns the stream of the url, or null when it cannot be opened.
     */
    public static InputStream downloadFile(String fileUrl) {
        try {
            return new URL(fileUrl).openConnection().getInputStream();
        } catch (IOException e) {
            Log.e("FileDownloader", "downloadFile: " + fileUrl, e);
            return null;
        }
    }
}
