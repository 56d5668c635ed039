/*
 * Shows favourite routes as a list of cards whose backgrounds alternate by position. Each card
 * shows the dt value, then the from and to stops on two lines. Rows come straight from the
 * caller's list. The adapter sets no click handling and no filter.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aot.com.vscdl.R;
import aot.com.vscdl.models.FavouriteRoutesModel;

import java.util.ArrayList;

public class FavouritesRouteRecyclerViewAdapter extends RecyclerView.Adapter<FavouritesRouteRecyclerViewAdapter.MyView> {

    private ArrayList<FavouriteRoutesModel> list;
    private Context context;

    public FavouritesRouteRecyclerViewAdapter(Context context, ArrayList<FavouriteRoutesModel> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {
        FavouriteRoutesModel model = list.get(position);
        // The background is set on every bind because holders are reused. Without it, a recycled
        // card would keep the colour of the position it showed before.
        setBackgroundColor(position, holder);

        holder.textView.setText(model.dt);
        // For example, stops "A" and "B" render as "A -" on one line and "B" on the next.
        holder.textView2.setText(model.from_stop+" -\n"+model.to_stop);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void setBackgroundColor(int position, MyView holder) {
        int sdk = Build.VERSION.SDK_INT;
        // Even positions get purple and odd positions blue: position 0 is purple, 1 is blue, 2 is
        // purple again.
        if(position%2==0){
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable. Both branches apply the same drawable.
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_purple));
            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_purple));
            }
        }else{
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.cardview.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_blue));
            } else {
                holder.cardview.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_blue));
            }
        }
    }

    public class MyView extends RecyclerView.ViewHolder {
        public TextView textView,textView2;
        public CardView cardview;

        public MyView(View view) {
            super(view);
            textView = view.findViewById(R.id.textview1);
            textView2 = view.findViewById(R.id.textview2);
            cardview=view.findViewById(R.id.cardview);

        }
    }
}
