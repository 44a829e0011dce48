package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Storage's StorageReference: an object path in a bucket, kept as a file on
 * this machine (see FirebaseStorage). Tasks complete on the main looper.
 */
public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        this.path = String.join("/", segments);
    }

    public StorageReference child(String path) {
        return new StorageReference(bucket, this.path + "/" + path);
    }

    /** Writes bytes to this object's file. */
    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }

    /** The file: Uri of this object's file; fails when nothing was stored here. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        UploadTask.post(() -> {
            File file = file();
            if (file.isFile()) source.setResult(Uri.fromFile(file));
            else source.setException(new FileNotFoundException("No object at gs://" + bucket + "/" + path));
        });
        return source.getTask();
    }

    File file() {
        String dir = System.getProperty("firebase.storage.dir",
                System.getProperty("java.io.tmpdir") + "/firebase-storage");
        return new File(dir, bucket + "/" + path);
    }
}
