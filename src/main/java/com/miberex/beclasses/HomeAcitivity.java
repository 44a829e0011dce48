/*
 * Home screen after sign-in, filled from profile values that FormHelper reads from preferences and
 * from views that ButterKnife binds after setContentView. A value listener on students/<worker_id>
 * in Firebase shows whether fees are paid, recolouring the status views on every change until
 * onDestroy detaches it. The activity subscribes to FCM topics, and between onResume and onPause a
 * local receiver handles registration and push-message broadcasts. The menu opens a privacy-policy
 * overlay or logs out, and categorySelect routes taps on tiles to other screens.
 */
package com.miberex.beclasses;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miberex.beclasses.attendance.AttendanceListActivity;
import com.miberex.beclasses.fcm.NotificationUtils;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.WorkerModel;
import com.miberex.beclasses.tickets.AllTicketsActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;

import org.pcc.webviewOverlay.WebViewOverlay;

public class HomeAcitivity extends AppCompatActivity {

    private TextView username;

    private CardView attendanceLayout;
    /**
     * Static root reference, shared by all instances; logout writes through it.
     */
    private static DatabaseReference mDatabase;
    /**
     * Kept so that onDestroy can detach feeListener from the same reference it was added to.
     */
    private static DatabaseReference feeStatus;
    /**
     * The listener returned by addValueEventListener, which is the handle needed to remove it.
     */
    private ValueEventListener feeListener;
    WorkerModel worker;
    WebViewOverlay webViewOverlay;
    @BindView(R.id.fees)
    protected TextView fees;
    @BindView(R.id.userGif)
    protected ImageView userGif;
    @BindView(R.id.feeStatus)
    protected TextView feeStatusView;
    @BindView(R.id.doj)
    protected TextView doj;
    @BindView(R.id.ll)
    protected LinearLayout ll;
    @BindView(R.id.batch)
    protected TextView batch;
    @BindView(R.id.className)
    protected TextView className;
    /**
     * Starts false and is set each time the feeStatus child is read.
     */
    boolean isPaid = false;
    private Button markAttendance;

