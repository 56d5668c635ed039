/*
 * Shows bus stops in a RecyclerView, one card per stop with its route name and Gujarati name, and
 * narrows the rows by typed text through getFilter. Rows are read from contactListFiltered, which
 * is the same list as list1_ when the adapter is built with data. The filter builds its result
 * from list1_ on a background thread, and publishResults swaps that result in and redraws. Tapping
 * a card calls the abstract getSelectedRowDetail, so a subclass supplies the action.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import aot.com.vscdl.R;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.models.APBusStopModel;

import java.util.ArrayList;

public abstract class APBusStopAdapter extends RecyclerView.Adapter<APBusStopAdapter.ProductViewHolder> implements Filterable {
    /**
     * Full, unfiltered set that the filter searches; the three-argument constructor makes it the
     * same object as contactListFiltered.
     */
    public ArrayList<APBusStopModel> list1_ = new ArrayList<>();
    Context context;
    private LayoutInflater inflater = null;
    private APBusStopAdapterListener listener;
    /**
     * Rows currently shown; every bind and item count reads this list, and publishResults replaces
     * it.
     */
    private ArrayList<APBusStopModel> contactListFiltered = new ArrayList<>();

    /**
     * Leaves list1_ and contactListFiltered as two separate empty lists and the listener null.
     */
    public APBusStopAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public APBusStopAdapter(Context c, ArrayList<APBusStopModel> arr, APBusStopAdapterListener contactListener) {
        context = c;
        listener = contactListener;
        list1_ = arr;
        contactListFiltered = arr;
    }

    /**
     * Adds only to the shown list and does not notify, so the caller must call a notify method
     * afterwards for the row to appear. With the data constructor the shown list is list1_ itself,
     * so the new item is also searched by the filter.
     */
    public void addItem(APBusStopModel item) {
        contactListFiltered.add(item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CustomTextView stop_name, stop_name_guj;
        CardView cardView;

        public ProductViewHolder(View view) {
            super(view);
            stop_name = (CustomTextView) view.findViewById(R.id.stop_name);
            stop_name_guj = (CustomTextView) view.findViewById(R.id.stop_name_guj);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bus_stop_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final APBusStopModel model = contactListFiltered.get(position);
        holder.stop_name.setText(model.getRouteName());
        holder.stop_name_guj.setText(model.getRouteNameGujarati());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the route name as the first argument and empty strings for the two
                // counts.
                getSelectedRowDetail(model.routeName, "", "");
            }
        });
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
                ArrayList<APBusStopModel> filtered;
                // An empty query returns the list1_ object itself rather than a copy, so after
                // publishing, addItem writes into list1_ again.
                if (charString.isEmpty()) {
                    filtered = list1_;
                } else {
                    // Builds a fresh list of matches, for example the query "gate" keeps a route
                    // named "City Gate" and drops "Station Road".
                    ArrayList<APBusStopModel> filteredList = new ArrayList<>();
                    for (APBusStopModel row : list1_) {
                        // case-insensitive match on the route name
                        if (row.getRouteName().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                contactListFiltered = (ArrayList<APBusStopModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public abstract void getSelectedRowDetail(String routeId, String totalStops, String totalTrips);

    public interface APBusStopAdapterListener {
        void onContactSelected(APBusStopModel item);
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position and onCreateViewHolder runs once per distinct position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
