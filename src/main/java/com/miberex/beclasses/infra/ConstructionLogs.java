/*
 * Shows the current worker's construction logs from the Firebase node
 * construction_logs/<worker_id> in a list, and filters them from a search box in the action bar.
 * onCreate binds the views and resolves the database reference. onResume attaches a value listener
 * that rebuilds toiletLogModels and a fresh ToiletLogAdapter on every snapshot, and onPause
 * detaches it, so the two calls must stay paired. Both search callbacks filter toiletLogModels
 * into a new list without changing it, and the next snapshot replaces any filtered view with the
 * full list. The floating button opens ImageActivity.
 */
package com.miberex.beclasses.infra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.ToiletLogAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.infra.ContructionSiteModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.viethoa.models.AlphabetItem;

import java.util.ArrayList;
import java.util.List;

public class ConstructionLogs extends AppCompatActivity implements SearchView.OnQueryTextListener{

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null until that call and nothing may use
     * it earlier.
     */
    @BindView(R.id.recyclerView)
    protected RecyclerView ticketList;
    private DatabaseReference mDatabase;
    private ToiletLogAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    String type = "";
    /**
     * Full list from the latest snapshot; the search filters only read it, so clearing a query can
     * bring every log back.
     */
    ArrayList<ToiletLogModel> toiletLogModels;
    String TAG = "logging";
    Context context;
    ContructionSiteModel contructionSiteModel;
    private List<AlphabetItem> mAlphabetItems;
    /**
     * Kept as a field so onPause removes the same listener instance that onResume added.
     */
    private ValueEventListener postListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_logs);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Construction Log");
        context = this;
        toiletLogModels = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        final FormHelper owner_pref = new FormHelper(ConstructionLogs.this);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The path uses the worker_id preference read once here, so a change to that preference
        // takes effect only when the activity is created again.
        mDatabase = FirebaseDatabase.getInstance().getReference("construction_logs/"+owner_pref.getPref("worker_id"));
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ticketList.setLayoutManager(mLayoutManager);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ImageActivity.class));
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        toiletLogModels.clear();
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds all logs, so rebuild the list from scratch
                toiletLogModels.clear();
                for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ToiletLogModel toiletLogModel = snapshot.getValue(ToiletLogModel.class);
                    toiletLogModels.add(toiletLogModel);
                }
                // A new layout manager and adapter are made for each snapshot, which also drops
                // any active search filter and shows every log again.
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                ticketList.setLayoutManager(mLayoutManager);
                mAdapter = new ToiletLogAdapter(context, toiletLogModels);
                ticketList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        // Firebase calls this once with the current data and again on every change under the node,
        // until onPause removes it.
        mDatabase.addValueEventListener(postListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, each onResume would stack another listener, and every change would rebuild
        // the list several times, even while the screen is not visible.
        mDatabase.removeEventListener(postListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Up goes through onBackPressed so that it gets the same exit animation as the back
            // button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so this slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search menu item must carry a SearchView action view, and both query callbacks of
        // this activity are registered on it.
        SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Keeps logs whose message contains the query, ignoring case: for example, "Roof" keeps
        // "fixed roof leak". An empty query keeps every log, because every string contains "".
        ArrayList<ToiletLogModel> a = new ArrayList<>();
        for(ToiletLogModel toiletLogModel : toiletLogModels) {
            if(toiletLogModel.getLog_message().toLowerCase().contains(s.toLowerCase())) {
                a.add(toiletLogModel);
            }
        }
        mAdapter = new ToiletLogAdapter(context, a);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on each keystroke with the same filter as onQueryTextSubmit, so the list updates
        // while typing; returning true marks the event as handled.
        ArrayList<ToiletLogModel> a = new ArrayList<>();
        for(ToiletLogModel toiletLogModel : toiletLogModels) {
            if(toiletLogModel.getLog_message().toLowerCase().contains(s.toLowerCase())) {
                a.add(toiletLogModel);
            }
        }
        mAdapter = new ToiletLogAdapter(context, a);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return true;
    }
}
