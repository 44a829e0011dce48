package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's FirebaseStorage: objects are files on this machine, under the
 * folder named by the system property firebase.storage.dir (default java.io.tmpdir +
 * "/firebase-storage"), then bucket and path.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    /** url is "gs://bucket" or "gs://bucket/path". */
    public StorageReference getReferenceFromUrl(String url) {
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        return slash < 0 ? new StorageReference(rest, "")
                : new StorageReference(rest.substring(0, slash), rest.substring(slash + 1));
    }
}
