/*
 * Lists buses in a RecyclerView, each row showing a registration number and a bus type
 * description, and narrows the list by registration number. contactList holds every bus and
 * contactListFiltered holds the rows on screen. Both start as the caller's list, and only
 * contactListFiltered is replaced by the filter. Tapping a row passes the bus at that row's
 * adapter position in the filtered list to the BusNoAdapterListener given to the constructor.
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
import aot.com.vscdl.models.BusNoRouteNoModel;

import java.util.ArrayList;

public class BusNoAdapter extends RecyclerView.Adapter<BusNoAdapter.MyViewHolder> implements Filterable {

    private ArrayList<BusNoRouteNoModel> contactList;
    private ArrayList<BusNoRouteNoModel> contactListFiltered;
    private BusNoAdapterListener listener;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone;
        public ImageView  thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // the bus sent matches the list the holder is currently showing.
                    listener.onBusNoSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public BusNoAdapter(Context context,ArrayList<BusNoRouteNoModel> contactList, BusNoAdapterListener listener) {
        this.context=context;
        this.listener = listener;
        // The caller's list is kept, not copied. Changes the caller makes to it reach both fields
        // until a non-empty filter gives contactListFiltered its own list; the adapter must still
        // be notified.
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row gets the RecyclerView's
        // layout params while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BusNoRouteNoModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.bus_rto_no);
        holder.phone.setText(contact.bus_type_desc);
    }

    public interface BusNoAdapterListener {
        void onBusNoSelected(BusNoRouteNoModel contact);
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
                // Keeps rows whose bus_rto_no contains the query, ignoring case. For example,
                // "ab12" keeps "AB12CD". An empty query restores contactList itself.
                String charString = charSequence.toString();
                // A local list, so the shown list changes only in publishResults on the main thread.
                ArrayList<BusNoRouteNoModel> filtered;
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {
                    ArrayList<BusNoRouteNoModel> filteredList = new ArrayList<>();
                    for (BusNoRouteNoModel row : contactList) {
                        if (row.bus_rto_no.toLowerCase().contains(charString.toLowerCase())) {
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
                // The cast holds because performFiltering above always stores an ArrayList of this
                // model in values.
                contactListFiltered = (ArrayList<BusNoRouteNoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
