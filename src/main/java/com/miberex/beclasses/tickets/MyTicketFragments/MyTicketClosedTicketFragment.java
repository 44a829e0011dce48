/*
 * Shows the closed tickets raised to the current worker in a list, and lets a search box narrow
 * them by note text. onCreateView binds the RecyclerView and points at the "tickets" database
 * node. Each onResume builds a fresh adapter and attaches a child listener that keeps
 * completedTickets and the adapter in step with that node, and onPause detaches it. A ticket
 * counts as closed when its closed_on string is anything other than "false", and as the worker's
 * when an entry of raised_to carries the ID stored under the "worker_id" preference.
 */
package com.miberex.beclasses.tickets.MyTicketFragments;

import android.content.Context;
import android.os.Bundle;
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
import com.miberex.beclasses.adapters.TicketListAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.WorkerModel;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

public class MyTicketClosedTicketFragment extends Fragment implements SearchView.OnQueryTextListener{

    private DatabaseReference mDatabase;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set from the inflated view in onCreateView; onResume and the listener rely on it, so they
     * must not run before onCreateView.
     */
    Context context;
    @BindView(R.id.closedticketList) protected RecyclerView closedticketList;
    private FormHelper helper;
    private TicketListAdapter mAdapter;
    private ChildEventListener ticketsListener;

    List<TicketsModel> allTickets = new ArrayList<>();
    /**
     * Holds the tickets that passed the filter, in arrival order; the listener edits it and
     * onQueryTextChange reads it.
     */
    List<TicketsModel> completedTickets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this the fragment gets no onCreateOptionsMenu call, so the search view would
        // never receive this fragment as its listener.
        setHasOptionsMenu(true);
        //RootView
        View rootView = inflater.inflate(R.layout.fragment_completed_ticket, container, false);
        context = rootView.getContext();
        ButterKnife.bind(this,rootView);
        helper = new FormHelper(context);
        //TicketList
        mDatabase = FirebaseDatabase.getInstance().getReference("tickets");
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Firebase replays every existing child through onChildAdded when a listener is attached,
        // so the list must start empty or each resume would add every ticket again.
        completedTickets.clear();
        allTickets.clear();
        mLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        closedticketList.setLayoutManager(mLayoutManager);
        // A new adapter on each resume starts with no rows, matching the just-cleared list.
        mAdapter = new TicketListAdapter(context.getApplicationContext());
        closedticketList.setAdapter(mAdapter);
        // The returned listener is kept so onPause removes this same object.
        ticketsListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                TicketsModel ticket = dataSnapshot.getValue(TicketsModel.class);
                // The key comes from the snapshot, not the stored value; the change and removal
                // handlers match tickets by it.
                ticket.setKey(dataSnapshot.getKey());
                for(WorkerModel worker:ticket.getRaised_to()) {
                    Log.d(TAG, "logging:" + new Gson().toJson(worker));
                    if(worker.getWorkerID().equals(helper.getPref("worker_id"))) {
                        // closed_on is compared as text, so only the exact string "false" keeps a
                        // ticket out of this list.
                        if (!ticket.getClosed_on().equals("false")) {
                        mAdapter.addTicket(ticket);
                        // completedTickets is what search filters.
                        completedTickets.add(ticket);
                    }}
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                TicketsModel ticket = dataSnapshot.getValue(TicketsModel.class);
                ticket.setKey(dataSnapshot.getKey());
                // The ticket as it was is dropped; it comes back only if it still passes the filter.
                for (int i = completedTickets.size() - 1; i >= 0; i--) {
                    if (completedTickets.get(i).getKey().equals(ticket.getKey())) completedTickets.remove(i);
                }
                for(WorkerModel worker:ticket.getRaised_to()) {
                    Log.d(TAG, "logging:" + new Gson().toJson(worker));
                    if(worker.getWorkerID().equals(helper.getPref("worker_id"))) {
                        if (!ticket.getClosed_on().equals("false")) {
                            // This uses the same filter as onChildAdded.
                            completedTickets.add(ticket);}
                    }
                }
                // The adapter gets a copy, so later edits to completedTickets do not alter the
                // list it was handed.
                mAdapter.updateRecycleView(new ArrayList<>(completedTickets));
            }

            // A removed ticket leaves the adapter and completedTickets.
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // A ticket has been removed. Find its key
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
                String ticketKey = dataSnapshot.getKey();
                for (int i = completedTickets.size() - 1; i >= 0; i--) {
                    if (completedTickets.get(i).getKey().equals(ticketKey)) completedTickets.remove(i);
                }
                // Unlike onChildAdded, this path rebuilds the adapter's rows from the whole list
                // rather than adding one.
                mAdapter.updateRecycleView(new ArrayList<>(completedTickets));
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }


        });
    }


    /** Only the listener of the last resume stays attached. */
    @Override
    public void onPause() {
        super.onPause();
        mDatabase.removeEventListener(ticketsListener);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated here; menu_search must already be in the menu passed in, or findItem
        // returns null.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setPadding(8,8,8,8);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling; filtering already runs
        // on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<TicketsModel> filteredList = new ArrayList<>();
        for(TicketsModel ticket : completedTickets){
            // Case-insensitive substring match on the note: "Pump" matches "replace pump seal",
            // and an empty query keeps every ticket because every string contains "".
            if (ticket.getTicket_note().toLowerCase().contains(newText.toLowerCase()))
                filteredList.add(ticket);
        }
        mAdapter.setFilteredList(filteredList);
        return true;
    }

}
