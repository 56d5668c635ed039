/*
 * Shows bus routes in a RecyclerView, one card per route with its number and its start and end
 * stations, and lets the user narrow the list by route number. The class is abstract. Each row's
 * four icons call path, getSelectedRowDetail, getSelectedClock or getChat, and a subclass supplies
 * these to act on that row's route. The filter builds a matching list and publishResults swaps it
 * into contactListFiltered. onBindViewHolder and getItemCount both read that field, so the visible
 * rows are whatever it holds at the time.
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
import android.widget.ImageView;

import aot.com.vscdl.R;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.custom_components.CustomTextViewBold;
import aot.com.vscdl.models.APRouteNumberModel;

import java.util.ArrayList;

public abstract class APRouteNumberAdapter extends RecyclerView.Adapter<APRouteNumberAdapter.ProductViewHolder> implements Filterable {

    public ArrayList<APRouteNumberModel> list1_ = new ArrayList<>();
    private static LayoutInflater inflater;
    /**
     * Rows currently shown. The position passed to onBindViewHolder indexes into this list, not
     * into list1_.
     */
    private ArrayList<APRouteNumberModel> contactListFiltered = new ArrayList<>();
    private APRouteAdapterListener listener;

    public APRouteNumberAdapter(Context context,ArrayList<APRouteNumberModel> list1,APRouteAdapterListener listener1) {
        super();
        this.context=context;
        this.listener=listener1;
        // Both lists refer to the caller's list until a non-empty filter runs. Items added through
        // addItem go to list1_, so they count toward later filtering.
        this.list1_=list1;
        contactListFiltered = list1;
    }
    /**
     * Appends to the full list only and sends no change notice, so the caller must notify the
     * adapter. While a non-empty filter is active, the new item stays hidden until the filter runs
     * again.
     */
    public void addItem(APRouteNumberModel r) {
        list1_.add(r);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes RecyclerView treat every row as its own type.
        // A holder created for one position is therefore reused only for that same position.
        return position;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.route_number_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        // Final so the click listeners below capture this row's model. The listeners are set again
        // on every bind, so a reused holder always acts on the model it last showed.
        final APRouteNumberModel r= contactListFiltered.get(position);
        viewHolder.route_name.setText(r.getRNO());
        viewHolder.source.setText("S: " + r.getSTART_STATION());
        viewHolder.destination.setText("D: " + r.getEND_STATION());
        viewHolder.iv_buses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the route number is passed on; both time arguments are sent empty.
                getSelectedRowDetail(r.getRNO(),"","");
            }
        });
        viewHolder.iv_time_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the route id and the route number; the third argument is left empty.
                getSelectedClock(r.getROUTE_ID(),r.getRNO(),"");
            }
        });
        viewHolder.iv_path_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                path(r.getROUTE_ID(),"-","");
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name argument is built as "<start> to <end>", for example "A to B". The
                // route id is sent as both the first and the third argument, and the route code as
                // the fourth.
                getChat(r.getROUTE_ID(),r.getSTART_STATION()+" to "+r.getEND_STATION(),r.getROUTE_ID(),r.getROUTE_CODE());
            }
        });
    }
    public abstract void  path(String routeid, String start, String time);
    public abstract void  getSelectedRowDetail(String routeNo, String depTime, String arrTime);
    public abstract void  getSelectedClock(String routeid, String start ,String time);
    public abstract void  getChat(String routeid, String name ,String time,String start);

    @Override
    public int getItemCount(){
        return contactListFiltered.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold route_name;
        CustomTextView source;
        CustomTextView destination;
        ImageView iv_path_full, iv_time_table,iv_buses,iv_chat;
        CardView cardView;

        public ProductViewHolder(View v) {
            super(v);
            route_name =  (CustomTextViewBold)v.findViewById(R.id.route_name);
            source =  (CustomTextView)v.findViewById(R.id.source);
            destination =  (CustomTextView)v.findViewById(R.id.destination);
            iv_path_full =  (ImageView)v.findViewById(R.id.iv_path_full);
            iv_time_table =  (ImageView)v.findViewById(R.id.iv_time_table);
            iv_chat=(ImageView)v.findViewById(R.id.chat);
            iv_buses =  (ImageView)v.findViewById(R.id.iv_buses);
            cardView =  (CardView)v.findViewById(R.id.cardview);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the route number. For example,
                // query "2a" keeps route "12A" but drops "21". An empty query puts back list1_
                // itself rather than a copy.
                String charString = charSequence.toString();
                // A local list, so the shown list changes only in publishResults on the main thread.
                ArrayList<APRouteNumberModel> filtered;

                if (charString.isEmpty()) {
                    filtered = list1_;
                } else {
                    ArrayList<APRouteNumberModel> filteredList = new ArrayList<>();

                    for (APRouteNumberModel row : list1_) {
                        if (row.getRNO().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here on, getItemCount and onBindViewHolder read the new list.
                // notifyDataSetChanged redraws every row because the change is not described item
                // by item.
                contactListFiltered = (ArrayList<APRouteNumberModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface APRouteAdapterListener {
        void onContactSelected(APRouteNumberModel contact);
    }
    Context context;
}
