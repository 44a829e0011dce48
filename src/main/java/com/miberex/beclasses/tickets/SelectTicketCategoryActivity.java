/*
 * Keeps a ticket summary screen in step with the Firebase Realtime Database paths "tickets" and
 * "ticket_logs": two buttons show the total ticket count and the count raised to the stored
 * worker, and a RecyclerView lists ticket log entries newest first. onResume clears the lists and
 * attaches one child listener per path, and onPause detaches both. Ticket events rebuild the
 * counts and ticketsKeyList. Log events keep only logs whose ticket key is already in that key
 * list, then attach a fresh adapter. The floating button and the category views start other
 * activities.
 */
package com.miberex.beclasses.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.TicketLogModel;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.tickets.TicketDetailFragments.RecentActivityRVAdapter;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectTicketCategoryActivity extends AppCompatActivity {

    /**
     * Reads the stored "worker_id" preference each time tickets are counted.
     */
    FormHelper helper;

    protected Button allTicketButton, completedButton, myticketsButton;
    protected RecyclerView recentRecycleView;
    private DatabaseReference fbDBTicketRef,fbDBTicketLogRef;

    private RecentActivityRVAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Recomputed by countTickets on every ticket event, as decimal strings ready for button text.
     */
    String totalTicketCount,completedTicketCount,myTicketCount;
    List<TicketsModel> ticketsModelList;
    /**
     * logModelList and ticketsLogKeyList are parallel: index i of the key list holds the ticket
     * key of log i, so the two are always added to and removed from together.
     */
    List<TicketLogModel> logModelList;
    List<String> ticketsLogKeyList;
    /**
     * Keys of ticketsModelList in the same order, rebuilt by extractKeys; the log listener uses it
     * to decide which logs to keep.
     */
    List<String> ticketsKeyList;
    /**
     * Held in fields so onPause can detach the same instances that onResume attached.
     */
    ChildEventListener ticketsListener, logListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ticket_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SelectTicketCategoryActivity.this, CreateTicketActivity.class);
                startActivity(intent);
            }
        });
        allTicketButton = (Button) findViewById(R.id.all);
        myticketsButton = (Button) findViewById(R.id.mytickets);
        recentRecycleView = (RecyclerView) findViewById(R.id.recentActivityRecycleView);

        helper = new FormHelper(SelectTicketCategoryActivity.this);
        fbDBTicketRef = FirebaseDatabase.getInstance().getReference().child("tickets");
        fbDBTicketLogRef = FirebaseDatabase.getInstance().getReference().child("ticket_logs");

        // The lists are made once here and only cleared in onResume, which Android always runs
        // after onCreate.
        ticketsModelList = new ArrayList<>();
        ticketsLogKeyList = new ArrayList<>();
        ticketsKeyList = new ArrayList<>();
        logModelList = new ArrayList<>();


    }






    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reattaching because Firebase replays every existing child through
        // onChildAdded when a listener is added, which would otherwise duplicate entries.
        ticketsModelList.clear();
        logModelList.clear();
        ticketsLogKeyList.clear();

        ticketsListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each added ticket is appended with its database key, then the counts and the key
                // list are recomputed over the whole list.
                TicketsModel ticketsModel = dataSnapshot.getValue(TicketsModel.class);

                ticketsModel.setKey(dataSnapshot.getKey());
                ticketsModelList.add(ticketsModel);
                countTickets(ticketsModelList);
                extractKeys(ticketsModelList);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                TicketsModel ticketsModel = dataSnapshot.getValue(TicketsModel.class);
                ticketsModel.setKey(dataSnapshot.getKey());
                // The changed ticket replaces the one with its key.
                for (int i = 0; i < ticketsModelList.size(); i++) {
                    if (ticketsModelList.get(i).getKey().equals(ticketsModel.getKey())) {
                        ticketsModelList.set(i, ticketsModel);
                    }
                }
                countTickets(ticketsModelList);
                extractKeys(ticketsModelList);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // The removed ticket's key is matched against stored keys ignoring case.
                String key = dataSnapshot.getKey();
                for (int i = 0; i < ticketsModelList.size(); i++){
                    if (ticketsModelList.get(i).getKey().equalsIgnoreCase(key)){
                        ticketsModelList.remove(i);
                    }
                }
                countTickets(ticketsModelList);
                extractKeys(ticketsModelList);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        fbDBTicketRef.addChildEventListener(ticketsListener);

        logListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {


                // Each child of this node is one log entry filed under the ticket key
                // dataSnapshot.getKey(). The membership test uses that parent key, so either all
                // of a ticket's logs are added or none. For example, node "k1" with three children
                // and "k1" in ticketsKeyList appends "k1" three times and three logs. A node whose
                // ticket is not yet listed is skipped until that node changes.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    if (ticketsKeyList.contains(dataSnapshot.getKey())) {
                        ticketsLogKeyList.add(dataSnapshot.getKey());
                        logModelList.add(snapshot.getValue(TicketLogModel.class));
                    }

                }


                // The adapter gets reversed copies, so the newest log comes first while the lists
                // keep the order the logs arrived in.
                List<TicketLogModel> shownLogs = new ArrayList<>(logModelList);
                List<String> shownKeys = new ArrayList<>(ticketsLogKeyList);
                Collections.reverse(shownLogs);
                Collections.reverse(ticketsModelList);
                Collections.reverse(shownKeys);
                // A new adapter and layout manager are attached on each log event, reusing the
                // same ticket list.
                mAdapter = new RecentActivityRVAdapter(shownLogs, ticketsModelList, shownKeys, SelectTicketCategoryActivity.this);
                mLayoutManager = new LinearLayoutManager(SelectTicketCategoryActivity.this);
                recentRecycleView.setLayoutManager(mLayoutManager);
                recentRecycleView.setItemAnimator(new DefaultItemAnimator());
                recentRecycleView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                // The ticket's logs as they were are dropped, then all of its logs added again.
                for (int i = ticketsLogKeyList.size() - 1; i >= 0; i--) {
                    if (ticketsLogKeyList.get(i).equals(dataSnapshot.getKey())) {
                        ticketsLogKeyList.remove(i);
                        logModelList.remove(i);
                    }
                }
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    if (ticketsKeyList.contains(dataSnapshot.getKey())) {
                        ticketsLogKeyList.add(dataSnapshot.getKey());
                        logModelList.add(snapshot.getValue(TicketLogModel.class));
                    }

                }
                List<TicketLogModel> shownLogs = new ArrayList<>(logModelList);
                List<String> shownKeys = new ArrayList<>(ticketsLogKeyList);
                Collections.reverse(shownLogs);
                Collections.reverse(ticketsModelList);
                Collections.reverse(shownKeys);
                mAdapter = new RecentActivityRVAdapter(shownLogs, ticketsModelList, shownKeys, SelectTicketCategoryActivity.this);
                mLayoutManager = new LinearLayoutManager(SelectTicketCategoryActivity.this);
                recentRecycleView.setLayoutManager(mLayoutManager);
                recentRecycleView.setItemAnimator(new DefaultItemAnimator());
                recentRecycleView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {


                // The removed ticket's logs are dropped.
                for (int i = ticketsLogKeyList.size() - 1; i >= 0; i--) {
                    if (ticketsLogKeyList.get(i).equals(dataSnapshot.getKey())) {
                        ticketsLogKeyList.remove(i);
                        logModelList.remove(i);
                    }
                }
                List<TicketLogModel> shownLogs = new ArrayList<>(logModelList);
                List<String> shownKeys = new ArrayList<>(ticketsLogKeyList);
                Collections.reverse(shownLogs);
                Collections.reverse(ticketsModelList);
                Collections.reverse(shownKeys);
                mAdapter = new RecentActivityRVAdapter(shownLogs, ticketsModelList, shownKeys, SelectTicketCategoryActivity.this);
                mLayoutManager = new LinearLayoutManager(SelectTicketCategoryActivity.this);
                recentRecycleView.setLayoutManager(mLayoutManager);
                recentRecycleView.setItemAnimator(new DefaultItemAnimator());
                recentRecycleView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();


            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        fbDBTicketLogRef.addChildEventListener(logListener);


    }

    /** Only the listeners of the last resume stay attached. */
    @Override
    public void onPause() {
        super.onPause();
        fbDBTicketRef.removeEventListener(ticketsListener);
        fbDBTicketLogRef.removeEventListener(logListener);
    }


    /**
     * Rebuilds ticketsKeyList from scratch in the list's order; the parameter shadows the field of
     * the same name. Every ticket event calls this, so the log filter always sees the current
     * keys.
     */
    private void extractKeys(List<TicketsModel> ticketsModelList) {
        ticketsKeyList.clear();
        for (int i = 0; i < ticketsModelList.size(); i++) {

            ticketsKeyList.add(ticketsModelList.get(i).getKey());
        }

    }


    /**
     * Chooses by the clicked view's id: the "all" button and its layout open AllTicketsActivity
     * with list_type "all", and the "my" button and its layout do so with "my". Any other id does
     * nothing.
     */
    public void categorySelect(View view) {

        switch (view.getId()) {

            case R.id.all:
            case R.id.allLayout:
                Intent intent = new Intent(SelectTicketCategoryActivity.this, AllTicketsActivity.class);
                intent.putExtra("list_type", "all");
                startActivity(intent);
                break;
            case R.id.myLayout:
            case R.id.mytickets:
                Intent intent2 = new Intent(SelectTicketCategoryActivity.this, AllTicketsActivity.class);
                intent2.putExtra("list_type", "my");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Recounts over the whole list on each call and writes the total and personal counts to the
     * two buttons, which onCreate must already have found.
     */
    public void countTickets(List<TicketsModel> ticketsModelList) {

        int counter = 0, countcompleted = 0;
        totalTicketCount = String.valueOf(ticketsModelList.size());


        for (int i = 0; i < ticketsModelList.size(); i++) {

            // A ticket counts as completed when closed_on is anything but "false" in any letter
            // case. For closed_on values "false", "FALSE" and a date string, countcompleted ends
            // at 1.
            if (!ticketsModelList.get(i).getClosed_on().equalsIgnoreCase("false")) {
                countcompleted = countcompleted + 1;

            }

            // Counts raised_to entries, not tickets: a ticket that lists the stored worker twice
            // adds 2 to counter.
            for (int j = 0; j < ticketsModelList.get(i).getRaised_to().size(); j++) {

                // Each raised_to element is compared with the stored "worker_id" preference.
                if (helper.getPref("worker_id").equals(ticketsModelList.get(i).getRaised_to().get(j).getWorkerID())) {
                    counter = counter + 1;
                }
            }

        }
        completedTicketCount = String.valueOf(countcompleted);
        myTicketCount = String.valueOf(counter);

        allTicketButton.setText(totalTicketCount);
        myticketsButton.setText(myTicketCount);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // No break follows, so after onBackPressed the call still reaches the superclass
            // handler.
            case android.R.id.home:
                this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition called right after finish applies the slide animations to this
        // activity's exit.
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
