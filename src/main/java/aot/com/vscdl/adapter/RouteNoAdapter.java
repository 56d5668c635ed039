/*
 * Shows route numbers with their names and narrows them by a typed query. The full list and a
 * filtered list start as the same list; getFilter builds a Filter whose performFiltering matches
 * route numbers on a worker thread and whose publishResults swaps in the result, which binding,
 * counting and clicks then all read. A tap hands the tapped route to the RouteAdapterListener
 * given at construction.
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
import aot.com.vscdl.models.RouteNoModel;

import java.util.ArrayList;

public class RouteNoAdapter extends RecyclerView.Adapter<RouteNoAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private ArrayList<RouteNoModel> contactList;
    /**
     * The list currently shown; positions used in binding and clicks refer to this list, not
     * contactList.
     */
    private ArrayList<RouteNoModel> contactListFiltered;
    private RouteAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);


            // send selected route in callback
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's position in the current data, so after
                    // filtering the callback receives the route shown in that row.
                    listener.onRouteNoSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public RouteNoAdapter(Context context, ArrayList<RouteNoModel> contactList, RouteAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Both fields point to the same list until a filter result replaces contactListFiltered.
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
        RouteNoModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.routeNo);
        holder.phone.setText(contact.routeName);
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
                // A local list, so the shown list changes only in publishResults on the main thread.
                ArrayList<RouteNoModel> filtered;
                // An empty query returns the full list itself, restoring every route.
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {
                    ArrayList<RouteNoModel> filteredList = new ArrayList<>();
                    for (RouteNoModel row : contactList) {

                        // route number match condition, case-insensitive
                        if (row.routeNo.toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the main thread after filtering; notifyDataSetChanged redraws all rows
                // because the new list can differ at any position.
                contactListFiltered = (ArrayList<RouteNoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives the route from a tapped row; invoked from the click listener set in MyViewHolder.
     */
    public interface RouteAdapterListener {
        void onRouteNoSelected(RouteNoModel contact);
    }


}
