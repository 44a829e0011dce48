/*
 * Lets the user fill in a new ticket and saves it to Firebase Realtime Database. onCreate binds
 * the form, fills the priority spinner, ties a 0 to 100 slider to progress and progressText, and
 * starts a one-time read of the workers node that fills the autocomplete suggestions. Each picked
 * suggestion joins selected_workers, and the people label is rebuilt. createTicket then writes the
 * ticket under a new push key in tickets, plus a matching notification under
 * ticket-notifications-due addressed to every assigned worker and the creator.
 */
package com.miberex.beclasses.tickets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.Slider;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.TicketNotifModel;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.WorkerModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CreateTicketActivity extends AppCompatActivity {

    @BindView(R.id.ticketNote)
    EditText ticketNote;

    @BindView(R.id.priority)
    Spinner priority;

    @BindView(R.id.addWorkers)
    AutoCompleteTextView addWorkers;

    @BindView(R.id.listPpl)
    TextView listPpl;

    @BindView(R.id.clearBtn)
    ImageButton clearBtn;

    @BindView(R.id.progressText)
    TextView progressText;

    /**
     * Last slider value, from 0 to 100, saved unrounded with the ticket.
     */
    float progress = 0;

    ArrayList<WorkerModel> workers_list = new ArrayList<>();
    /**
     * Workers picked so far, in pick order; nothing stops the same worker from being added twice.
     */
    ArrayList<WorkerModel> selected_workers = new ArrayList<>();

    DatabaseReference mDatabase;
    DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        // Must follow setContentView, because binding searches the inflated layout for the
        // annotated views.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // spinner for priority selection
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.priority_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priority.setAdapter(adapter);


        final Slider slider = (Slider) findViewById(R.id.slideure);
        slider.setMax(100.0f);
        slider.setTextMax("Task Completed");
        slider.setCurrentValue(0.0f);
        slider.setListener(new Slider.Listener() {
            @Override
            public void valueChanged(Slider slider, float value) {
                progress = value;
                // Rounds to at most one decimal, e.g. 42.37 becomes "42.4%", with a point in any
                // locale so Float.valueOf can read it. Float.valueOf turns "42" back into 42.0, so
                // whole values show as "42.0%".
                progressText.setText(Float.valueOf(decimalFormat.format(progress)) + "%");
            }
        });

        // async fetch of all workers for the autocomplete list
        mDatabase.child("workers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child's key becomes the worker's ID, which is read later when the
                // notification recipients are built.
                for (DataSnapshot current_userinfo : dataSnapshot.getChildren()) {
                    WorkerModel current_worker_info = current_userinfo.getValue(WorkerModel.class);
                    current_worker_info.setWorkerID(current_userinfo.getKey());
                    ((ArrayAdapter<WorkerModel>) addWorkers.getAdapter()).add(current_worker_info);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // setting up autocomplete textview
        final ArrayAdapter<WorkerModel> workersAdapter = new ArrayAdapter<WorkerModel>(this, android.R.layout.simple_dropdown_item_1line, workers_list);
        // The adapter holds workers_list itself; the fetch above adds through the adapter, so a
        // filter run before the fetch returns still sees the workers.
        addWorkers.setAdapter(workersAdapter);
        addWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("ADAPTER", workersAdapter.getItem(i).toString());
                selected_workers.add(workersAdapter.getItem(i));
                // Clearing the field lets the next worker be searched for from an empty box.
                addWorkers.setText("");

                updateSelectedWorkers();
            }
        });
    }

    /**
     * Click handler for the create button; the ID check means other views do nothing here. Nothing
     * is written unless at least one worker is assigned, and the note may be empty.
     */
    public void createTicket(View v) {

        if (v.getId() == R.id.create) {

            if(selected_workers.isEmpty()){
                Toast.makeText(this, "Raised to cannot be null", Toast.LENGTH_SHORT).show();
            }else {

                WorkerModel raised_by = new WorkerModel();
                FormHelper fh = new FormHelper(this);
                // The creator is built from saved preferences under these three keys, not from a
                // database read.
                raised_by.setName(fh.getPref("user_name"));
                raised_by.setWorkerID(fh.getPref("worker_id"));
                raised_by.setMobile_no(fh.getPref("user_mob"));

                TicketsModel tm = new TicketsModel();
                tm.setTicket_note(ticketNote.getText().toString());
                tm.setTicket_priority(String.valueOf(getPriority()));
                tm.setRaised_on(HelperClass.getTodaysEpochTime());
                // Stored as the raw float text, so 42.37 becomes "42.37", not the rounded "42.4"
                // shown on screen.
                tm.setProgress(String.valueOf(progress));
                tm.setRaised_to(selected_workers);
                tm.setRaised_by(raised_by);

                // push() makes a new unique key on the device, so the ID is known before the write
                // below is sent.
                String new_ticketID = mDatabase.child("tickets").push().getKey();
                mDatabase.child("tickets/" + new_ticketID).setValue(tm);

                //notification pushed for creating a ticket
                TicketNotifModel nm = new TicketNotifModel();
                nm.setNotif_title("New Ticket Created");
                nm.setNotif_body(tm.getTicket_note());
                nm.setTimestamp(HelperClass.getTodaysEpochTime());
                nm.setTicketID(new_ticketID);
                ArrayList<String> worker_ids = new ArrayList<>();

                for (WorkerModel wm : tm.getRaised_to()) {
                    worker_ids.add(wm.getWorkerID());
                }

                // The creator is notified as well; if the creator is also assigned, their ID is
                // listed twice.
                worker_ids.add(tm.getRaised_by().getWorkerID());
                nm.setTo_workerID(worker_ids);
                nm.setNotif_type("NEW_TICKET");

                String notifID = mDatabase.child("ticket-notifications-due").push().getKey();
                mDatabase.child("ticket-notifications-due/" + notifID).setValue(nm);
                // Neither setValue is awaited, so this toast and finish run before the writes are
                // confirmed.
                Toast.makeText(this, "Ticket has been successfully created", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    public void clearWorkers(View v) {
        if (v.getId() == R.id.clearBtn) {
            selected_workers.clear();
            updateSelectedWorkers();
        }
    }

    /**
     * Rebuilds the label from selected_workers by joining toString values with ", ". For example,
     * workers shown as "A" and "B" give "A, B"; with no workers it shows the placeholder text.
     */
    public void updateSelectedWorkers() {
        String text_list = "";
        for (WorkerModel wm : selected_workers) {
            if (!text_list.equals("")) {
                text_list += ", ";
            }
            text_list += wm.toString();
        }

        if (!text_list.equals("")) {
            listPpl.setText(text_list);
        } else {
            listPpl.setText("No People Currently Assigned");
        }

    }

    /**
     * Maps the spinner label to 0 for "Very Low" up to 4 for "Very High", so "High" gives 3. A
     * label that matches none of these exact strings gives -1, which createTicket stores as "-1".
     */
    public int getPriority(){
            int priority = -1;
            switch (this.priority.getSelectedItem().toString()) {

                case "Very Low":
                    priority = 0;
                    break;
                case "Low":
                    priority = 1;
                    break;
                case "Normal":
                    priority = 2;
                    break;
                case "High":
                    priority = 3;
                    break;
                case "Very High":
                    priority = 4;
                    break;
                default:
                    priority = -1;
            }
            return priority;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed, so it gets the same slide animation; the super
        // call still runs afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

}
