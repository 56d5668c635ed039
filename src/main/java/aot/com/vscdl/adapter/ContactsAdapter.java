/*
 * Lists routes by name in a RecyclerView and narrows them by a case-insensitive search on that
 * name. contactList keeps every route and contactListFiltered the rows on screen. The filter
 * replaces only the latter, and getItemCount and onBindViewHolder read it. Tapping a row hands the
 * route at that row's adapter position in the filtered list to the ContactsAdapterListener passed
 * to the constructor.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.models.FromToRouteNoModel;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {

    private ArrayList<FromToRouteNoModel> contactList;
    private ArrayList<FromToRouteNoModel> contactListFiltered;
    private ContactsAdapterListener listener;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView  thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is read at click time, so the route sent matches what
                    // the holder shows after a filter or redraw.
                    listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public ContactsAdapter(Context context,ArrayList<FromToRouteNoModel> contactList, ContactsAdapterListener listener) {
        this.context=context;
        this.listener = listener;
        this.contactList = contactList;
        // Both fields refer to the caller's list until a non-empty filter gives
        // contactListFiltered a list of its own.
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FromToRouteNoModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.routeName);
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
                // Keeps routes whose routeName contains the query in any letter case. For example,
                // "main" matches "MAIN ROAD". An empty query brings back the full contactList
                // object.
                String charString = charSequence.toString();
                // A local list, so the shown list changes only in publishResults on the main thread.
                ArrayList<FromToRouteNoModel> filtered;
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {
                    ArrayList<FromToRouteNoModel> filteredList = new ArrayList<>();
                    for (FromToRouteNoModel row : contactList) {
                        if (row.routeName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the list built above and redraws all rows; performFiltering always
                // stores an ArrayList of this model here.
                contactListFiltered = (ArrayList<FromToRouteNoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ContactsAdapterListener {
        void onContactSelected(FromToRouteNoModel contact);
    }
}
