/*
 * Shows the current worker's expenses from the Firebase node expenditure_logs/<worker_id>,
 * together with the budget from the expenseBudget preference and the sum of all bills. A search
 * box filters the list by purpose. onCreate binds the views, takes the sticky ContructionSiteModel
 * from EventBus and removes it, and resolves the database reference. onResume attaches a value
 * listener that recomputes the list, the total and a fresh ExpenditureAdapter on each snapshot,
 * and onPause detaches it. The floating button opens ExpenditurePostLog.
 */
package com.miberex.beclasses.infra;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.ExpenditureAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.infra.ContructionSiteModel;
import com.miberex.beclasses.model.infra.ExpenditureModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpenditureLog extends AppCompatActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.budget)
    protected TextView budget;
    @BindView(R.id.amt)
    protected TextView amount;
    @BindView(R.id.amountLayout)
    protected LinearLayout llAmount;

    @BindView(R.id.recyclerView)
    protected RecyclerView ticketList;
    private DatabaseReference mDatabase;
    private ExpenditureAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    String type = "";
    String TAG = "logging";
    ContructionSiteModel contructionSiteModel;
    private FormHelper owner_pref;
    /**
     * Sum of all bills in the latest snapshot; search filtering never touches it, so the total
     * covers every expense, not just the visible ones.
     */
    int spent = 0;
    List<ExpenditureModel> expenditureModels = new ArrayList<>();
    private ValueEventListener postListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenditure_log);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Expense Log");
        getSupportActionBar().setElevation(5);
        type = getIntent().getStringExtra("type");
        owner_pref = new FormHelper(this);
        // removeStickyEvent returns the posted site model and removes it, so a later subscriber
        // does not receive the same one. It returns null when nothing was posted.
        contructionSiteModel = EventBus.getDefault().removeStickyEvent(ContructionSiteModel.class);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read once per creation from the worker_id preference, so a changed worker shows up only
        // after the activity is recreated.
        mDatabase = FirebaseDatabase.getInstance().getReference("expenditure_logs/"+owner_pref.getPref("worker_id"));
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ExpenditurePostLog.class));
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        expenditureModels.clear();
        spent = 0;
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds all expenses, so rebuild the list and total from scratch
                expenditureModels.clear();
                spent = 0;
                for(DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    ExpenditureModel expenditureModel = snapshot.getValue(ExpenditureModel.class);
                    expenditureModels.add(expenditureModel);
                    // Each bill must be a whole number in text form; Integer.parseInt throws on
                    // anything else, such as "12.5", and the update stops there. For example,
                    // bills "120" and "80" give spent = 200.
                    spent += Integer.parseInt(expenditureModel.getBill());
                }
                // The budget and total row is shown only when there is at least one expense.
                if(expenditureModels.size()>0)
                    llAmount.setVisibility(View.VISIBLE);
                else
                    llAmount.setVisibility(View.GONE);
                // The budget is shown exactly as stored in the preference; it is not computed from
                // the expenses.
                budget.setText("Budget : "+getResources().getString(R.string.Rs) + " " + owner_pref.getPref("expenseBudget"));
                amount.setText(getResources().getString(R.string.Rs) + " " + String.valueOf(spent));
                // A fresh adapter on each snapshot also drops any active search filter and shows
                // every expense again.
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                ticketList.setLayoutManager(mLayoutManager);
                mAdapter = new ExpenditureAdapter(getApplicationContext(), expenditureModels);
                ticketList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }
        };
        mDatabase.addValueEventListener(postListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume; without it, each resume would stack another listener, and every
        // change would redo the list and total several times, even off screen.
        mDatabase.removeEventListener(postListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search menu item must carry a SearchView action view, and this activity receives
        // both of its query callbacks.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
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
    public boolean onQueryTextSubmit(String s) {
        ArrayList<ExpenditureModel> a = new ArrayList<>();
        for(ExpenditureModel expenditureModel : expenditureModels) {
            // Keeps expenses whose purpose contains the query, ignoring case: for example,
            // "cement" keeps "Cement bags". An empty query keeps all of them, and spent and the
            // budget row stay unchanged.
            if(expenditureModel.getPurpose().toLowerCase().contains(s.toLowerCase())) {
                a.add(expenditureModel);
            }
        }
        mAdapter = new ExpenditureAdapter(getApplicationContext(), a);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Same filter as onQueryTextSubmit, run on every keystroke so the list updates while
        // typing.
        ArrayList<ExpenditureModel> a = new ArrayList<>();
        for(ExpenditureModel expenditureModel : expenditureModels) {
            if(expenditureModel.getPurpose().toLowerCase().contains(s.toLowerCase())) {
                a.add(expenditureModel);
            }
        }
        mAdapter = new ExpenditureAdapter(getApplicationContext(), a);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return true;
    }
}
