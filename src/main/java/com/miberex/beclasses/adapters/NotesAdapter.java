/*
 * Lists study material entries in a RecyclerView, each with title, chapter, subject, type and an
 * icon chosen by type, and lets a text query narrow the list through Filterable. Two references
 * are kept: contactList is the full set and is never reassigned, while contactListFiltered is what
 * is shown and what positions index into; both start as the same list. The Filter builds a new
 * list of matches off the UI thread, and publishResults swaps it in and redraws. Tapping a row
 * opens WebActivity with that entry's notes as the "pdf" extra and a title built from subject and
 * type.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miberex.WebActivity;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.NotesModal;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<NotesModal> contactList;
    private List<NotesModal> contactListFiltered;
    private NotesAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name, subject,type, phone;
        public ImageView thumbnail;



        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            phone= (TextView) view.findViewById(R.id.phone);
            type = (TextView) view.findViewById(R.id.type);
            subject = (TextView) view.findViewById(R.id.subject);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // getAdapterPosition is read at click time and indexes contactListFiltered, so
                    // a tap after filtering opens the entry that row now shows.
                    intent.putExtra("pdf",contactListFiltered.get(getAdapterPosition()).getNotes());
                    // Subject and upper-cased type are joined with no separator; for example
                    // "Physics" and "notes" give "PhysicsNOTES".
                    intent.putExtra("title",contactListFiltered.get(getAdapterPosition()).getSubject()+ contactListFiltered.get(getAdapterPosition()).getType().toUpperCase());
                    context.startActivity(intent);
                }
            });
        }
    }


    public NotesAdapter(Context context, List<NotesModal> contactList, NotesAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Same object as contactList until the first filter result replaces it.
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions index the filtered list, matching getItemCount.
        NotesModal contact = contactListFiltered.get(position);
        holder.name.setText(contact.getTitle());
        holder.phone.setText(contact.getChapter());
        holder.subject.setText(contact.getSubject());
        holder.type.setText(contact.getType());
        // Glide loads the icon chosen by type, crops it to a circle and puts it in the thumbnail.
        Glide.with(context)
                .load(getTypeImage(contact.getType()))
                .apply(RequestOptions.circleCropTransform())
                .into(holder.thumbnail);
    }

    /**
     * Maps the three known type strings to icons; any other value, including a different letter
     * case, falls back to the notes icon, and a null type throws NullPointerException in the
     * switch.
     */
    private int getTypeImage(String type) {
        switch (type)
        {
            case "notes" :
                return R.drawable.ic_notes;
            case "questions" :
                return R.drawable.ic_questions;
            case "test" :
                return R.drawable.exam;
            default :
                return R.drawable.ic_notes;
        }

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
                // This runs off the UI thread, so the result is kept here and only publishResults
                // hands it to the list. An empty query restores the full list.
                List<NotesModal> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<NotesModal> filteredList = new ArrayList<>();
                    for (NotesModal row : contactList) {

                        // match on type, title, subject or chapter
                        if (row.getType().toLowerCase().contains(charString.toLowerCase()) || row.getTitle().toLowerCase().contains(charString.toLowerCase()) || row.getSubject().toLowerCase().contains(charString.toLowerCase()) || row.getChapter().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the shown list is swapped and the full redraw is
                // requested there.
                contactListFiltered = (ArrayList<NotesModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback for a chosen entry; an instance is passed to the constructor and kept in listener.
     */
    public interface NotesAdapterListener {
        void onNotesModalSelected(NotesModal contact);
    }
}
