/*
 * Lists routes as cards showing the route code and its total trips and stoppages. Each card has
 * two tap targets: the card calls getSelectedCard and the path icon calls getSelectedRowDetail.
 * Both are abstract, so the subclass decides what each tap opens. Rows come from list1, which is
 * filled through addItem.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aot.com.vscdl.R;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.models.APRouteNameModel;

import java.util.ArrayList;

public abstract class APRouteNameAdapter extends RecyclerView.Adapter<APRouteNameAdapter.ProductViewHolder> {
    public ArrayList<APRouteNameModel> list1 = new ArrayList<>();
    Context context;
    private LayoutInflater inflater = null;

    public APRouteNameAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not notify, so the caller must call a notify method afterwards for the row to appear.
     */
    public void addItem(APRouteNameModel item) {
        list1.add(item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CustomTextView route_name, total_trips, stoppages;
        CardView cardView;
        ImageView path;

        public ProductViewHolder(View view) {
            super(view);
            route_name = (CustomTextView) view.findViewById(R.id.route_name);
            total_trips = (CustomTextView) view.findViewById(R.id.total_trips);
            stoppages = (CustomTextView) view.findViewById(R.id.stopages);
            path = (ImageView) view.findViewById(R.id.iv_path);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_name_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final APRouteNameModel model = list1.get(position);
        holder.route_name.setText(model.getRoute_code());
        // The label and the value sit on two lines, for example "Total Trips:\n12"; the stoppages
        // line below is built the same way.
        holder.total_trips.setText("Total Trips:" + "\n" + model.getTotal_trips());
        holder.stoppages.setText("Stoppages:" + "\n" + model.getTotal_stops());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in this order: route code, stop count, trip count, route id, then
                // route code again.
                getSelectedCard(model.getRoute_code(), model.getTotal_stops(), model.getTotal_trips(), model.getRoute_id(), model.getRoute_code());
            }
        });
        holder.path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the route id, then the stop count, then the trip count.
                getSelectedRowDetail(model.getRoute_id(), model.getTotal_stops(), model.getTotal_trips());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public abstract void getSelectedRowDetail(String routeID, String stopMaxCount, String tripMaxCount);

    public abstract void getSelectedCard(String model, String trips, String stops, String number, String route_id);

}
