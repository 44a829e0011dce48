/*
 * Lets a user pick a batch from the "standards" node in Firebase and enter the app without
 * credentials. fetchBatchList keeps batchList and batchKeys in step with that node through a child
 * listener and pushes each change to the spinner. Choosing an item in the spinner sets
 * selectedBatch. On sign-in, getUserFromFirebase writes a fixed set of profile preferences,
 * including app_state "2", and starts HomeAcitivity in a cleared task. onDestroy detaches the
 * listener.
 */
package com.miberex.beclasses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.miberex.beclasses.adapters.SpinnerAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.BatchModel;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {


    private static final String TAG = "LoginActivity: ";
    FormHelper formHelper;
    Button signIn;
    DatabaseReference mDatabase;
    /**
     * Backs both the adapter and the spinner's items; each entry's key sits in batchKeys at the
     * same index.
     */
    private List<BatchModel> batchList = new ArrayList<>();
    // The key of each batch in batchList, at the same index.
    private List<String> batchKeys = new ArrayList<>();
    private ChildEventListener batchListener;
    DatabaseReference batchListDb;
    MaterialSpinner spinner;
    private SpinnerAdapter adapter;
    /**
     * Empty means the user has not picked a batch yet.
     */
    private String selectedBatch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        formHelper = new FormHelper(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        batchListDb = FirebaseDatabase.getInstance().getReference("standards");
        // The callbacks use spinner and adapter, which are assigned below; Firebase delivers them
        // later on the main thread, after onCreate has returned.
        fetchBatchList();
        // The adapter wraps batchList itself, so changes to the list appear after
        // notifyDataSetChanged.
        adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item,
                batchList);

        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<BatchModel>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, BatchModel item) {
                selectedBatch = item.getBatchName();
            }
        });
    }

    /**
     * Used to fetch List of all the Batches
     */
    private void fetchBatchList() {
        // Called only from onCreate, when both lists are still empty.
        batchList.clear();
        // onChildAdded fires once for each existing child of "standards", then again for each
        // child added later, until onDestroy removes the listener.
        batchListener = batchListDb.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                BatchModel batch = dataSnapshot.getValue(BatchModel.class);
                // The model and its key are appended together, so their indexes stay aligned.
                batchList.add(batch);
                batchKeys.add(dataSnapshot.getKey());
                spinner.setItems(batchList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                BatchModel batch = dataSnapshot.getValue(BatchModel.class);
                // The index is found by key: with keys [a, b, c], a change to b replaces batchList
                // entry 1.
                batchList.set(batchKeys.indexOf(dataSnapshot.getKey()), batch);
                spinner.setItems(batchList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
                String removedId = dataSnapshot.getKey();
                // The index is looked up before the key is removed. With keys [a, b, c], removing
                // b deletes batchList entry 1, then remove(Object) deletes "b", leaving [a, c] in
                // both lists.
                batchList.remove(batchKeys.indexOf(removedId));
                batchKeys.remove(removedId);
                spinner.setItems(batchList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                // Moves are only logged; the order of the lists is not changed.
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Only the signIn button starts a login.
     */
    public void onSignIn(View view) {
        switch (view.getId()) {
            case R.id.signIn:
                doLogin();
                break;

        }
    }


    public void doLogin() {
        getUserFromFirebase();
    }


    /**
     * Reads nothing from the database; it records the chosen batch and default profile values in
     * preferences, then opens the home screen.
     */
    public void getUserFromFirebase() {
        // With no selection, the first loaded batch is used; with none loaded yet, nothing happens.
        if (selectedBatch.equalsIgnoreCase("")) {
            if (batchList.isEmpty())
                return;
            selectedBatch = batchList.get(0).getBatchName();
        }
        // app_state "2" makes MainActivity open HomeAcitivity on the next launch.
        formHelper.writePref("app_state", "2");
        formHelper.writePref("user_mob", "");
        formHelper.writePref("worker_id", "");
        formHelper.writePref("user_email", "");
        // HomeAcitivity greets the user with this name.
        formHelper.writePref("user_name", "User");
        formHelper.writePref("batch", selectedBatch);
        formHelper.writePref("fees", "");
        formHelper.writePref("doj", "");
        // The same batch name is stored under both batch and standard.
        formHelper.writePref("standard", selectedBatch);
        formHelper.writePref("user_type", "");
        Intent intent = new Intent(this, HomeAcitivity.class);
        // Clearing the task means that pressing Back on the home screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Detaching here stops callbacks from changing this activity's lists and spinner after it
        // is destroyed.
        batchListDb.removeEventListener(batchListener);
        super.onDestroy();
    }

    public void openWhatsApp(View view) {

    }
}
