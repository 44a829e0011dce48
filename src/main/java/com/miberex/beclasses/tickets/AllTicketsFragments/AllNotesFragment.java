/*
 * Builds a list of notes that stays in sync with the database and can be narrowed by the toolbar
 * search. onCreateView attaches a value listener on notes that refills the shared list and
 * notifies NotesAdapter; onCreateOptionsMenu finds the host's search item and sends typed text to
 * the adapter's filter. The adapter is given the same list object the listener refills, so it sees
 * each update without being recreated.
 */
package com.miberex.beclasses.tickets.AllTicketsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.NotesAdapter;
import com.miberex.beclasses.model.NotesModal;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Lists every note under "notes" through NotesAdapter; the search box filters them.
 */
public class AllNotesFragment extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView notesList;
    private NotesAdapter mAdapter;
    // An ArrayList, since NotesAdapter casts its filter results to one.
    private ArrayList<NotesModal> notes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_all_notes, container, false);
        notesList = rootView.findViewById(R.id.notesList);
        notesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter opens a tapped note itself, so no listener is given.
        mAdapter = new NotesAdapter(getActivity(), notes, null);
        notesList.setAdapter(mAdapter);

        // A persistent listener: it fires once with the current data and again on every change
        // under notes.
        FirebaseDatabase.getInstance().getReference("notes").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds all notes, so the list is rebuilt.
                notes.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // getValue maps each child to NotesModal through its no-argument constructor
                    // and matching getters.
                    notes.add(snapshot.getValue(NotesModal.class));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_search is inflated by AllTicketsActivity.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // This cast requires the item's action view to be the support SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mAdapter.getFilter().filter(newText);
        // Filtering runs on every keystroke, and returning true marks the change as handled.
        return true;
    }
}
