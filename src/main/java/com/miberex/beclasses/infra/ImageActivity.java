/*
 * Collects photos from the camera or the gallery, shows them in a horizontal strip, and on submit
 * uploads each one to Firebase Storage, then writes a log entry to the Realtime Database.
 * onActivityResult turns each captured or picked image into PNG bytes and keeps them in collList,
 * and hands the same bitmap and bytes to ImageAdapter. submit starts one sendImage call per photo.
 * Those calls share uploadCount and collUrlList, and the callback that brings the count up to the
 * photo total writes the log with the note, the URLs and the worker details, then closes the
 * screen.
 */
package com.miberex.beclasses.infra;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.CustomSelectDialog;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.WorkerModel;
import com.miberex.beclasses.model.infra.ContructionSiteModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ImageAdapter.Imageset so the adapter can report removed photos; the adapter casts its
 * context to this class to reach it.
 */
public class ImageActivity extends AppCompatActivity implements ImageAdapter.Imageset {

    @BindView(R.id.next)
    protected Button submit;
    @BindView(R.id.collectionRecycler)
    protected RecyclerView collectionRecycler;
    @BindView(R.id.cam_col)
    protected FloatingActionButton cam_col;
    @BindView(R.id.storeRecycler)
    protected RecyclerView storeRecycler;
    @BindView(R.id.cam_store)
    protected FloatingActionButton store_col;
    @BindView(R.id.textStore)
    protected TextView textStore;
    @BindView(R.id.textCollection)
    protected TextView textCollection;
    @BindView(R.id.msg)
    TextView message;
    /**
     * Holds the camera's temporary file or the gallery file of the most recently added image.
     */
    File file = null;
    ImageAdapter mAdapter;
    /**
     * Set to true once an image has been captured or opened.
     */
    Boolean img_flag = false;
    FormHelper formHelper;

    /**
     * PNG bytes of each photo in the order it was added; submit uploads exactly these arrays, and
     * refreshImages removes entries by array identity.
     */
    List<byte[]> collList = new ArrayList<>();
    /**
     * Download URLs gathered during one submit, in the order the uploads finish rather than the
     * order of collList.
     */
    List<String> collUrlList = new ArrayList<>();
    /**
     * Counts finished uploads of the current submission. Each submit resets it to zero.
     */
    int uploadCount;

    /**
     * Static, so every instance of the activity shares it; each onCreate sets it again to the
     * database root.
     */
    private static DatabaseReference mDatabase;

    FirebaseStorage storage;

    ContructionSiteModel contructionSiteModel;
    /**
     * One log object per activity, filled in again by every finished upload; only the final
     * callback of a submit writes it.
     */
    ToiletLogModel toiletLogModel;
    /**
     * Holds the worker's name, id and phone from FormHelper preferences, and is written under
     * logged_by.
     */
    WorkerModel workerModel;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        workerModel = new WorkerModel();
        formHelper = new FormHelper(this);

        uploadCount = 0;
        toiletLogModel= new ToiletLogModel();

