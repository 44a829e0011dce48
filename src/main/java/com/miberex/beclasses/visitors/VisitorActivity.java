/*
 * Shows a discussion board from the Firebase "discussion" node. onCreate binds the RecyclerView,
 * attaches an adapter and registers a child listener that maps each entry to a ChatModel, filters
 * it by the role and batch read through FormHelper, and adds matches to both the adapter and the
 * vistors list. Later changes to entries whose user id equals the stored worker_id replace the
 * matching item in vistors, and the adapter is then handed a fresh copy. onDestroy removes the
 * listener. The up button closes the screen, and addVisitor opens AddVisitorActivity.
 */
package com.miberex.beclasses.visitors;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.VisitorListAdapter;
import com.miberex.beclasses.helpers.FormHelper;
import com.miberex.beclasses.model.ChatModel;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends AppCompatActivity {

    @BindView(R.id.visitors)
    protected RecyclerView visitorList;
    private RecyclerView.LayoutManager mLayoutManager;
    private VisitorListAdapter mAdapter;


    private FormHelper helper;
    /**
     * Holds the same entries as the adapter, in arrival order; onChildChanged searches it by id.
     */
    List<ChatModel> vistors = new ArrayList<>();
    private DatabaseReference mDatabase;
    private ChildEventListener discussionsListener;

    private DatabaseReference visitorDb;
    String
            path = "FOLLOW-UP-FORM/"
            , parent = "FORMS"
            ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // Must follow setContentView, because it looks up R.id.visitors in the inflated layout;
        // visitorList stays null until then.
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helper = new FormHelper(VisitorActivity.this);
        supportActionBar.setTitle(Html.fromHtml("<small>Discussion Board</small>"));
        // Every listener event below concerns a direct child of this node.
        mDatabase = FirebaseDatabase.getInstance().getReference("discussion");

        // The adapter and its listener are set up once for this screen: the listener delivers
        // every existing child through onChildAdded, then keeps the list current until onDestroy.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        visitorList.setLayoutManager(mLayoutManager);
        mAdapter = new VisitorListAdapter(getApplicationContext());
        visitorList.setAdapter(mAdapter);
        final FormHelper owner_pref = new FormHelper(VisitorActivity.this);
        // The returned listener is kept so that onDestroy removes this same instance.
        discussionsListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildName) {
                ChatModel m = dataSnapshot.getValue(ChatModel.class);
                // The snapshot key becomes the id that onChildChanged later matches on.
                m.setId(dataSnapshot.getKey());
                // Admins get every entry whose type is not ALLBATCH. Everyone else, and admins for
                // ALLBATCH entries, get entries whose batches match the stored batch preference or
                // whose type is ALL. Both comparisons ignore case; a discussion started without a
                // type counts as neither ALLBATCH nor ALL.
                if (helper.getPref("role").equalsIgnoreCase("admin") && !"ALLBATCH".equalsIgnoreCase(m.getType())) {
                    mAdapter.addTicket(m);
                    vistors.add(m);
                }else  if (m.getBatches().equalsIgnoreCase(helper.getPref("batch")) || "ALL".equalsIgnoreCase(m.getType())) {
                    mAdapter.addTicket(m);
                    vistors.add(m);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                ChatModel m = dataSnapshot.getValue(ChatModel.class);
                m.setId(dataSnapshot.getKey());
                // Only entries whose user id equals the stored worker_id are updated when they
                // change: the changed entry replaces its row.
                if (m.getUserId().equals(owner_pref.getPref("worker_id"))) {
                    // Every element is checked, so duplicate ids are all replaced; with no match,
                    // vistors stays as it was.
                    for (int i = 0; i < vistors.size(); i++) {
                        if (vistors.get(i).getId().equals(m.getId())) {
                            vistors.set(i, m);
                        }
                    }
                    // Runs even when nothing was replaced, and passes a new list rather than
                    // vistors itself.
                    mAdapter.updateRecycleView(new ArrayList<>(vistors));
                    Log.e("ctag",new Gson().toJson(m));
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removals and moves are only logged; the list and the adapter keep their current
                // entries.
                Log.d("ContentValues", "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.d("ContentValues", "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks from reaching this activity's adapter after the activity is destroyed.
        mDatabase.removeEventListener(discussionsListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_search:
                // Returning true consumes the search item without doing anything.
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The view argument is not read; each call starts AddVisitorActivity.
     */
    public void addVisitor(View view) {
        startActivity(new Intent(VisitorActivity.this, AddVisitorActivity.class));
    }
}
