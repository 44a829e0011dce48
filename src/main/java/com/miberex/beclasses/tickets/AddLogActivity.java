/*
 * Lets a worker add a progress log to a ticket: a message, a progress percentage and any number of
 * photos. onCreate takes the ticket that the previous screen posted as a sticky EventBus event. It
 * shows the ticket's progress on a slider that cannot go below the stored value and wires the
 * camera and submit buttons. Camera and gallery results are JPEG-encoded into collList and shown
 * in a horizontal list. On submit, the log is written at once if there are no photos; otherwise
 * each photo is uploaded to Firebase Storage first and the last upload callback writes the log.
 * Writing a log also overwrites the ticket's progress, pushes a notification entry and returns to
 * TicketDetailActivity with the ticket posted again as a sticky event.
 */
package com.miberex.beclasses.tickets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.Slider;
import com.miberex.beclasses.helpers.CustomSelectDialog;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.TicketLogModel;
import com.miberex.beclasses.model.TicketNotifModel;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.WorkerModel;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the LogImageAdapter.Imageset callback, so the adapter can report a removed photo
 * through refreshImages.
 */
public class AddLogActivity extends AppCompatActivity implements LogImageAdapter.Imageset {
    @BindView(R.id.logImageRecycler)
    RecyclerView logImageRecycler;
    @BindView(R.id.camera)
    protected ImageView camera;
    @BindView(R.id.image)
    protected ImageView img;
    @BindView(R.id.msg)
    protected EditText msg;
    @BindView(R.id.submit)
    protected Button submit;
    @BindView(R.id.progressText)
    protected TextView progressTextView;
    FormHelper formHelper;
    TicketLogModel ticketLogModel;
    WorkerModel workerModel;
    TicketsModel ticketsModel;
    /**
     * Root database reference, static and created only while still null, so every later instance
     * reuses the first one.
     */
    private static DatabaseReference mDatabase;
    FirebaseStorage storage;
    /**
     * JPEG bytes of the most recently added photo; the same array instance is also appended to
     * collList and handed to the adapter.
     */
    byte[] imageBytes;
    String img_string;
    /**
     * Static and shared across instances; onCreate and each submit reset it to 0 so it counts only
     * the uploads of the current submit.
     */
    static int uploadCount;
    private DatabaseReference ticketDatabase;
    /**
     * US symbols keep the decimal separator a dot on any device locale, so Float.valueOf can parse
     * the output; for example progress 42 formats as "42" and is shown as "42.0%".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * JPEG bytes of each added photo in pick order; sendImage uploads them and uses the list size
     * as the number of uploads to wait for.
     */
    List<byte[]> collList = new ArrayList<>();
    /**
     * Download URLs collected during the current submit, in the order the uploads finish.
     */
    List<String> collUrlList = new ArrayList<>();
    LogImageAdapter imageAdapter;


