/*
 * A screen where a user starts a group discussion: a title, a question and optional pictures are
 * written as one ChatModel record under the discussion node in Firebase Realtime Database.
 * Pictures come from the camera or the gallery through onActivityResult, which keeps each one as
 * JPEG bytes in collList and shows it in a horizontal RecyclerView through VisitorImageAdapter.
 * onSubmit either writes the record at once or passes every picture to sendImage. The Storage
 * callbacks there gather download URLs in collUrlList and write the record when the last URL
 * arrives. The radio buttons set the record's audience type on the same shared model before
 * submission.
 */
package com.miberex.beclasses.visitors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.HomeAcitivity;
import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.CustomSelectDialog;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.ChatModel;
import com.miberex.beclasses.model.WorkerModel;
import com.miberex.beclasses.tickets.VisitorImageAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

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
import org.json.JSONObject;

/**
 * Acts as the VisitorImageAdapter.Imageset that the adapter is built with in onCreate.
 */
public class AddVisitorActivity extends AppCompatActivity implements VisitorImageAdapter.Imageset {
    LocationManager locationManager;
    /**
     * Download URL of the picture stored first in collList; it is the only image URL the record
     * carries.
     */
    String img_string;
    LocationListener locationListener;
    JSONObject formData;
    WorkerModel workerModel;
    EditText name, memberId, ecg, rbs, date, nDate, aDate, symptom, diagnosis;
    FormHelper formHelper;
    int dateId = 0;
    /**
     * Last picture file written or read; the camera branch overwrites the same temp.jpeg each
     * time.
     */
    File file = null;
    /**
     * JPEG bytes of every picture added, in pick order; its size is both the number of uploads
     * onSubmit starts and the count that sendImage waits for.
     */
    List<byte[]> collList = new ArrayList<>();
    /**
     * Download URLs in the order the fetches finish, which need not be pick order; cleared at each
     * submit.
     */
    List<String> collUrlList = new ArrayList<>();
    /**
     * Set once a picture has been added; it chooses the upload path in onSubmit.
     */
    Boolean img_flag = false;
    @BindView(R.id.image)
    protected ImageView img;
    private DatabaseReference ticketDatabase;
    private int progress, imageCount = 0;
    private Context context;
    @BindView(R.id.logImageRecycler)
    RecyclerView logImageRecycler;
    @BindView(R.id.camera)
    protected ImageView camera;
    /**
     * Created in onCreate but attached to logImageRecycler only once the first picture arrives.
     */
    VisitorImageAdapter imageAdapter;
    FirebaseStorage storage;
    /**
     * Today's date, taken in onCreate; mMonth is zero-based, as Calendar.MONTH is.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * Bytes of the most recent picture; each result branch assigns a new array, so the entries in
     * collList stay distinct objects.
     */
    byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intellecap_page12);

        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills img, camera and logImageRecycler; it must run before the camera listener below is
        // set, or camera is still null.
        ButterKnife.bind(this);

        context = this;

        actionBar.setTitle(Html.fromHtml("<small>" + "Create A Group Discussion" + "</small>"));
        // One model per screen: the radio buttons set its type and the submit path fills in the
        // rest.
        model = new ChatModel();
        //Initializing Date Values
        final Calendar mcurrentTime = Calendar.getInstance();
        mYear = mcurrentTime.get(Calendar.YEAR);
        mMonth = mcurrentTime.get(Calendar.MONTH);
        mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);

        // Assigns the static reference that sendImage and onSubmit push records to.
        mDatabase = FirebaseDatabase.getInstance().getReference("discussion");

        name = (EditText) findViewById(R.id.name);
        diagnosis = (EditText) findViewById(R.id.diagnosis);

        // Camera onclick
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });
        //Recyclerview
        logImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; each picture result adds to it and sets it on the RecyclerView
        // again.
        imageAdapter = new VisitorImageAdapter(this);


    }

    /**
     * Offers camera or gallery in a CustomSelectDialog; each button starts its picker and then
     * closes the dialog, and the picture comes back later through onActivityResult.
     */
    private void getImage() {

        final CustomSelectDialog intellecapSelect = new CustomSelectDialog(this);
        intellecapSelect.setNegativeButton("CAMERA", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPopup();
                intellecapSelect.close();
            }
        });

        intellecapSelect.setPositiveButton("GALLERY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePopup();
                intellecapSelect.close();
            }
        });

        intellecapSelect.show();

    }

    /**
     * Request code 1010 marks gallery results in onActivityResult.
     */
    public void showImagePopup() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.string_choose_image)), 1010);
    }

    /**
     * Request code 1011 marks camera results; no output Uri is given, so the camera returns a
     * small bitmap in the data extra read there.
     */
    public void showCameraPopup() {
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photoCaptureIntent, 1011);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera result: the bitmap is compressed to JPEG, saved as temp.jpeg and added to both
        // collList and the adapter, so the upload list and the preview stay in step.
        if (resultCode == RESULT_OK && requestCode == 1011) {

            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 50 here, while the gallery branch re-encodes at 100.
            photo.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            //Write the bytes in file
            file = new File(Environment.getExternalStorageDirectory(),
                    "temp" + ".jpeg");
            imageBytes = bytes.toByteArray();
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            img_flag = true;
            collList.add(imageBytes);
            logImageRecycler.setVisibility(View.VISIBLE);
            imageAdapter.addImage(photo);
            imageAdapter.addBytes(imageBytes);
            // Setting the adapter after every add means the first picture is what attaches it to
            // the RecyclerView.
            logImageRecycler.setAdapter(imageAdapter);

            imageCount++;
        }


        // Gallery result: the picked Uri is resolved to a file path through the media store DATA
        // column, and the file is then decoded and re-encoded as JPEG at quality 100.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            imageCount++;
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // Only the first row is read; the query is for the one picked Uri.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                String picturePath = cursor.getString(columnIndex);
                // A picture the media store gives no path for cannot be read from a file.
                if (picturePath == null) {
                    cursor.close();
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // img is hidden right after this, so the visible preview is the RecyclerView
                // entry.
                Picasso.with(this).load(new File(picturePath)).into(img);
                cursor.close();
                img.setVisibility(View.GONE);


                file = new File(picturePath);
                FileInputStream fs = null;
                try {
                    fs = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Set only after the file opened, so a pick that can't be read leaves onSubmit on
                // the no-image path and adds nothing to collList.
                img_flag = true;

                Bitmap bitmap = BitmapFactory.decodeStream(fs);
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                System.out.println("Paths" + picturePath);
                collList.add(imageBytes);
                logImageRecycler.setVisibility(View.VISIBLE);

                imageAdapter.addImage(bitmap);
                imageAdapter.addBytes(imageBytes);
                logImageRecycler.setAdapter(imageAdapter);

            }
        }

    }

    /**
     * The Imageset callback does nothing here, so collList and the preview are changed only in
     * onActivityResult.
     */
    @Override
    public void refreshImages(Bitmap bitmaps, byte[] bytes) {
    }

    //ChatModel
    ChatModel model;

    /**
     * Static, so every instance of this screen shares it and it holds whatever the last onCreate
     * assigned.
     */
    private static DatabaseReference mDatabase;

    /**
     * Uploads one image to Storage. It is called once per image; once the download URLs of all
     * of them are known, one discussion record is written carrying the first image's URL, with
     * one success dialog.
     */
    private void sendImage(byte[] img) {

        int len = collList.size();
        // Compared by reference, so only the array stored first in collList sets img_string,
        // whatever order the uploads finish in.
        final boolean first = img == collList.get(0);
        final ProgressDialog pd = new ProgressDialog(AddVisitorActivity.this);
        pd.setTitle("Please Wait...");
        pd.setMessage("Uploading Image");
        pd.show();
        // Not cancelable, so it stays up while the upload runs. It is dismissed on failure or
        // once the URL arrives.
        pd.setCancelable(false);

        storage = FirebaseStorage.getInstance();
        // Root of the Storage bucket the pictures are uploaded to.
        final StorageReference storageRef = storage.getReferenceFromUrl("gs://app-bucket.example/");

        Calendar rightNow = Calendar.getInstance();
        // The object name is the time plus the image's place in collList, so the images sent in
        // one loop get different paths.
        final StorageReference imagesRef = storageRef.child("images" + HelperClass.getTodaysEpochTime() + "_" + collList.indexOf(img) + ".jpg");

        // The bytes are uploaded unchanged; the listeners run when the task ends, one on failure
        // and one on success.
        UploadTask uploadTask = imagesRef.putBytes(img);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // On failure no record is written; the dialog is dismissed and the user told.
                pd.dismiss();
                Toast.makeText(context, "Upload failed", Toast.LENGTH_SHORT).show();
                Log.e("UPLOAD FAILED", exception.getMessage());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // A one-element array, so the inner callback can assign to it.
                final String[] img = {""};
                // The download URL takes a second request after the upload, and only its success
                // counts the picture as done.
                imagesRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        img[0] = uri.toString();
                        uploadCount++;
                        // Example with three pictures: the first two URLs to arrive dismiss their
                        // own dialog and return at the size check below, and the third finds three
                        // URLs and writes the record.
                        collUrlList.add(img[0]);
                        if (first) img_string = img[0];
                        System.out.println("img" + img_string);
                        pd.dismiss();
                        // The record is written once, when the last image's URL has arrived.
                        if (collUrlList.size() < collList.size()) {
                            return;
                        }
                        model.setImage(img_string);

                        model.setTitle(name.getText().toString());
                        model.setQuery(diagnosis.getText().toString());
                        FormHelper form = new FormHelper(getApplicationContext());

                        model.setName(form.getPref("user_name"));
                        model.setUserId(form.getPref("worker_id"));
                        model.setBatches(form.getPref("batch"));
                        model.setFrom("USER");
                        // push() creates a new unique child key on the client; it is also stored
                        // in the record as its id.
                        String key = mDatabase.push().getKey();
                        model.setId(key);
                        mDatabase.child(key).setValue(model);

                        // Not cancelable, so the user must choose: Ok closes this screen, and Main
                        // Menu starts HomeAcitivity in a cleared task.
                        new AlertDialog.Builder(AddVisitorActivity.this)
                                .setTitle("Success")
                                .setMessage("Discussion Started")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                                        finish();
                                    }
                                })
                                .setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                                        Intent i = new Intent(AddVisitorActivity.this, HomeAcitivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // Posted sticky, so a subscriber that registers after
                                        // HomeAcitivity starts still receives the new record.
                                        EventBus.getDefault().postSticky(model);
                                        startActivity(i);

                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // A failed URL fetch adds nothing to collUrlList, so the size check in the
                        // success callback never passes for this submit and no record is written.
                        pd.dismiss();
                        Toast.makeText(context, "Upload failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    static int uploadCount;


    /**
     * Handles both the submit button (xbtn) and the cancel button, told apart by view id.
     */
    public void onSubmit(View v) {

        if (v.getId() == R.id.xbtn) {

            // With images, one record is written from sendImage's callback once all are uploaded.
            // Without images, one record is written here at once with no image URL.
            if (img_flag) {

                // Cleared so that URLs from an earlier submit don't count toward this one;
                // collList is kept, so a second submit uploads every picture again.
                collUrlList.clear();
                for (byte[] img : collList) {
                    // Each call starts its own upload and its own progress dialog, and the calls
                    // don't wait for one another.
                    sendImage(img);

                }
            } else {

                // The name field gives the title and the diagnosis field the question; the
                // author's name, id and batch come from stored preferences.
                model.setTitle(name.getText().toString());
                model.setQuery(diagnosis.getText().toString());
                FormHelper form = new FormHelper(getApplicationContext());

                model.setName(form.getPref("user_name"));
                model.setUserId(form.getPref("worker_id"));
                model.setBatches(form.getPref("batch"));
                model.setFrom("USER");
                String key = mDatabase.push().getKey();
                model.setId(key);
                mDatabase.child(key).setValue(model);
                new AlertDialog.Builder(AddVisitorActivity.this)
                        .setTitle("Intializing Discussion")
                        .setMessage("Discussion Started")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                                finish();
                            }
                        })
                        .setNegativeButton("Main Menu", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                                Intent i = new Intent(AddVisitorActivity.this, HomeAcitivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                EventBus.getDefault().postSticky(model);
                                startActivity(i);

                                finish();
                            }
                        })
                        .create()
                        .show();


            }

        }

        // Asks for confirmation before leaving: Yes restarts at HomeAcitivity with the task
        // cleared, and No only closes the dialog.
        if (v.getId() == R.id.cancelbtn) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

                            Intent i = new Intent(AddVisitorActivity.this, HomeAcitivity.class);
                            // set the new task and clear flags
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(AddVisitorActivity.this);
            builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same animated finish as the Back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish sets the slide animation for this
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
    static final int DATE_DIALOG_ID = 0;


    /**
     * Sets the audience type on the shared model: askall gives ALL, normal gives ADMIN and
     * notnormal gives ALLBATCH.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.askall:
                // The break sits inside the if, so an unchecked button falls into the later cases;
                // each of them tests the same false flag, so nothing is set.
                if (checked) {


                    model.setType("ALL");
                    break;
                }
            case R.id.normal:
                if (checked) {

                    model.setType("ADMIN");

                    break;
                }
            case R.id.notnormal:
                if (checked) {

                    model.setType("ALLBATCH");
                    break;


                }
        }
    }
}
