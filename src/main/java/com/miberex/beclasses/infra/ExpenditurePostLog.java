/*
 * Lets a worker record an expenditure with one or more photos, uploads each photo to Firebase
 * Storage and writes the record to the Realtime Database. Photos come from the camera or the
 * gallery through onActivityResult. Each one is compressed to PNG bytes, and the same byte array
 * is added to collList and to the adapter. submit checks the form and starts one sendImage per
 * stored array. Each upload that yields a download URL raises uploadCount, and the one that brings
 * it up to the list size writes the record and the payer details, then closes the screen.
 */
package com.miberex.beclasses.infra;

import android.app.Activity;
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
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.miberex.beclasses.model.infra.ExpenditureModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the adapter's Imageset callback so the adapter can report a removed photo back to
 * this screen.
 */
public class ExpenditurePostLog extends AppCompatActivity implements ExpImageAdapter.Imageset{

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

    @BindView(R.id.amt)
    EditText amt;

    @BindView(R.id.paid_to)
    EditText paid_to;

    File file = null;
    Boolean img_flag = false;
    /**
     * Compressed bytes of each picked photo, in pick order. Its size is the number of uploads a
     * submit must see succeed before the record is written.
     */
    List<byte[]> collList = new ArrayList<byte[]>();
    /**
     * Download URLs from the current submit, in the order uploads finish rather than in pick
     * order.
     */
    List<String> collUrlList = new ArrayList<>();

    ExpImageAdapter mAdapter;
    FirebaseStorage storage;

    WorkerModel workerModel;
    FormHelper formHelper;

    // number of images uploaded so far for the current submission
    int uploadCount;

    /**
     * Static, so every instance shares it; each onCreate sets it again to the database root.
     */
    private static DatabaseReference mDatabase;

