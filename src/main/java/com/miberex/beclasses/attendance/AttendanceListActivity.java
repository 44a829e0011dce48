/*
 * Reads the worker id from preferences, listens on that worker's attendance node and shows each
 * child as a row of date, clock-in, lunch and clock-out times. The Firebase listener owns the
 * entries list: every change replaces its contents and tells the adapter, which reads the same
 * list directly. When the list is empty, the adapter reports one item of a separate view type, so
 * the empty layout is shown instead of a blank list.
 */
package com.miberex.beclasses.attendance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.FirebasePaths;
import com.miberex.beclasses.helpers.FormHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the worker's attendance entries under attendance/<worker_id>, one item_list_content2 row
 * each, or empty_view when there are none.
 */
public class AttendanceListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<Map<String, Object>> entries = new ArrayList<>();
    AttendanceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_list);
        getSupportActionBar().setTitle("Attendance");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AttendanceAdapter();
        recyclerView.setAdapter(mAdapter);

        String workerId = new FormHelper(this).getPref("worker_id");
        // A persistent listener: it fires once with the current data and again on every change
        // under this path.
        FirebaseDatabase.getInstance().getReference(FirebasePaths.ATTENDANCE_PARENT + workerId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds all entries, so the list is rebuilt.
                entries.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is read as a raw map rather than a model class, so keys missing
                    // from an entry are handled later by text().
                    entries.add((Map<String, Object>) snapshot.getValue());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

        /**
         * Any value other than the default type 0 works; it only has to tell the placeholder row
         * apart from entry rows.
         */
        private static final int EMPTY_VIEW = 100;

        @Override
        public int getItemViewType(int position) {
            return entries.isEmpty() ? EMPTY_VIEW : super.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == EMPTY_VIEW ? R.layout.empty_view : R.layout.item_list_content2;
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The single placeholder row has no entry to bind, and the text fields of its holder
            // are not used.
            if (entries.isEmpty())
                return;
            Map<String, Object> entry = entries.get(position);
            holder.date.setText(text(entry, "date"));
            holder.clockIn.setText(text(entry, "clock_in"));
            holder.lunchIn.setText(text(entry, "lunch_in"));
            holder.lunchOut.setText(text(entry, "lunch_out"));
            holder.clockOut.setText(text(entry, "clock_out"));
        }

        @Override
        public int getItemCount() {
            // One row for the empty view when there are no entries.
            return entries.isEmpty() ? 1 : entries.size();
        }

        private String text(Map<String, Object> entry, String key) {
            Object value = entry.get(key);
            // A missing key shows as an empty string, and a non-text value such as a number shows
            // in its String.valueOf form.
            return value == null ? "" : String.valueOf(value);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView date, clockIn, lunchIn, lunchOut, clockOut;

            ViewHolder(View view) {
                super(view);
                date = view.findViewById(R.id.date);
                clockIn = view.findViewById(R.id.clockIn);
                lunchIn = view.findViewById(R.id.lunchIn);
                lunchOut = view.findViewById(R.id.lunchOut);
                clockOut = view.findViewById(R.id.clockOut);
            }
        }
    }
}
