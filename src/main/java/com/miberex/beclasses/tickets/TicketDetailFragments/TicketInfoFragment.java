/*
 * Shows one ticket taken from a sticky TicketsModel on EventBus: its note, status, dates,
 * priority, progress, raiser and assigned workers. Workers can be added from a dropdown of every
 * worker read once from Firebase "workers". Each add writes the whole raised_to list under
 * tickets/<key> and, for a worker not already assigned, queues a notification under
 * ticket-notifications-due. Tapping the note of an open ticket asks to close it. Closing writes
 * closed_on, queues a notification, posts the updated ticket sticky again and finishes the
 * activity. Throughout, a closed_on of "false" means the ticket is open.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.RaisedToAdapter;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.TicketNotifModel;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.WorkerModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TicketInfoFragment extends Fragment implements View.OnClickListener {

    private Button ticketNoteTextView;
    private TextView raisedTextView, raisedMonthTextView, closed, priority, progressText, raisedBy, phone;
    private ImageView statusImageView;
    TicketsModel ticketsModel;
    private FrameLayout addLayout;
    private FloatingActionButton addWorkerFab;
    private RaisedToAdapter mAdapter;
    private AutoCompleteTextView addWorkers;
    DatabaseReference mDatabase;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled asynchronously by the workers read below. The dropdown adapter is built on this same
     * list object.
     */
    ArrayList<WorkerModel> workers_list = new ArrayList<>();
    private ImageButton clearBtn;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_info, container, false);
        ButterKnife.bind(this, view);

        // Reads the ticket that was posted as a sticky event without removing it, so a view built
        // again (after the screen turns) finds it too. The returned value is null if nothing was
        // posted.
        ticketsModel = EventBus.getDefault().getStickyEvent(TicketsModel.class);
        Log.e("model", new Gson().toJson(ticketsModel));

        ticketNoteTextView = view.findViewById(R.id.ticketNoteTextView);
        raisedTextView = view.findViewById(R.id.raisedTextView);
        raisedMonthTextView = view.findViewById(R.id.raisedMonthTextView);
        closed = view.findViewById(R.id.closed);
        priority = view.findViewById(R.id.prior);
        progressText = view.findViewById(R.id.progress);
        raisedBy = view.findViewById(R.id.raised_by);
        phone = view.findViewById(R.id.phone);
        statusImageView = view.findViewById(R.id.statusImageView);
        addLayout = view.findViewById(R.id.addLayout);
        addWorkerFab = view.findViewById(R.id.addWorkerFab);
        addWorkers = view.findViewById(R.id.addWorkers);
        clearBtn = view.findViewById(R.id.clearBtn);

        // Needs a ticket to have been posted sticky; a null model throws here. Only an open ticket
        // shows the add-worker button.
        if (ticketsModel.getClosed_on().equals("false")) {
            addWorkerFab.setVisibility(View.VISIBLE);
        } else {
            addWorkerFab.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);


        mDatabase = FirebaseDatabase.getInstance().getReference();

        // The result arrives after onCreateView has returned. Workers are appended to
        // workers_list, which backs the dropdown adapter built further down.
        mDatabase.child("workers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    WorkerModel mModel = snapshot.getValue(WorkerModel.class);
                    // The child key becomes the worker ID, which the duplicate check on selection
                    // compares.
                    mModel.setWorkerID(snapshot.getKey());
                    workers_list.add(mModel);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        System.out.println("Test" + new Gson().toJson(ticketsModel));


        ticketNoteTextView.setText(ticketsModel.getTicket_note());

        if (ticketsModel.getClosed_on().equals("false")) {
            closed.setText("Status: Open");
            statusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_cross));

        } else {
            // For a closed ticket, closed_on holds an epoch time as a decimal string.
            closed.setText("On : " + HelperClass.getDateFromEpoch(Long.parseLong(ticketsModel.getClosed_on())));
            statusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_check));
        }
        // raised_on is parsed the same way and split into a day view and a month view.
        raisedTextView.setText(HelperClass.getDayFromEpoch(Long.parseLong(ticketsModel.getRaised_on())));
        raisedMonthTextView.setText(HelperClass.getMonthFromEpoch(Long.parseLong(ticketsModel.getRaised_on())));
        priority.setText(getTicketPriority(ticketsModel.getTicket_priority()));
        phone.setText(ticketsModel.getRaised_by().getName().toString() + " | " + ticketsModel.getRaised_by().getMobile_no().toString());
        String prog = ticketsModel.getProgress();

        // Progress keeps one digit after the point. For example, "42.567" has the point at index
        // 2, so it becomes substring(0, 4) = "42.5" and shows "42.5%". "42" shows "42%", and a
        // null value shows "0%".
        if (prog != null) {
            String pr = "";
            int index = prog.indexOf(".");
            if (index < 0) {
                pr = prog + "%";
            } else {
                pr = prog.substring(0, index + 2) + "%";
            }
            progressText.setText(pr);
        } else {
            progressText.setText("0%");
        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RaisedToAdapter(getActivity());


        // Each assigned worker is added to the list adapter, and the adapter is set again on every
        // pass. An empty raised_to leaves the RecyclerView with no adapter.
        for (WorkerModel model : ticketsModel.getRaised_to()) {
            mAdapter.addWorker(model);
            recyclerView.setAdapter(mAdapter);
        }

        ticketNoteTextView.setOnClickListener(this);
        addWorkerFab.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

        // The dropdown text for each worker comes from WorkerModel.toString(), the default
        // ArrayAdapter uses.
        final ArrayAdapter<WorkerModel> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, workers_list);
        addWorkers.setAdapter(adapter);
        addWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("ADAPTER", adapter.getItem(i).toString());
                addWorkers.setText("");

                // A worker counts as already assigned when its worker ID equals that of any entry
                // in raised_to.
                boolean isExits = false;
                for (WorkerModel mModel : ticketsModel.getRaised_to()) {
                    if (mModel.getWorkerID().equals(adapter.getItem(i).getWorkerID())) {
                        isExits = true;
                    }
                }

                // A new worker goes both into the visible list and into the model's raised_to, so
                // the write below includes it.
                if (!isExits) {
                    mAdapter.addWorker(adapter.getItem(i));
                    recyclerView.setAdapter(mAdapter);
                    ticketsModel.getRaised_to().add(adapter.getItem(i));
                } else {
                    Toast.makeText(getActivity(), "Already present", Toast.LENGTH_LONG).show();
                }

                // This write runs even for a duplicate, rewriting raised_to unchanged. It also
                // repoints the mDatabase field at "tickets".
                mDatabase = FirebaseDatabase.getInstance().getReference("tickets");
                mDatabase.child(ticketsModel.getKey()+"/raised_to").setValue(ticketsModel.getRaised_to());

                if (!isExits) {
                    // The notification goes to every assigned worker, including the one just
                    // added, plus the worker who raised the ticket.
                    TicketNotifModel mModel = new TicketNotifModel();
                    mModel.setNotif_title("New User Assigned to Ticket");
                    mModel.setNotif_body(ticketsModel.getTicket_note());
                    mModel.setTimestamp(HelperClass.getTodaysEpochTime());
                    ArrayList<String> worker_ids = new ArrayList<>();

                    for (WorkerModel workerModel : ticketsModel.getRaised_to()) {
                        worker_ids.add(workerModel.getWorkerID());
                    }
                    worker_ids.add(ticketsModel.getRaised_by().getWorkerID());

                    mModel.setTo_workerID(worker_ids);
                    mModel.setNotif_type("TICKET_WORKER_ADDED");
                    mModel.setTicketID(ticketsModel.getKey());
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("ticket-notifications-due");
                    // push() makes a new unique child key locally; the notification is then stored
                    // under that key.
                    mDatabase.child(mDatabase.push().getKey()).setValue(mModel);
                }
                // Here view is the tapped dropdown row, since the parameter shadows the fragment's
                // view.
                view.clearFocus();

            }
        });

        return view;
    }

    /**
     * Maps the stored priority codes "0" to "4" to labels. Any other code gives an empty string,
     * and a null code throws NullPointerException in the switch.
     */
    private String getTicketPriority(String priority) {
        String status = "";
        switch (priority) {
            case "0":
                status = "Very Low";
                break;
            case "1":
                status = "Low";
                break;
            case "2":
                status = "Normal";
                break;
            case "3":
                status = "High";
                break;
            case "4":
                status = "Very High";
                break;

        }
        return status;
    }

    /**
     * The checks are separate ifs keyed on the clicked view's ID, so each of the three views gets
     * its own branch.
     */
    @Override
    public void onClick(View v) {

        // Only an open ticket offers closing.
        if (v.getId() == R.id.ticketNoteTextView && ticketsModel.getClosed_on().equals("false")) {
            // Choosing No only dismisses the dialog; nothing is written.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Close Ticket?")
                    .setMessage("Are you sure you want to close the ticket?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing stores today's epoch time in closed_on, in the ticket posted
                            // below too. This replaces "false", which is how other screens tell
                            // that the ticket is closed.
                            ticketsModel.setClosed_on(HelperClass.getTodaysEpochTime());
                            // Only the closed_on child of this ticket is written; the rest of the
                            // ticket is left as stored.
                            mDatabase = FirebaseDatabase.getInstance().getReference("tickets");
                            mDatabase.child(ticketsModel.getKey()+"/closed_on").setValue(ticketsModel.getClosed_on());

                            TicketNotifModel mModel = new TicketNotifModel();
                            mModel.setNotif_title("Ticket Closed");
                            mModel.setNotif_body(ticketsModel.getTicket_note());
                            ArrayList<String> worker_ids = new ArrayList<>();

                            // The recipients are the same as for an added worker: all assigned
                            // workers plus the raiser.
                            for (WorkerModel workerModel : ticketsModel.getRaised_to()) {
                                worker_ids.add(workerModel.getWorkerID());
                            }
                            worker_ids.add(ticketsModel.getRaised_by().getWorkerID());

                            mModel.setTo_workerID(worker_ids);
                            mModel.setNotif_type("TICKET_CLOSED");
                            mModel.setTicketID(ticketsModel.getKey());
                            mModel.setTimestamp(HelperClass.getTodaysEpochTime());
                            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("ticket-notifications-due");
                            mDatabase.child(mDatabase.push().getKey()).setValue(mModel);

                            // This replaces the sticky ticket, so screens that read it afterwards
                            // see the closed_on time instead of "false".
                            EventBus.getDefault().postSticky(ticketsModel);
                            Toast.makeText(getActivity(), "The ticket has been closed", Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        }
                    })
                    .create()
                    .show();
        }

        // Reveals the add panel, focuses the worker field and asks for the soft keyboard.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        if (v.getId() == R.id.addWorkerFab) {
            addLayout.setVisibility(View.VISIBLE);
            addWorkers.requestFocus();
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(addWorkers, InputMethodManager.SHOW_IMPLICIT);
        }

        // Only hides the panel; text typed in the field is kept.
        if (v.getId() == R.id.clearBtn) {
            addLayout.setVisibility(View.GONE);
        }

    }
}
