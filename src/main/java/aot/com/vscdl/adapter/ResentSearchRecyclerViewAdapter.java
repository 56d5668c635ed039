/*
 * Lists recent searches in rows built from the horizontal_item layout, each showing a date line
 * and a second line with the starting station and either a time or a destination. The adapter is
 * abstract: a subclass supplies getSelectedRowDetail, which a tap on a row's ll layout calls with
 * that search's type and stations. Rows share the caller's list by reference, and clear() empties
 * it and redraws.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.models.RecentSearcheModel;

import java.util.ArrayList;

public abstract class ResentSearchRecyclerViewAdapter extends RecyclerView.Adapter<ResentSearchRecyclerViewAdapter.MyView> {
    private ArrayList<RecentSearcheModel> list;
    private Context context;
    /**
     * Clears the list the caller passed in, since only its reference was stored, then refreshes
     * the view so no rows remain.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public ResentSearchRecyclerViewAdapter(Context context , ArrayList<RecentSearcheModel> list) {

        this.context = context;

        this.list = list;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);

    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {
        final RecentSearcheModel model= list.get(position);
        setBackgroundColor(position,holder);
        holder.imgCalTime.setVisibility(View.VISIBLE);
        holder.textView.setText(model.dt);
        // Types are compared case-insensitively, so "bus no" or "Route" shows from_station above
        // tm, while any other type shows from_station above to_station; a null search_type would
        // throw here.
        if (model.search_type.equalsIgnoreCase("ROUTE") || model.search_type.equalsIgnoreCase("BUS NO")) {
            holder.textView2.setText(model.from_station + "  " + "\n" + model.tm);
        }else{
            holder.textView2.setText(model.from_station + "  " + "\n" + model.to_station);
        }


        holder.textView.setTextColor(context.getResources().getColor(R.color.app_theam_text_color));
        holder.textView2.setTextColor(context.getResources().getColor(R.color.app_theam_text_color));
        // A new listener replaces the one from the row this holder showed before, so each tap
        // reports the model captured for the current position.
        holder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSelectedRowDetail(model.search_type, model.from_station, model.to_station);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView;
        public CardView cardview;
        public TextView textView2;
        public ImageView imgCalTime;
        public LinearLayout ll;
        public MyView(View view) {

            super(view);
            textView = (TextView) view.findViewById(R.id.textview1);
            textView2 = (TextView) view.findViewById(R.id.textview2);
            cardview = (CardView) view.findViewById(R.id.cardview);
            imgCalTime = (ImageView) view.findViewById(R.id.imgCalTime);
            ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }

    /**
     * Both parity branches load bg_white_img, so every card gets the same background; the Jelly
     * Bean check uses setBackgroundDrawable on older APIs where setBackground is unavailable.
     */
    private void setBackgroundColor(int position,MyView holder) {

        int sdk = android.os.Build.VERSION.SDK_INT;
        if (position % 2 == 0) {

            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_white_img));
            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_white_img));
            }

        } else {

            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_white_img));

            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_white_img));

            }

        }
    }

    /**
     * Called on the main thread from a row tap with that row's search_type, from_station and
     * to_station.
     */
    public abstract void getSelectedRowDetail(String search_type, String from_address, String to_address);
}
