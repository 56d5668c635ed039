/*
 * Binds a list of planned trips to card rows and leaves the row tap to a subclass, which supplies
 * onRowClick. The list is held as passed, so changes to it show only after the owner notifies the
 * adapter.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.models.ScheduledTripModel;

import java.util.ArrayList;

/**
 * One row per planned trip: route, bus, boarding stop and time, and when to remind.
 */
public abstract class ScheduledTripsListAdapter extends RecyclerView.Adapter<ScheduledTripsListAdapter.ProductViewHolder> {
    private Context context;
    private ArrayList<ScheduledTripModel> items;

    public ScheduledTripsListAdapter(Context context, ArrayList<ScheduledTripModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scheduled_trip_adapter, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // The listener captures this row's model, so a tap reports the trip shown at bind time;
        // rebinding replaces the listener.
        final ScheduledTripModel model = items.get(position);
        holder.routeName.setText(model.route_name);
        holder.busNo.setText(model.bus_no);
        // Stop and time share one label: the stop name, a space, then the time, for example
        // "08:15".
        holder.stopName.setText(model.p_poi_name + " " + model.p_out_time);
        // Shows the date, then the lead time; for example, remind_mins "10" ends the text with ":
        // 10 min before".
        holder.remind.setText(model.remind_date + " : " + model.remind_mins + " min before");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called when a row's card is tapped, with that row's model.
     */
    public abstract void onRowClick(ScheduledTripModel model);

    /**
     * Looks up the row's views once per holder, so binding does no lookups.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView routeName, busNo, stopName, remind;
        CardView cardView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            routeName = (TextView) itemView.findViewById(R.id.route_name);
            busNo = (TextView) itemView.findViewById(R.id.busNo);
            stopName = (TextView) itemView.findViewById(R.id.stop_name);
            remind = (TextView) itemView.findViewById(R.id.remind);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
        }
    }
}