        // Only the collection strip gets a layout manager here; the adapter is attached to it once
        // an image arrives in onActivityResult.
        collectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ImageAdapter(this);
        // The camera button opens a choice between camera and gallery rather than going straight
        // to one source.
        cam_col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });

    }

    private void getImage() {
        // The negative button starts the camera and the positive one the gallery, and each closes
        // the dialog after launching its intent.
        final CustomSelectDialog logoutDialog = new CustomSelectDialog(ImageActivity.this);
        logoutDialog.setNegativeButton("CAMERA", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPopup();
                logoutDialog.close();
            }
        });

        logoutDialog.setPositiveButton("GALLERY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePopup();
                logoutDialog.close();
            }
        });
        logoutDialog.show();

    }

    public void showImagePopup() {
        Intent intent = new Intent();

        // show only images, no videos or anything else
        intent.setType("image/*");
        // ACTION_PICK returns a content URI, which onActivityResult resolves to a file path;
        // request code 1010 marks this result.
        intent.setAction(Intent.ACTION_PICK);

        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.string_choose_image)), 1010);
    }

    public void showCameraPopup() {
        // Without an output URI the camera app returns only a small bitmap in the "data" extra;
        // request code 1011 marks this result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent,1011);
    }

    /**
     * Both branches encode to PNG, then add the bytes to collList and the same bitmap and bytes to
     * the adapter, so the indexes stay parallel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1011) {
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value 50 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes); //0-100
            byte[] bb = bytes.toByteArray();

            // temporary copy of the captured image on external storage
            file = new File(Environment
                    .getExternalStorageDirectory(), "temp_" + HelperClass.getTodaysEpochTime() + ".jpeg");

            img_flag = true;
            // The temporary file receives the same PNG bytes as bb; a write failure is only
            // printed, and the photo is still kept below.
            try {
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The same array goes into collList and into the adapter, so when the adapter passes
            // it back to refreshImages, remove finds it by identity.
            collList.add(bb);
            collectionRecycler.setVisibility(View.VISIBLE);
            textCollection.setVisibility(View.GONE);
            mAdapter.addImage(bitmap);
            mAdapter.addBytes(bb);
            // Setting the adapter again on each result makes the strip rebuild with the new item,
            // since no notify call is made.
            collectionRecycler.setAdapter(mAdapter);

        }
        if (resultCode == RESULT_OK && requestCode == 1010) {
            if (data == null) {
                return;
            } else {
                Uri selectedImage = data.getData();
                // MediaStore.Images.Media.DATA is the column that holds the picked image's file
                // path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // If the cursor is null, the image is skipped without a message.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // A picture the media store gives no path for cannot be read from a file.
                    if (picturePath == null) {
                        Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    file = new File(picturePath);
                    img_flag = true;

                    // Opening can still fail when the media store lists a path that cannot be
                    // read; the user is told and nothing is added.
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The image is decoded at full size and re-encoded as PNG, so collList holds
                    // PNG bytes whatever format the gallery file had.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                    byte[] bb = stream.toByteArray();

                    collList.add(bb);
                    collectionRecycler.setVisibility(View.VISIBLE);
                    textCollection.setVisibility(View.GONE);
                    mAdapter.addImage(bitmap);
                    mAdapter.addBytes(bb);
                    collectionRecycler.setAdapter(mAdapter);
                    System.out.println("Paths" + picturePath);
                }

            }
        }

    }

    /**
     * Uploads one photo, then fetches its download URL through nested callbacks; the callback that
     * brings uploadCount to len saves the log. Each call shows its own non-cancelable progress
     * dialog, which is closed when its URL arrives or its upload fails.
     */
    private void sendImage(final byte[] bb) {

        // len is the photo count when this call starts. It is compared with uploadCount, which rises
        // once per URL received.
        final int len = collList.size();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        progressDialog.setCancelable(false);


        storage = FirebaseStorage.getInstance();

        StorageReference storageReference = storage
                .getReferenceFromUrl("gs://storage-bucket.example");

        // owner_pref supplies the worker_id that names both the storage folder and the database
        // node.
        final FormHelper owner_pref = new FormHelper(ImageActivity.this);

        // Example: worker id 7, photo at index 2 and time in millis 5000 give
        // construction_logs/7/_images_/5000_2.jpg; indexOf also matches the array by identity.
        Calendar cal = Calendar.getInstance();
        // Named by the current time and the photo's place in the list, so photos sent in the same
        // millisecond get names of their own.
        final StorageReference uploadPhotoRef = storageReference.child("construction_logs/" + owner_pref.getPref("worker_id")
                + "/" + "_images_" + "/" + cal.getTimeInMillis() + "_" + collList.indexOf(bb) + ".jpg");

        final UploadTask uploadTask = uploadPhotoRef.putBytes(bb);
        // A failed upload closes its dialog and says so; it does not add to uploadCount, so the log
        // waits for the next submit.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                progressDialog.dismiss();
                Toast.makeText(ImageActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                // A one-element array lets the inner anonymous listener store the URL in a final
                // local.
                final Uri[] downloadUrl = {null};
                Task<Uri> uriTask = taskSnapshot.getMetadata().getReference().getDownloadUrl();
                uriTask.addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        downloadUrl[0] = uri;
                        // These Task listeners run on the main thread, so the parallel uploads
                        // raise the count one at a time without locking.
                        uploadCount++;
                        progressDialog.dismiss();
                        collUrlList.add(downloadUrl[0].toString());
                        System.out.println("img" + downloadUrl[0].toString());
                        // Every finished upload pushes a new key, but only the key from the call
                        // that brings uploadCount up to len is written.
                        String key = mDatabase.child("construction_logs/" + owner_pref.getPref("worker_id")).push().getKey();


                        // The model is filled in again on every callback; the last one, where
                        // uploadCount equals len, sees all len URLs in collUrlList.
                        toiletLogModel.setToilet_photos(collUrlList);
                        toiletLogModel.setLog_message(message.getText().toString());
                        toiletLogModel.setTimestamp(HelperClass.getTodaysEpochTime());
                        workerModel.setName(formHelper.getPref("user_name"));
                        workerModel.setWorkerID(formHelper.getPref("worker_id"));
                        workerModel.setMobile_no(formHelper.getPref("user_mob"));

                        System.out.println("JSSS" + len + "var" + uploadCount);
                        // save the log once every image has been uploaded
                        if (uploadCount == len) {
                            // Worked example: with three photos len is 3, the callbacks raise
                            // uploadCount to 1, 2 and 3, and only the third writes the log and its
                            // logged_by child and then finishes.
                            Gson gson = new Gson();
                            String json = gson.toJson(toiletLogModel);
                            System.out.println("JSSS"+json);
                            // The order matters: setValue replaces the whole node at key, so
                            // writing logged_by first would let the log write that follows replace
                            // it.
                            mDatabase.child("construction_logs/" + owner_pref.getPref("worker_id") + "/" + key).setValue(toiletLogModel);
                            mDatabase.child("construction_logs/" + owner_pref.getPref("worker_id") + "/" + key + "/logged_by/").setValue(workerModel);

                            finish();

                        }
                    }
                });

            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow is treated as a back press, so it plays the same slide exit.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //Exit Transition
        finish();
        // overridePendingTransition is called right after finish so that it applies to this
        // activity's exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    /**
     * With an empty list only the toast appears, because the loop has nothing to send. Each submit
     * starts its count and URLs afresh. Uploads run in parallel, so the URLs printed below do not
     * yet include this round's results.
     */
    @OnClick(R.id.next)
    public void submit() {
        if(collList.isEmpty()){
            Toast.makeText(this, "Select an image please", Toast.LENGTH_SHORT).show();
        }
        uploadCount = 0;
        collUrlList.clear();
        // Example: two photos start two sendImage calls, and each one reads len as 2.
        for (byte[] bb : collList) {
            sendImage(bb);
        }
        System.out.println("img" + new Gson().toJson(collUrlList));
    }

    /**
     * Called by the adapter when a photo's remove button is tapped; List.remove(Object) compares
     * byte arrays by reference, so it drops exactly the array that was added for that photo.
     */
    @Override
    public void refreshImages(Bitmap bitmap, byte[] bb) {
        collList.remove(bb);
    }
}
