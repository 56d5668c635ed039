/*
 * Shows running and scheduled bus trips, each row giving the pickup stop and times, an optional
 * intermediate stop, the destination, a shortened route name and either a bus number or
 * "Scheduled". Times carry their dates only when the saved "date" preference differs from the date
 * formatted when the adapter was created. The adapter is abstract: subclasses handle row taps
 * through onRowClick and info-icon taps through onInfoClick, while taps on the schedule icon open
 * the ScheduledTrip activity directly with the trip's details as extras.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.activity.ScheduledTrip;
import aot.com.vscdl.config.Constants;
import aot.com.vscdl.models.RunningRoutesModel;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class RunningTripListAdapter extends RecyclerView.Adapter<RunningTripListAdapter.ProductViewHolder> {
    private Context context;
    private List<RunningRoutesModel> items;
    private SharedPrefrenceManager prefrence = SharedPrefrenceManager.getInstance();

    /**
     * c is taken when the adapter is constructed, so formattedDate holds that day as two-digit
     * day, short month name and four-digit year.
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
    String formattedDate = df.format(c.getTime());
    String title_from_address, title_from_time, title_intermidite_addresss, title_intermidite_times,
            title_to_address, title_to_time,routeNo,busNo;
    private String searchDate;
    /**
     * Empties the list passed to the constructor, since only its reference is kept, and redraws
     * with no rows.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    //getting the context and product list with constructor
    public RunningTripListAdapter(Context mCtx, List<RunningRoutesModel> productList, String searchDate) {
        this.context = mCtx;
        this.items = productList;
        this.searchDate = searchDate;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating and returning our view holder
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_row_running_trip_layout, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        //getting the product of the specified position
        final RunningRoutesModel model = items.get(position);
        // Read with "" as the default, so with no saved date the comparison below fails and times
        // are shown with their dates.
        String currentDate = prefrence.getSavedPrefrenceValue(context, "", "date");
        Constants.getCurrentDate(Constants.getCurrentDate());
        // c is not advanced anywhere in this class, so this yields the construction-time date
        // again on each bind.
        formattedDate = df.format(c.getTime());

        Log.v("PREVIOUS DATE : ", formattedDate);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");



        // On a matching day only p_in_time and p_out_time are shown; otherwise each time gets its
        // date on a second line from P_INTIME_DT and P_OUTTIME_DT.
        if (formattedDate.equalsIgnoreCase(currentDate)) {
            holder.title_from_time.setText(model.p_in_time);
            holder.title_to_time.setText(model.p_out_time);
        } else {
            holder.title_from_time.setText(model.p_in_time + "\n" + model.P_INTIME_DT);
            holder.title_to_time.setText(model.p_out_time + "\n" + model.P_OUTTIME_DT);
        }
        //binding the data with the viewholder views
        holder.title_from_address.setText(model.p_poi_nm);

        title_from_address = model.p_poi_nm;
        title_from_time = model.p_in_time;

        // "-" marks a trip with no intermediate stop; INVISIBLE rather than GONE keeps the space
        // so the row layout does not shift. Both branches set visibility because a recycled holder
        // keeps the previous row's state.
        if (!model.i_poi_nm.equalsIgnoreCase("-")) {
            holder.title_intermidite_addresss.setVisibility(View.VISIBLE);
            holder.title_intermidite_times.setVisibility(View.VISIBLE);
            holder.title_intermidite_addresss.setText(model.i_poi_nm);
            holder.title_intermidite_times.setText(model.i_intime);
        } else {
            holder.title_intermidite_addresss.setVisibility(View.INVISIBLE);
            holder.title_intermidite_times.setVisibility(View.INVISIBLE);
        }

        holder.title_to_address.setText(model.d_poi_nm);

        title_to_address = model.d_poi_nm;
        title_to_time = model.d_in_time;

        // An empty rnm clears the routeNo text. For example, "Ring Road (Up)" becomes
        // "Ring Road " with the space before the bracket kept. A name without "(" is shown whole.
        if (!model.rnm.equalsIgnoreCase("")){
            // show the route name without the bracketed suffix, if there is one
            int bracketIndex = model.rnm.indexOf("(");
            String routeName = bracketIndex >= 0 ? model.rnm.substring(0, bracketIndex) : model.rnm;
            holder.routeNo.setText(routeName);
        } else {
            holder.routeNo.setText("");
        }

        // Trip type "S", in any case, hides both icons and shows "Scheduled" in the bus field; any
        // other type shows p_bus_no and both icons.
        if (model.tripType.equalsIgnoreCase("S")){
            holder.sheduledIcon.setVisibility(View.GONE);
            holder.busNo.setText("Scheduled");
            holder.info.setVisibility(View.GONE);
        }else {
            holder.sheduledIcon.setVisibility(View.VISIBLE);
            holder.busNo.setText(model.p_bus_no);
            holder.info.setVisibility(View.VISIBLE);
        }




        // Only a status of "STARTED" gets the plain info icon; every other status, including a
        // scheduled row whose icon is hidden, gets info_red.
        if (model.tripStatus.equalsIgnoreCase("STARTED")) {
            holder.info.setImageDrawable(context.getResources().getDrawable(R.drawable.info));
        } else {
            holder.info.setImageDrawable(context.getResources().getDrawable(R.drawable.info_red));
        }

        // Listeners are replaced on every bind and capture this row's model, so taps on a recycled
        // holder report the current trip.
        holder.linearCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRowClick(model, model.p_poi_nm, model.p_in_time, model.d_poi_nm, model.d_in_time);
            }
        });
        holder.sheduledIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here the default is "-", so with no saved date the activity receives "-" as
                // searchDate.
                String currentDate = prefrence.getSavedPrefrenceValue(context, "-", "date");
                Intent intent = new Intent(context, ScheduledTrip.class);
                intent.putExtra("searchDate", currentDate);
                // Passing the model as an extra requires RunningRoutesModel to be Serializable or
                // Parcelable.
                intent.putExtra("model", model);
                intent.putExtra("routeCode", model.routeCode);
                intent.putExtra("routeName", model.rnm);
                intent.putExtra("startTime", model.p_in_time);
                intent.putExtra("busNo", model.p_bus_no);
                intent.putExtra("name", model.p_poi_nm);
                intent.putExtra("time", model.p_out_time);
                intent.putExtra("idno", "-");
                intent.putExtra("remind_mins", "-");
                intent.putExtra("type", "-");
                intent.putExtra("route_id", model.routeId);
                intent.putExtra("trip_id", model.tripId);
                intent.putExtra("route_code", model.routeCode);
                context.startActivity(intent);
            }
        });

        holder.info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onInfoClick(model, model.p_poi_nm, model.p_in_time, model.d_poi_nm, model.d_in_time, model.rnm, model.p_bus_loc, model.p_bus_lat, model.p_bus_lon);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called from a row tap with the trip and its pickup and destination names and times.
     */
    public abstract void onRowClick(RunningRoutesModel model, String title_from_addreess, String title_from_time, String title_to_address, String title_to_time);

    /**
     * Called from an info-icon tap, adding the route name and the bus location text and
     * coordinates as strings.
     */
    public abstract void onInfoClick(RunningRoutesModel model, String title_from_addreess, String title_from_time,
                                     String title_to_address, String title_to_time, String rnm, String busLoc, String lat, String lon);





    /**
     * Caches the views of one inflated row so each bind sets them without searching the layout
     * again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView title_from_address, title_from_time, title_intermidite_addresss, title_intermidite_times,
                title_to_address, title_to_time,busNo,routeNo;
        CardView cardView;
        ConstraintLayout linearCardView;
        ImageView sheduledIcon, info;

        public ProductViewHolder(View itemView) {
            super(itemView);

            title_from_address = (TextView) itemView.findViewById(R.id.title_from_address);
            title_from_time = (TextView) itemView.findViewById(R.id.title_from_time);
            title_intermidite_addresss = (TextView) itemView.findViewById(R.id.title_intermidit_addresss);
            title_intermidite_times = (TextView) itemView.findViewById(R.id.title_intermidit_times);
            title_to_address = (TextView) itemView.findViewById(R.id.title_to_address);
            title_to_time = (TextView) itemView.findViewById(R.id.title_to_time);
            busNo = (TextView) itemView.findViewById(R.id.busNo);
            routeNo = (TextView) itemView.findViewById(R.id.routeNo);
            sheduledIcon = (ImageView) itemView.findViewById(R.id.sheduledIcon);
            info = (ImageView) itemView.findViewById(R.id.info);
            linearCardView = (ConstraintLayout) itemView.findViewById(R.id.linearCardView);

        }
    }
}