    private int progress;
    File file = null;
    /**
     * Set to true once a photo is added and back to false when refreshImages empties collList;
     * sendData uses it to choose between uploading first and writing the log at once.
     */
    Boolean img_flag = false;
    /**
     * Incremented for each camera or gallery result, decremented for each removal, and reset to 0
     * when collList empties.
     */
    private int imageCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_log);
        ButterKnife.bind(this);
        formHelper = new FormHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        uploadCount = 0;
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance().getReference();
        }

        ticketLogModel = new TicketLogModel();

        // removeStickyEvent returns the posted ticket and clears it; the next lines call getKey on
        // the ticket at once, so a ticket must have been posted before this screen opens.
        ticketsModel = EventBus.getDefault().removeStickyEvent(TicketsModel.class);

        workerModel = new WorkerModel();
        // Points at the ticket's progress child, which each written log overwrites with the
        // whole-number percentage.
        ticketDatabase = FirebaseDatabase.getInstance().getReference("tickets/" + ticketsModel.getKey() + "/progress");


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
        logImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new LogImageAdapter(this);

        // Progress is stored as a string and a missing value starts at 0; for example "37.6" puts
        // the slider at 37.6, and the rounded progress becomes 38.
        float progressPercentage = 0.0f;
        if (ticketsModel.getProgress() != null) {
            progressPercentage = Float.parseFloat(ticketsModel.getProgress());
        }

        Slider slider = (Slider) findViewById(R.id.slideure);
        slider.setMax(100f);
        slider.addStep(new Slider.Step("Current Progress", progressPercentage, Color.parseColor("#1EDBF5"), Color.BLUE));
        slider.setTextMax("Task Completed");
        slider.setCurrentValue(progressPercentage);
        // Final copy that acts as the floor inside the listener: with a floor of 37.6, dragging to
        // 20 snaps the slider back, and progress stays round(max(20, 37.6)) = 38.
        float finalProgPer = progressPercentage;
        progress = Math.round(progressPercentage);
        progressTextView.setText(Float.valueOf(decimalFormat.format(progress)) + "%");
        slider.setListener(new Slider.Listener() {
            @Override
            public void valueChanged(Slider slider, float value) {
                if (value < finalProgPer)
                    slider.setCurrentValue(finalProgPer);

                progress = Math.round(Math.max(value, finalProgPer));
                progressTextView.setText(Float.valueOf(decimalFormat.format(progress)) + "%");
            }
        });
    }

    /**
     * Fills the log and worker models from the form and the saved preferences, then submits only
     * if the message is longer than one character. For example "a" is ignored without any feedback
     * and "ok" is accepted.
     */
    private void sendData() {
        ticketLogModel.setLog_message(msg.getText().toString());
        ticketLogModel.setTimestamp(HelperClass.getTodaysEpochTime());
        ticketLogModel.setProgress(String.valueOf(progress) + "%");
        workerModel.setName(formHelper.getPref("user_name"));
        workerModel.setWorkerID(formHelper.getPref("worker_id"));
        workerModel.setMobile_no(formHelper.getPref("user_mob"));
        if (msg.getText().toString().length() > 1) {
            if (img_flag) {
                // Each submit starts its count and URLs afresh, so a retry after a failed upload
                // waits for all its photos and stores only their URLs.
                uploadCount = 0;
                collUrlList.clear();
                for (byte[] bytes : collList) {
                    sendImage(bytes);
                }
            } else {
                // Without photos the log is written at once with the current URL list.
                ticketLogModel.setTicket_photo_List(collUrlList);
                // push() only generates a unique, time-ordered child key; the writes below then
                // store the log under that key.
                String key = mDatabase.child("ticket_logs/" + ticketsModel.getKey()).push().getKey();
                mDatabase.child("ticket_logs/" + ticketsModel.getKey() + "/" + key).setValue(ticketLogModel);
                // Written after the log node because setValue on the node replaces all of its
                // children, which would erase logged_by if it were written first.
                mDatabase.child("ticket_logs/" + ticketsModel.getKey() + "/" + key + "/logged_by/").setValue(workerModel);
                // The ticket keeps a plain number such as "38", while the log's own progress
                // carries a percent sign, as in "38%".
                ticketDatabase.setValue("" + progress);
                createNotifcation();
                navigate();
            }

        }
    }

    /**
     * Offers a camera or gallery choice; each button starts its picker and then closes the dialog,
     * and the result comes back through onActivityResult.
     */
    private void getImage() {

        final CustomSelectDialog selectDialog = new CustomSelectDialog(this);
        selectDialog.setNegativeButton("CAMERA", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraPopup();
                selectDialog.close();
            }
        });
        selectDialog.setPositiveButton("GALLERY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePopup();
                selectDialog.close();
            }
        });
        selectDialog.show();
    }

    /**
     * Starts an image picker through a chooser; request code 1010 routes the result to the gallery
     * branch of onActivityResult.
     */
    public void showImagePopup() {

        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.string_choose_image)), 1010);
    }

    public void showCameraPopup() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is supplied, so the camera returns only a small bitmap in the "data"
        // extra, which onActivityResult reads under request code 1011.
        startActivityForResult(cameraIntent, 1011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == 1011) {
            // Camera result: the thumbnail is compressed to JPEG at quality 50 and also written to
            // temp.jpeg in external storage. A failed write is only printed, and the photo is
            // still added.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            file = new File(Environment.getExternalStorageDirectory(), "temp.jpeg");

            imageBytes = stream.toByteArray();
            FileOutputStream fo;
            try {
                fo = new FileOutputStream(file);
                fo.write(stream.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            img_flag = true;
            // collList and the adapter receive the same array instance; List.remove uses array
            // identity, so refreshImages can later remove exactly this entry.
            collList.add(imageBytes);
            logImageRecycler.setVisibility(View.VISIBLE);
            imageAdapter.addImage(photo);
            imageAdapter.addBytes(imageBytes);
            // The adapter is set again after each addition.
            logImageRecycler.setAdapter(imageAdapter);
            imageCount++;

        }


        // Gallery result: the file path comes from the media DATA column and the image is
        // re-encoded as JPEG at quality 100. A picture with no path or a file that cannot be
        // opened is not added.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            imageCount++;
            if (null == data) {
                return;
            }
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                // Only the first row of the query result is read for the file path.
                cursor.moveToFirst();
                String pic_path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                if (pic_path == null) {
                    cursor.close();
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The picture is loaded into img, which is then hidden; the visible thumbnail
                // comes from the adapter below.
                Picasso.with(this)
                        .load(new File(pic_path))
                        .into(img);
                cursor.close();
                img.setVisibility(View.GONE);
                file = new File(pic_path);
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Decodes the full-size file, unlike the camera branch, which only gets a
                // thumbnail.
                Bitmap b = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_flag = true;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
                System.out.println("Paths" + pic_path);

                logImageRecycler.setVisibility(View.VISIBLE);
                imageAdapter.addImage(b);
                collList.add(imageBytes);
                imageAdapter.addBytes(imageBytes);
                logImageRecycler.setAdapter(imageAdapter);
            }
        }
    }


    /**
     * Uploads one photo. len is the photo count at call time; each finished URL bumps uploadCount
     * and dismisses that upload's dialog, and only the callback that brings it to len writes the
     * log, notifies and leaves. A failed upload dismisses its dialog and says "Upload failed"; the
     * count never reaches len and no log is written.
     */
    private void sendImage(byte[] byteArray) {
        // Captured once per call, so every callback compares against the photo count at submit
        // time; with three photos, len is 3 for all three uploads.
        final int len = collList.size();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Uploading Image");
        progressDialog.show();
        // Not cancelable, so the dialog stays until a success or failure callback of its own
        // upload dismisses it.
        progressDialog.setCancelable(false);
        storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReferenceFromUrl("gs://app-bucket.example");

        final StorageReference imageRef;
        // Named by the current epoch time and the photo's place in collList under the ticket's
        // folder, so photos sent in the same millisecond do not overwrite each other.
        imageRef = storageRef.child("ticket_log/" + ticketsModel.getKey() + "/" + HelperClass.getTodaysEpochTime() + "_" + collList.indexOf(byteArray) + ".jpg");

        UploadTask uploadTask = imageRef.putBytes(byteArray);
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle unsuccessful uploads
                progressDialog.dismiss();
                Toast.makeText(AddLogActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // A one-element array gives the anonymous listener a final variable it can still
                // assign.
                final Uri[] downloadUrl = {null};
                // The download URL is only available once this task completes
                taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        downloadUrl[0] = uri;

                        uploadCount++;
                        progressDialog.dismiss();
                        collUrlList.add(downloadUrl[0].toString());
                        // The whole list is set on every success, so the log written by the last
                        // callback carries every URL of this submit.
                        ticketLogModel.setTicket_photo_List(collUrlList);
                        img_string = downloadUrl[0].toString();
                        System.out.println("img" + img_string);
                        // Uploads finish in any order; whichever download URL arrives third out of
                        // three writes the log, just as the no-photo path does.
                        if (uploadCount == len) {
                            String key = mDatabase.child("ticket_logs/" + ticketsModel.getKey()).push().getKey();
                            mDatabase.child("ticket_logs/" + ticketsModel.getKey() + "/" + key).setValue(ticketLogModel);
                            mDatabase.child("ticket_logs/" + ticketsModel.getKey() + "/" + key + "/logged_by/").setValue(workerModel);
                            ticketDatabase.setValue("" + progress);
                            createNotifcation();
                            navigate();
                        }
                    }
                });


            }
        });
    }

    /**
     * Builds a LOG_UPDATE_TICKET entry addressed to every worker in raised_to plus the ticket's
     * raiser and pushes it under ticket-notifications-due. A worker who is both raiser and
     * assignee appears twice.
     */
    private void createNotifcation() {
        TicketNotifModel ticketNotif = new TicketNotifModel();
        ticketNotif.setNotif_title("Update on: " + ticketsModel.getTicket_note());
        ticketNotif.setNotif_body(ticketLogModel.getLog_message());
        ArrayList<String> toWorkerIDs = new ArrayList<>();
        for (WorkerModel observer : ticketsModel.getRaised_to()) {
            toWorkerIDs.add(observer.getWorkerID());
        }
        toWorkerIDs.add(ticketsModel.getRaised_by().getWorkerID());
        ticketNotif.setTo_workerID(toWorkerIDs);
        ticketNotif.setNotif_type("LOG_UPDATE_TICKET");
        ticketNotif.setTicketID(ticketsModel.getKey());
        ticketNotif.setTimestamp(HelperClass.getTodaysEpochTime());

        String entry = mDatabase.child("ticket-notifications-due").push().getKey();
        mDatabase.child("ticket-notifications-due/" + entry).setValue(ticketNotif);

    }

    /**
     * The Up button posts the ticket as a sticky event again so TicketDetailActivity can read it,
     * and clears the activities above that screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                EventBus.getDefault().postSticky(ticketsModel);
                Intent intent = new Intent(this, TicketDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a confirmation toast and finishes, then hands over to onBackPressed, which posts the
     * ticket again and starts TicketDetailActivity. EventBus keeps one sticky event per class, so
     * the second post only replaces the first.
     */
    private void navigate() {
        Toast.makeText(this, "Log added", Toast.LENGTH_SHORT).show();
        finish();
        EventBus.getDefault().postSticky(ticketsModel);
        onBackPressed();
    }

    /**
     * Starts TicketDetailActivity with only NEW_TASK, so unlike the Up button it does not clear
     * activities above it.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().postSticky(ticketsModel);
        Intent intent = new Intent(this, TicketDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * The adapter calls this when a photo is removed. The entry is removed by array identity, and
     * an empty list switches sendData back to writing the log without uploads.
     */
    @Override
    public void refreshImages(Bitmap image, byte[] bytes) {
        collList.remove(bytes);
        imageCount--;
        if (collList.size() == 0) {
            img_flag = false;
            imageCount = 0;
        }

    }
}
