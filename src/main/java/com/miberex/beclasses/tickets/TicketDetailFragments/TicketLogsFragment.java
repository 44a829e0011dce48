/*
 * Lists the log entries of one ticket live from ticket_logs/<ticketID>, with a search box that
 * filters them by message text. It also watches tickets/<ticketID> so the add-log button shows
 * only while the ticket is open. The ticket ID and ticket come from sticky EventBus events. Both
 * database listeners are attached in onResume and removed in onPause. logModels and logKeys are
 * parallel lists: the entry and its database key share an index, and every listener callback keeps
 * them in step.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.TicketLogAdpter;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.ticket_log_resp.TicketLogResp;
import com.miberex.beclasses.tickets.AddLogActivity;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TicketLogsFragment extends Fragment implements SearchView.OnQueryTextListener {
    @BindView(R.id.logRecyclerView)
    protected RecyclerView logRecyclerView;
    private FloatingActionButton fab;
    private RecyclerView.LayoutManager mLayoutManager;
    private TicketLogAdpter mAdapter;
    private DatabaseReference mDatabase, ticketDatabase;
    TicketsModel ticketsModel;
    /**
     * Holds the same index as logKeys; search filters from this full list.
     */
    ArrayList<TicketLogResp> logModels;
    ArrayList<String> logKeys;
    ChildEventListener logListener;
    ValueEventListener ticketListener;
    String TAG = "logging";
    Context activityContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activityContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateOptionsMenu looks up menu_search in the menu it receives and inflates none, so
        // that item must already be present.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_ticket_logs, container, false);
        ButterKnife.bind(this, view);

        // Reads the ticket ID posted as a sticky String without removing it, so a view built again
        // (after the screen turns) finds it too. Any sticky String on the bus would be taken here.
        String ticketID = EventBus.getDefault().getStickyEvent(String.class);
        // The ticket posted with it, until the ticket listener in onResume brings the stored one.
        ticketsModel = EventBus.getDefault().getStickyEvent(TicketsModel.class);
        Log.e("ticket", new Gson().toJson(ticketID));

        logModels = new ArrayList<>();
        logKeys = new ArrayList<>();
        // Both references use the same sticky ID. If none was posted, the paths end in "null".
        mDatabase = FirebaseDatabase.getInstance().getReference("ticket_logs/" + ticketID);
        ticketDatabase = FirebaseDatabase.getInstance().getReference("tickets/" + ticketID);

        mLayoutManager = new LinearLayoutManager(getActivity());
        logRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new TicketLogAdpter(getActivity());
        logRecyclerView.setAdapter(mAdapter);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ticketsModel is the posted ticket until the ticket listener in onResume has
                // brought the stored one.
                EventBus.getDefault().postSticky(ticketsModel);
                startActivity(new Intent(getActivity(), AddLogActivity.class));
                // The screen closes once the add-log screen is started.
                getActivity().finish();
            }
        });


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching a child listener replays every existing log as onChildAdded. Clearing first
        // keeps a resume from listing the logs twice.
        logModels.clear();
        logKeys.clear();



        ticketListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A deleted ticket has no value; the last one stays.
                if (dataSnapshot.getValue() == null) return;

                ticketsModel = dataSnapshot.getValue(TicketsModel.class);
                ticketsModel.setKey(dataSnapshot.getKey());

                // A closed_on of "false" marks an open ticket; any other value hides the add
                // button.
                if (ticketsModel.getClosed_on().equals("false")) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Loading the ticket failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        ticketDatabase.addValueEventListener(ticketListener);

        // Existing children are delivered first, then later additions. Each add appends to both
        // lists and hands the full list to the adapter.
        logListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                TicketLogResp ticketLogResp = dataSnapshot.getValue(TicketLogResp.class);
                Log.e("ticketRespose", new Gson().toJson(ticketLogResp));

                logModels.add(ticketLogResp);
                logKeys.add(dataSnapshot.getKey());
                mAdapter.updateList(logModels);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                TicketLogResp ticketLogResp = dataSnapshot.getValue(TicketLogResp.class);
                Log.e("ticketRespose", new Gson().toJson(ticketLogResp));

                // The changed entry is found through its key's position in logKeys and replaced at
                // the same index in logModels.
                logModels.set(logKeys.indexOf(dataSnapshot.getKey()), ticketLogResp);
                mAdapter.updateList(logModels);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removing at the same index from both lists keeps them parallel.
                int index = logKeys.indexOf(dataSnapshot.getKey());
                logKeys.remove(index);
                logModels.remove(index);
                mAdapter.updateList(logModels);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /** Only the listeners of the last resume stay attached. */
    @Override
    public void onPause() {
        super.onPause();
        mDatabase.removeEventListener(logListener);
        ticketDatabase.removeEventListener(ticketListener);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setPadding(8, 8, 8, 8);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    /**
     * Filters by case-insensitive substring match on each message, always starting from the full
     * list. For example, "PUMP" matches "replaced pump seal", and an empty query matches every
     * entry.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        ArrayList<TicketLogResp> filteredModelList = new ArrayList<>();
        for (TicketLogResp model : logModels) {
            final String text = model.getLog_message().toLowerCase();
            if (text.contains(s.toLowerCase())) {
                filteredModelList.add(model);
            }
        }

        mAdapter.setFilteredList(filteredModelList);
        return true;
    }

}