    ContructionSiteModel contructionSiteModel;
    ExpenditureModel expenditureModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expenditure_post_log);
        ButterKnife.bind(this);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        workerModel = new WorkerModel();

        formHelper = new FormHelper(this);

        uploadCount=0;

        // Takes the sticky site event and removes it, so it is delivered only once; the result is
        // null if none was posted.
        contructionSiteModel = EventBus.getDefault().removeStickyEvent(ContructionSiteModel.class);

        expenditureModel = new ExpenditureModel();

        collectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is attached to the recycler only when the first photo arrives, so the
        // collection text stays visible until then.
        mAdapter = new ExpImageAdapter(this);

        cam_col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });

    }

    private void getImage(){

        final CustomSelectDialog logoutDialog = new CustomSelectDialog(this);

        // The negative button opens the camera and the positive one the gallery; each closes the
        // dialog after starting its picker.
        logoutDialog.setNegativeButton("CAMERA", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraPopup();logoutDialog.close();
            }
        });

        logoutDialog.setPositiveButton("GALLERY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePopup();logoutDialog.close();
            }
        });

        logoutDialog.show();
    }

    public void showImagePopup() {

        Intent intent = new Intent();
        intent.setType("image/*");
        // Request code 1010 marks a gallery pick and 1011 a camera shot in onActivityResult.
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.string_choose_image)),
                1010);
    }

    public void showCameraPopup() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The camera hands back only the small bitmap in the "data" extra, since no output URI was
        // passed.
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {

            Bitmap photo = (Bitmap) intent.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 has no effect; the bytes stored and
            // uploaded are PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 50, bytes);

            // A copy is written to external storage under a name built from the current epoch
            // time. A failed write is only logged, and the photo is still added below.
            file = new File(Environment.getExternalStorageDirectory(), "temp_"+HelperClass.getTodaysEpochTime()+".jpeg");

            byte[] byteArray = bytes.toByteArray();

            FileOutputStream fo;
            try {
                fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            img_flag = true;

            collList.add(byteArray);
            collectionRecycler.setVisibility(View.VISIBLE);
            textCollection.setVisibility(View.GONE);

            // Bitmap and bytes go to the adapter together so it can hand both back through
            // refreshImages.
            mAdapter.addImage(photo);
            mAdapter.addBytes(byteArray);

            // Setting the same adapter again makes the recycler redraw with the new photo.
            collectionRecycler.setAdapter(mAdapter);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            if(null == intent) return;
            Uri selectedImage = intent.getData();
            String[] filePathColumn = new String[1];
            filePathColumn[0] = MediaStore.Images.Media.DATA;
            // Asks the media store for the file path behind the picked URI, and that file is then
            // read directly.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                String selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                // A picture the media store gives no path for cannot be read from a file.
                if (selectedImagePath == null) {
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }

                file = new File(selectedImagePath);

                img_flag = true;

                FileInputStream inStream = null;
                try {
                    inStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap photo = BitmapFactory.decodeStream(inStream);
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream bytes1 = new ByteArrayOutputStream();
                // Re-encoded as PNG like the camera path, so both sources give bytes in the same
                // format.
                photo.compress(Bitmap.CompressFormat.PNG, 50, bytes1);
                byte[] byteArray = bytes1.toByteArray();

                collList.add(byteArray);
                collectionRecycler.setVisibility(View.VISIBLE);
                textCollection.setVisibility(View.GONE);

                mAdapter.addImage(photo);
                mAdapter.addBytes(byteArray);

                collectionRecycler.setAdapter(mAdapter);

                System.out.println("Paths"+selectedImagePath);
            }
        }
    }

    /**
     * Uploads one photo, then fetches its download URL and refills the shared record. The call
     * that completes the last upload writes the record to the database.
     */
    private void sendImage(byte[] bb){

        // Read on each call, but submit calls this for every stored array in one loop, so every
        // call sees the same total. For example, three photos give len 3, and only the third URL
        // to arrive finds uploadCount equal to 3.
        final int len = collList.size();

        // Each image gets its own dialog, and each one is dismissed when its own upload ends.
        final ProgressDialog progressDialog = new ProgressDialog(ExpenditurePostLog.this);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Uploading");
        progressDialog.show();

        storage = FirebaseStorage.getInstance();

        StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_BUCKET.appspot.com");

        final FormHelper prefHelper = new FormHelper(this);

        Calendar calendar = Calendar.getInstance();
        // Named by the current time and the photo's place in the list, so photos sent in the same
        // millisecond get names of their own.
        StorageReference ref = storageRef.child("expenditure_logs/"+prefHelper.getPref("worker_id")
                +"/_images_/"+ calendar.getTimeInMillis() + "_" + collList.indexOf(bb) + ".jpg");
        UploadTask uploadTask = ref.putBytes(bb);

        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                progressDialog.dismiss();
                Toast.makeText(ExpenditurePostLog.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                final Uri[] downloadUrl = {null};
                // The download URL is a second request made after the upload, so a finished upload
                // alone does not yet count.
                taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        downloadUrl[0] = uri;

                        // The count rises only once a download URL is known. A failed upload never
                        // counts, so with any failure the record waits for the next submit.
                        uploadCount++;
                        progressDialog.dismiss();
                        collUrlList.add(downloadUrl[0].toString());

                        System.out.println("img"+downloadUrl[0].toString());

                        // A fresh key is pushed for every URL, but only the key made by the final
                        // success is used for the write.
                        String key = mDatabase.child("expenditure_logs/"+prefHelper.getPref("worker_id")).push().getKey();

                        // Every success refills the record from the form as it reads at that
                        // moment, so edits made while the uploads run end up in the saved record.
                        expenditureModel.setToilet_photos(collUrlList);
                        expenditureModel.setPurpose(message.getText().toString());
                        expenditureModel.setTimestamp(HelperClass.getTodaysEpochTime());
                        expenditureModel.setBill(amt.getText().toString());
                        expenditureModel.setPaidTo(paid_to.getText().toString());

                        workerModel.setName(formHelper.getPref("user_name"));
                        workerModel.setWorkerID(formHelper.getPref("worker_id"));
                        workerModel.setMobile_no(formHelper.getPref("user_mob"));

                        System.out.println("JSSS"+len+"var"+uploadCount);

                        if (uploadCount == len){

                            System.out.println("JSSS"+new Gson().toJson(expenditureModel));

                            // The record goes in under the new key first, then the payer is
                            // written as its paid_by child.
                            mDatabase.child("expenditure_logs/"+ prefHelper.getPref("worker_id")+"/"+key).setValue(expenditureModel);
                            mDatabase.child("expenditure_logs/"+ prefHelper.getPref("worker_id")+"/"+key+"/paid_by/").setValue(workerModel);

                            // The screen closes by itself only after every upload has succeeded.
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        // The toolbar's home arrow goes through onBackPressed, so it also gets the slide
        // animation.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, then plays the slide animations.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @OnClick(R.id.next)
    public void submit() {
        // At least one photo and a non-empty amount are needed; the purpose and payee may be
        // blank.
        if (collList.isEmpty()) {
            Toast.makeText(this, "Select an image please", Toast.LENGTH_SHORT).show();
        } else if (amt.getText().length()<1){
            amt.setError("Can't be bank");
        } else {

            // Each submit starts its count and URLs afresh.
            uploadCount = 0;
            collUrlList.clear();
            for (byte[] bytes : collList) {
                // Uploads run side by side, and each call shows its own progress dialog.
                sendImage(bytes);

            }
        }

        // Runs before any upload callback can fire, so after a started submit it prints an empty
        // list.
        System.out.println("img"+new Gson().toJson(collUrlList));
    }

    @Override
    public void refreshImages(Bitmap image, byte[] bytes) {
        // Arrays compare by identity, so this removes an entry only when the adapter passes back
        // the same array that was added.
        collList.remove(bytes);
    }
}
