/*
 * Lists NotesModal rows in a RecyclerView and narrows them by a text query through Filterable. The
 * full list and the shown list are kept apart: filtering builds a new shown list on a worker
 * thread and swaps it in on publish. Taps report the tapped shown row to a listener interface.
 */
package com.miberex.beclasses.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.model.NotesModal;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyViewHolder> implements Filterable {

    private Context context;

    /**
     * contactList holds every row, while contactListFiltered holds the rows on screen and is what
     * binding, counting and clicks read.
     */
    private List<NotesModal> contactList;
    private List<NotesModal> contactListFiltered;
    private NotesModalListAdapterListener listener;


    public SubjectListAdapter(Context context, List<NotesModal> contactList, NotesModalListAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;

        // Both fields start as the same list object, so with no filter applied the adapter shows
        // the caller's list itself.
        this.contactListFiltered = contactList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView clockIn, clockOut, lunchIn, lunchOut, date;

        public MyViewHolder(View view) {
            super(view);

            clockIn = (TextView) view.findViewById(R.id.clockIn);
            clockOut = (TextView) view.findViewById(R.id.clockOut);
            lunchIn = (TextView) view.findViewById(R.id.lunchIn);

            lunchOut = (TextView) view.findViewById(R.id.lunchOut);
            date = (TextView) view.findViewById(R.id.date);

            view.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current place in the shown list, so
                    // the listener receives the tapped row even after a filter has changed the
                    // rows.
                    listener.onNotesModalSelected(contactListFiltered.get(getAdapterPosition()));


                }


            });

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_content2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        NotesModal contact = contactListFiltered.get(position);

        // The holder's fields are filled with note data regardless of their ids: clockIn shows the
        // subject, lunchOut the chapter, lunchIn the title, clockOut the notes, and date the class
        // name with " Class" appended.
        holder.date.setText(contact.getClassName()+" Class");


        holder.clockIn.setText(contact.getSubject());
        holder.lunchOut.setText(contact.getChapter());
        holder.lunchIn.setText(contact.getTitle());
        holder.clockOut.setText(contact.getNotes());


    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so the rows shown change only in publishResults. An
                // empty query shows the full list again, as the same instance rather than a copy.
                List<NotesModal> shownList;
                if (charString.isEmpty()) {
                    shownList = contactList;
                } else {
                    List<NotesModal> filteredList = new ArrayList<>();
                    for (NotesModal row : contactList) {

                        // match on subject (case-insensitive) or chapter
                        if (row.getSubject().toLowerCase().contains(charString.toLowerCase()) || row.getChapter().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs the list passed to the constructor to be an ArrayList, because an
                // empty query publishes that list itself.
                contactListFiltered = (ArrayList<NotesModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by whatever is passed to the constructor, to receive the tapped NotesModal.
     */
    public interface NotesModalListAdapterListener {
        void onNotesModalSelected(NotesModal notesModal);
    }
}
