/*
 * Shows saved from/to route pairs as cards in a RecyclerView. Tapping a card passes that pair's
 * from and to values to getSelectedRowDetail, which a subclass supplies. Rows come from list1,
 * filled through addItem or directly, since the field is public.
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
import aot.com.vscdl.models.FavRoutesModel;

import java.util.ArrayList;

public abstract class FavRouteAdapter extends RecyclerView.Adapter<FavRouteAdapter.ProductViewHolder> {

    public ArrayList<FavRoutesModel> list1 = new ArrayList<>();
    private LayoutInflater inflater;

    public FavRouteAdapter(Context context) {
        super();
        this.context=context;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Appends without notifying the adapter, so the caller must call a notify method before the
     * new card appears.
     */
    public void addItem(FavRoutesModel r) {
        list1.add(r);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.fav_route_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {
        // Final so the card's click listener captures this row's pair. The listener is set again
        // on every bind, so a reused holder reports the pair it currently shows.
        final FavRoutesModel r=list1.get(position);
        viewHolder.from.setText("From : "+r.getFrom());
        viewHolder.to.setText("To : "+r.getTo());

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectedRowDetail(r.getFrom(),r.getTo());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView from;
        TextView to;
        CardView cardView;

        public ProductViewHolder(View v) {
            super(v);
            from =  (TextView)v.findViewById(R.id.from);
            to =  (TextView)v.findViewById(R.id.to);
            cardView =  (CardView)v.findViewById(R.id.cardview);
        }
    }

    public abstract void  getSelectedRowDetail(String from, String to);

    Context context;
}
