/*
 * Shows tickets stored under the "notes" database node, either in tabbed view pagers or in a flat
 * RecyclerView. The "list_type" extra picks the mode in onCreate. "completed" hides the tabs and
 * relies on the flat list, "my" loads the my-ticket tab fragments, and any other value loads the
 * all-ticket tab fragments. Each onResume clears the lists, builds a new flat-list adapter and
 * attaches a child listener that fills it according to the mode. onPause detaches that listener.
 */
package com.miberex.beclasses.tickets;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.TicketListAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.model.WorkerModel;
import com.miberex.beclasses.tickets.AllTicketsFragments.AllTicketTabFagmentModel;
import com.miberex.beclasses.tickets.AllTicketsFragments.AllTicketViewPagerAdapter;
import com.miberex.beclasses.tickets.MyTicketFragments.MyTicketTabFagmentModel;
import com.miberex.beclasses.tickets.MyTicketFragments.MyTicketViewPagerAdapter;
import com.miberex.beclasses.visitors.VisitorActivity;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AllTicketsActivity extends AppCompatActivity {

    @BindView(R.id.navTabLayout)
    protected TabLayout navTabLayout;
    /**
     * Looked up by id in onCreate instead of being bound by ButterKnife.
     */
    protected ViewPager allTicketsViewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected ViewPager TicketsViewPager;
    @BindView(R.id.ticketList)
    protected RecyclerView ticketList;
    //Firebase variables
    private DatabaseReference mDatabase;
    private TicketListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Kept in a field so onPause can remove the same listener instance that onResume attached.
     */
    private ChildEventListener mCommentListener;

    FormHelper helper;
    String TAG = "logging";
    /**
     * Mode string read from the intent, which both onCreate and the listener callbacks compare.
     */
    private String toggle = "";
    List<TicketsModel> allTickets = new ArrayList<>();
    List<TicketsModel> completedTickets = new ArrayList<>();
    List<TicketsModel> openTickets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tickets);
        overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
        // Coloring the status bar needs API 21 or later, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        ButterKnife.bind(this);
        // A title the toolbar already has when it becomes the action bar counts as set, so the
        // activity label does not replace the titles set below once onCreate returns.
        toolbar.setTitle("Task");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // SelectTicketCategoryActivity sends "all" or "my"; opened without the extra (from the
        // home screen's notes tile) the screen lists all notes.
        toggle = getIntent().getStringExtra("list_type");
        if (toggle == null)
            toggle = "ALL";
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        allTicketsViewPager = (ViewPager) findViewById(R.id.viewPagerAlltickets);
        TicketsViewPager = (ViewPager) findViewById(R.id.ticketViewPager);


        helper = new FormHelper(this);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // All listing in this activity reads the "notes" node.
        mDatabase = FirebaseDatabase.getInstance().getReference("notes");
        // Compared values are "completed" and "my"; any other value, "all" and "ALL" included,
        // takes the final tabbed branch.
        if (toggle.equals("completed")) {
            navTabLayout.setVisibility(View.GONE);
            toolbar.setTitle("Completed Tasks");

        } else if (toggle.equals("my")) {
            navTabLayout.setVisibility(View.VISIBLE);
            toolbar.setTitle("My Notes");
            allTicketsViewPager.setVisibility(View.VISIBLE);
            ticketList.setVisibility(View.GONE);
            MyTicketViewPagerAdapter mAdapter = new MyTicketViewPagerAdapter(fragmentManager, this, new MyTicketTabFagmentModel().getTagtiles(), new MyTicketTabFagmentModel().getFragmentList());
            navTabLayout.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            allTicketsViewPager.setAdapter(mAdapter);
            navTabLayout.setupWithViewPager(allTicketsViewPager);


        } else {
            navTabLayout.setVisibility(View.VISIBLE);
            toolbar.setTitle("All Notes");
            allTicketsViewPager.setVisibility(View.VISIBLE);
            ticketList.setVisibility(View.GONE);
            AllTicketViewPagerAdapter mAdapter = new AllTicketViewPagerAdapter(fragmentManager, this, new AllTicketTabFagmentModel().getTagtiles(), new AllTicketTabFagmentModel().getFragmentList());
            navTabLayout.setTabTextColors(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            allTicketsViewPager.setAdapter(mAdapter);
            navTabLayout.setupWithViewPager(allTicketsViewPager);


        }


    }

    /**
     * Its View parameter gives it the signature that android:onClick handlers need.
     */
    public void createTicket(View view) {
        startActivity(new Intent(this, CreateTicketActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on each resume together with the new adapter, so returning to the screen
        // rebuilds the flat list from the listener's initial callbacks.
        allTickets.clear();
        completedTickets.clear();
        openTickets.clear();

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ticketList.setLayoutManager(mLayoutManager);
        mAdapter = new TicketListAdapter(this);
        mCommentListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                // Only completed mode adds tickets as they are first delivered. The snapshot key
                // is copied into the model because the stored value does not include its own key.
                if (toggle.equals("completed")) {
                    TicketsModel tickets = dataSnapshot.getValue(TicketsModel.class);
                    tickets.setKey(dataSnapshot.getKey());
                    mAdapter.addTicket(tickets);
                    // The adapter is set again after each addition.
                    ticketList.setAdapter(mAdapter);
                }
            }

            // Each change calls addTicket again with the new value. In "my" mode the ticket is
            // added only when a raised_to worker's ID equals the saved worker_id.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                TicketsModel tickets = dataSnapshot.getValue(TicketsModel.class);
                if (toggle.equals("my")) {
                    // A worker listed twice in raised_to passes the ticket to addTicket twice; a
                    // child without raised_to (a note) is raised to no one.
                    if (tickets.getRaised_to() != null)
                    for (WorkerModel raisedto : tickets.getRaised_to()) {
                        Log.d(TAG, "logging:" + new Gson().toJson(raisedto));
                        if (raisedto.getWorkerID().equals(helper.getPref("worker_id"))) {
                            mAdapter.addTicket(tickets);
                            ticketList.setAdapter(mAdapter);
                        }
                    }
                } else {
                    // In every mode other than "my", each changed child is added, whether or not
                    // it is completed.
                    mAdapter.addTicket(tickets);
                    ticketList.setAdapter(mAdapter);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removals and moves are only logged; the adapter keeps the entries it already
                // has.
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };
        // Attached on every resume and removed on pause; Firebase calls onChildAdded once for
        // each existing child, then for each new one.
        mDatabase.addChildEventListener(mCommentListener);


    }

    /** Only the listener of the last resume stays attached. */
    @Override
    public void onPause() {
        super.onPause();
        mDatabase.removeEventListener(mCommentListener);
    }

    /**
     * Opens VisitorActivity; like createTicket, it takes a View so it fits an android:onClick
     * handler.
     */
    public void startChat(View view) {
        startActivity(new Intent(this, VisitorActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tab fragments' onCreateOptionsMenu look up menu_search in this menu, so it is
        // inflated here.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

}
