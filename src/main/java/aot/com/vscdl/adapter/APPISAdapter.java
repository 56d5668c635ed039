/*
 * Shows passenger information rows in a RecyclerView: an optional title line followed by route
 * number, route name, stop in-time, ETA, bus number and trip status in six text views. Rows come
 * from contactListFiltered, which is the constructor's list itself. getFilter narrows them by
 * route name, building the result on a background thread and swapping it in through publishResults
 * before redrawing.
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
import aot.com.vscdl.custom_components.CustomTextViewBold;
import aot.com.vscdl.models.APPISModel;

import java.util.ArrayList;

public abstract class APPISAdapter extends RecyclerView.Adapter<APPISAdapter.ProductViewHolder> implements Filterable {
    /**
     * Full, unfiltered set searched by the filter.
     */
    public ArrayList<APPISModel> list1_ = new ArrayList<>();
    Context context;
    private LayoutInflater inflater = null;
    private APPISAdapterListener listener;
    /**
     * Rows currently shown; binding and item count read this list, and publishResults replaces it.
     */
    private ArrayList<APPISModel> contactListFiltered = new ArrayList<>();

    public APPISAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both lists point at arr, so the adapter shows the caller's list directly and addItem writes
     * into it.
     */
    public APPISAdapter(Context c, ArrayList<APPISModel> arr, APPISAdapterListener contactListener) {
        context = c;
        listener = contactListener;
        list1_ = arr;
        contactListFiltered = arr;
    }

    /**
     * Does not notify, so the caller must call a notify method afterwards for the row to appear.
     */
    public void addItem(APPISModel item) {
        contactListFiltered.add(item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CustomTextViewBold title, tv1, tv2, tv3, tv4, tv5, tv6;

        public ProductViewHolder(View view) {
            super(view);
            title = (CustomTextViewBold) view.findViewById(R.id.title);
            tv1 = (CustomTextViewBold) view.findViewById(R.id.tv1);
            tv2 = (CustomTextViewBold) view.findViewById(R.id.tv2);
            tv3 = (CustomTextViewBold) view.findViewById(R.id.tv3);
            tv4 = (CustomTextViewBold) view.findViewById(R.id.tv4);
            tv5 = (CustomTextViewBold) view.findViewById(R.id.tv5);
            tv6 = (CustomTextViewBold) view.findViewById(R.id.tv6);

            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pis_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final APPISModel model = contactListFiltered.get(position);
        // A null title or the placeholder "-" hides the title line; any other value shows it. The
        // text is set in both cases.
        if (model.TITLE == null || model.TITLE.equalsIgnoreCase("-")) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
        holder.title.setText(model.TITLE);
        // tv1 to tv6 take, in order, route number, route name, stop in-time, ETA, bus number and
        // trip status.
        holder.tv1.setText(model.ROUTE_NUMBER);
        holder.tv2.setText(model.ROUTE_NAME);
        holder.tv3.setText(model.STOP_INTIME);
        holder.tv4.setText(model.STOP_ETA);
        holder.tv5.setText(model.BUS_NO);
        holder.tv6.setText(model.TRIP_STATUS);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                ArrayList<APPISModel> filtered;
                // An empty query returns the list1_ object itself rather than a copy, restoring
                // every row.
                if (charString.isEmpty()) {
                    filtered = list1_;
                } else {
                    // Builds a fresh list of matches, for example the query "road" keeps "Station
                    // Road" and drops "City Gate".
                    ArrayList<APPISModel> filteredList = new ArrayList<>();
                    for (APPISModel row : list1_) {
                        // case-insensitive match on the route name
                        if (row.getROUTE_NAME().toLowerCase().contains(charString.toLowerCase())) {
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
                contactListFiltered = (ArrayList<APPISModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface APPISAdapterListener {
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
