/*
 * Lists open construction sites from the construction_sites node of the Realtime Database, sorted
 * by name, and filters them by a search query. onResume attaches a listener that rebuilds the list
 * on every change, and onPause removes it, so updates arrive only while the screen is visible.
 * Searching filters the most recently loaded list on each keystroke and on submit, and shows the
 * matches through a new adapter.
 */
package com.miberex.beclasses.infra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.ToiletListAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.infra.ContructionSiteModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.viethoa.models.AlphabetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToiletListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.ticketList)
    protected RecyclerView ticketList;

    Context context;
    private RecyclerView.LayoutManager mLayoutManager;
    private ToiletListAdapter mAdapter;
    private DatabaseReference mDatabase;
    /**
     * Kept so that onPause can remove the same listener that onResume added.
     */
    private ValueEventListener postListener;
    /**
     * First-letter index entries built from the sorted names, one for each distinct upper-case
     * initial.
     */
    private List<AlphabetItem> mAlphabetItems;
    String TAG = "logging";
    /**
     * Open sites from the latest snapshot; both search callbacks filter this list.
     */
    List<ContructionSiteModel> contructionSiteModels;
    private String toggle = "";
    FormHelper helper;
    /**
     * Counts the children read, across every data change since the activity was created.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toilet_list);
        ButterKnife.bind(this);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Assumes the theme provides an action bar; the up arrow it shows is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        helper=new FormHelper(this);
        getSupportActionBar().setTitle("Construction List");

          mDatabase = FirebaseDatabase.getInstance().getReference("construction_sites");

    }

    @Override
    public void onResume() {
        super.onResume();
        mAlphabetItems = new ArrayList<>();
        contructionSiteModels = new ArrayList<>();
        contructionSiteModels.clear();
        // The listener fires once with the current data and again on every change under
        // construction_sites, until onPause removes it.
        postListener = mDatabase.addValueEventListener(new ValueEventListener() {
            //get data from firebase when collection is changed
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first because each callback carries the whole node, not just what
                // changed.
                contructionSiteModels.clear();

                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    i++;
                    // closed_on is compared with the text "false", so a site is listed only while
                    // that field holds exactly that string.
                    ContructionSiteModel contructionSiteModel = child.getValue(ContructionSiteModel.class);
                    // The node key is copied into the model because getValue fills only the
                    // child's own fields.
                    contructionSiteModel.setKey(child.getKey());

                    // only sites that are still open
                    if (contructionSiteModel.getClosed_on().equals("false")) {
                        contructionSiteModels.add(contructionSiteModel);
                    }

                }
                // compareToIgnoreCase orders "alpha", "Beta", "gamma" as written, where a plain
                // compareTo would put "Beta" first.
                Collections.sort(contructionSiteModels, new Comparator<ContructionSiteModel>() {
                    @Override
                    public int compare(final ContructionSiteModel dt1, final ContructionSiteModel dt2) {
                        //ascending order by name
                        return dt1.getName().compareToIgnoreCase(dt2.getName());
                    }
                });

                mAlphabetItems = new ArrayList<>();
                List<String> strAlphabets = new ArrayList<>();
                // Because the list is already sorted, the first site with each new initial fixes
                // that letter's position: Apple, avocado, Birch give A at 0 and B at 2.
                for (int i = 0; i < contructionSiteModels.size(); i++) {
                    String name = contructionSiteModels.get(i).getName();

                    String word = name.substring(0, 1);

                    if (!strAlphabets.contains(word.toUpperCase())) {
                        strAlphabets.add(word.toUpperCase());
                        mAlphabetItems.add(new AlphabetItem(i, word.toUpperCase(), false));
                    }
                }
                // A new layout manager and adapter are built on each change, which replaces any
                // filtered list the search had shown.
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                ticketList.setLayoutManager(mLayoutManager);
                mAdapter = new ToiletListAdapter(getApplicationContext(),contructionSiteModels);
                ticketList.setAdapter(mAdapter);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here pairs with onResume adding one, so listeners do not pile up
        // across resumes.
        mDatabase.removeEventListener(postListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //Exit Transition
        finish();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        // Gets the SearchView set as the action view in menu_search and sends its query events to
        // this activity.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Matching is a case-insensitive substring test: the query "ark" matches "Park Road" and
        // "ARKADE".
        ArrayList<ContructionSiteModel> filteredValues = new ArrayList<>();
        for (ContructionSiteModel value : contructionSiteModels) {
            if (value.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredValues.add(value);
            }
        }

        mAdapter = new ToiletListAdapter(context, filteredValues);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return true;

    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs the same filter as onQueryTextSubmit on every keystroke, with a new adapter each
        // time.
        ArrayList<ContructionSiteModel> filteredValues = new ArrayList<>();

        for (ContructionSiteModel value : contructionSiteModels) {
            if (value.getName().toLowerCase().contains(newText.toLowerCase())) {
                filteredValues.add(value);
            }
        }

        mAdapter = new ToiletListAdapter(context,filteredValues);
        ticketList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return true;
    }
}