    /**
     * Inflates the app menu; its items are handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_menu_app, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the privacy-policy and logout items are consumed here; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.privicyPolicy:
                openWebViewOverlayWithTitle(item.getActionView());
                return true;
            case R.id.menu_logout:
                logout();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
        setContentView(R.layout.activity_home_acitivity);
        // Must follow setContentView, because binding looks the @BindView fields up in the
        // inflated layout; until then those fields are null.
        ButterKnife.bind(this);
        getSupportActionBar().setIcon(R.drawable.logo);
        webViewOverlay = new WebViewOverlay(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        DialogOnDeniedPermissionListener dialogOnDeniedPermissionListener =
                DialogOnDeniedPermissionListener.Builder.withContext(this)
                        .withTitle("Photos permission")
                        .withMessage("Photos permission is needed to upload photos")
                        .withButtonText(android.R.string.ok)
                        .withIcon(R.mipmap.logo)
                        .build();
        // Asks for storage write permission on each onCreate; if the user denies it, the dialog
        // built above explains the need.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialogOnDeniedPermissionListener)
                .check();
        worker = new WorkerModel();
        worker = new WorkerModel();
        FormHelper formHelper = new FormHelper(this);
        // These preference keys are the ones LoginActivity and logout write.
        worker.setWorkerID(formHelper.getPref("worker_id"));
        worker.setName(formHelper.getPref("user_name"));
        worker.setMobile_no(formHelper.getPref("user_mob"));
        worker.setOrganisation(formHelper.getPref("user_company"));
        worker.setWorker_type(formHelper.getPref("user_type"));
        worker.setDoj(formHelper.getPref("doj"));
        // LoginActivity stores the same selected batch name under both batch and standard, so both
        // views show it.
        batch.setText(formHelper.getPref("batch"));
        className.setText(formHelper.getPref("standard"));
        // The listener fires once with the current data and again on every change under
        // students/<workerID>, until onDestroy removes it.
        feeStatus = FirebaseDatabase.getInstance().getReference("students/" + worker.getWorkerID());
        feeListener = feeStatus.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Only a child whose key matches feeStatus, ignoring case, changes the views; if
                // there is none, the views keep their layout defaults.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    if (snapshot.getKey().equalsIgnoreCase("feeStatus")) {
                        // The match ignores case, so "paid" or "Paid" counts as paid; any other
                        // value, such as "DUE", shows Fees Due.
                        isPaid = (snapshot.getValue().toString()).equalsIgnoreCase("PAID") ? true : false;
                        if (isPaid) {
                            // Green for paid and red for due; the fee amount text takes the same
                            // colour as the status badge.
                            feeStatusView.setBackgroundColor(Color.parseColor("#4CAF50"));
                            feeStatusView.setText("Fees Paid");
                            fees.setTextColor(Color.parseColor("#4CAF50"));
                        } else {
                            feeStatusView.setBackgroundColor(Color.parseColor("#F44336"));
                            feeStatusView.setText("Fees Due");

                            fees.setTextColor(Color.parseColor("#F44336"));
                        }

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        doj.setText(worker.getDoj());
        // Prefixes the stored amount with the Indian rupee sign, so a fees value of 1500 shows as
        // ₹1500.
        fees.setText("\u20b9"+formHelper.getPref("fees"));
        // Loads the bundled animation into userGif, cropped to a circle.
        Glide.with(this)
                .load(R.drawable.useranim)
                .apply(RequestOptions.circleCropTransform())

                .into(userGif);
        // These two views are looked up by hand rather than bound by ButterKnife.
        username = findViewById(R.id.username);
        attendanceLayout = findViewById(R.id.attendanceLayout);
        FormHelper frmhelper = new FormHelper(this);
        // With the "User" name written at login, this shows "Hello User !".
        username.setText("Hello " + frmhelper.getPref("user_name") + " !");

        // Subscribes to the news topic on every onCreate.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // getToken returns null until a token exists; concatenating it with "" then logs the text
        // "null" rather than throwing.
        Log.e("FIREBASE TOKEN", "" + FirebaseInstanceId.getInstance().getToken());
        // Created here but registered only in onResume, so broadcasts arrive only while the
        // activity is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    Log.e("FIREBASE TOKEN", "" + FirebaseInstanceId.getInstance().getToken());
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                    Log.e("FIREBASE MSG", message);
                }
            }
        };
    }

    /**
     * Declared after onCreate, which assigns it; Java allows a field to be used before its
     * declaration inside a method.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete and push notification receivers
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A single unregister call removes the receiver from every filter it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops fee updates from reaching the views of a destroyed activity.
        feeStatus.removeEventListener(feeListener);
        super.onDestroy();
    }

    /**
     * Clears this user's FCM entry and the listed profile keys, sets app_state to "1" so
     * MainActivity opens login on the next launch, and then starts LoginActivity. The keys batch,
     * standard, fees and doj keep their values until the next login overwrites them.
     */
    public void logout() {
        FormHelper frm = new FormHelper(this);
        String id = frm.getPref("worker_id");
        // Uses the id read before worker_id is blanked below; reversing these steps would write to
        // worker_fcm/ with an empty id.
        mDatabase.child("worker_fcm/" + id).setValue("");
        frm.writePref("app_state", "1");
        frm.writePref("user_mob", "");
        frm.writePref("worker_id", "");
        frm.writePref("user_email", "");
        frm.writePref("user_name", "");
        frm.writePref("user_dob", "");
        frm.writePref("user_company", "");
        Intent intent = new Intent(this, LoginActivity.class);
        /* Don't allow to go back to previous activity once logout */
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The view argument is not read; the overlay always loads the same policy page under the title
     * "Privacy Policy".
     */
    public void openWebViewOverlayWithTitle(View view) {
        webViewOverlay.loadWebViewOverlay("http://privacy.example/policy.html", null, "Privacy Policy");
    }

    /**
     * Any tile other than attendance or notesBtn leaves intent null and shows a "Coming Soon"
     * toast instead.
     */
    public void categorySelect(View view) {
        Intent intent = null;
        switch (view.getId()) {

            case R.id.attendance:
                intent = new Intent(this,AttendanceListActivity.class);
                break;
            case R.id.notesBtn:
                intent = new Intent(this, AllTicketsActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
        else
            Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();

    }
}
