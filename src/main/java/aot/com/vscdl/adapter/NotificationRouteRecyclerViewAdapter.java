/*
 * Shows notification items in a list where each row, built from the horizontal_item layout,
 * displays a message and its time on a card whose background alternates between two drawables. The
 * adapter keeps the caller's list by reference, so rows reflect that list's contents, and clear()
 * empties it and asks the view to redraw.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.models.NotificationModel;

import java.util.ArrayList;

public class NotificationRouteRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRouteRecyclerViewAdapter.MyView> {
    private ArrayList<NotificationModel> list;
    private Context context;
    /**
     * Empties the shared list itself, not a copy, so the caller's list becomes empty too;
     * notifyDataSetChanged makes the view drop every row, after which getItemCount returns 0.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public NotificationRouteRecyclerViewAdapter(Context context , ArrayList<NotificationModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {
          final NotificationModel model = list.get(position);
          // The background is chosen on every bind, so a recycled card is repainted to match its
          // new position.
          setBackgroundColor(position,holder);


          holder.textView.setText(model.message);

          holder.textview2.setText(model.time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView;
        public CardView cardview;
        public TextView textview2;

        public MyView(View view) {

            super(view);
            textView = (TextView) view.findViewById(R.id.textview1);
            textview2 = (TextView) view.findViewById(R.id.textview2);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

    /**
     * Even positions get bg_purple and odd ones bg_blue, so rows 0, 1 and 2 show purple, blue,
     * purple. Below Jelly Bean the older setBackgroundDrawable is used, because setBackground
     * exists only from that API level.
     */
    private void setBackgroundColor(int position,MyView holder) {


        int sdk = android.os.Build.VERSION.SDK_INT;
        if (position % 2 == 0) {

            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_purple));
            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_purple));
            }

        } else {

            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_blue));

            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_blue));

            }

        }
    }
}
