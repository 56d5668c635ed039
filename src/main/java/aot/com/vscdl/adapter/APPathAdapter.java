/*
 * Draws a route's stops as a vertical path: each row shows the stop name and its Gujarati name
 * beside line images chosen by the row's position. The first row gets a start piece, the last row
 * an end piece, and every other row a full center piece, using three ImageViews of which some are
 * hidden. Items come only through addItem into list1. Because getItemViewType returns the
 * position, each row keeps its own holder, so the visibility set for row 0 does not reach other
 * rows.
 */
package aot.com.vscdl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aot.com.vscdl.R;
import aot.com.vscdl.custom_components.CustomTextView;
import aot.com.vscdl.models.APPathModel;

import java.util.ArrayList;

public abstract class APPathAdapter extends RecyclerView.Adapter<APPathAdapter.ProductViewHolder> {
    /**
     * Rows in path order; the first and last index decide which rows get the start and end images.
     */
    public ArrayList<APPathModel> list1 = new ArrayList<>();
    Context context;
    private LayoutInflater inflater = null;

    public APPathAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not notify. The last-row check uses list1's size at bind time, so a row bound as last
     * keeps its end image until it is bound again.
     */
    public void addItem(APPathModel item) {
        list1.add(item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CustomTextView route_name, route_name_guj;
        CardView cardView;
        ImageView iv_path_full, iv_path_first_half, iv_path_last_half;

        public ProductViewHolder(View view) {
            super(view);
            route_name = (CustomTextView) view.findViewById(R.id.route_name);
            route_name_guj = (CustomTextView) view.findViewById(R.id.rout_name_guj);
            iv_path_full = (ImageView) view.findViewById(R.id.iv_path_full);
            iv_path_first_half = (ImageView) view.findViewById(R.id.iv_path_first_half);
            iv_path_last_half = (ImageView) view.findViewById(R.id.iv_path_last_half);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.path_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final APPathModel model = list1.get(position);
        holder.route_name.setText(model.getP_NM());
        holder.route_name_guj.setText(model.getP_NM_G());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Row 0 puts the start image in the lower-half view and hides the full and upper-half
        // views. For a list of three: row 0 shows the start image, row 1 the center image in the
        // full view, and row 2 the end image in the upper-half view.
        if (position == 0) {
            int id = context.getResources().getIdentifier("@drawable/first", null, context.getPackageName());
            Drawable drawable = context.getResources().getDrawable(id);
            holder.iv_path_last_half.setImageDrawable(drawable);

            holder.iv_path_full.setVisibility(View.GONE);
            holder.iv_path_first_half.setVisibility(View.GONE);
        }
        // With one item, row 0 is also the last, so the end image goes into the upper-half view
        // that the block above hid. A first row that is not the last also receives the center
        // image, but into its hidden full view.
        if (position == list1.size() - 1) {
            int id = context.getResources().getIdentifier("@drawable/last", null, context.getPackageName());
            Drawable drawable = context.getResources().getDrawable(id);
            holder.iv_path_first_half.setImageDrawable(drawable);
        } else {
            int id = context.getResources().getIdentifier("@drawable/center", null, context.getPackageName());
            Drawable drawable = context.getResources().getDrawable(id);
            holder.iv_path_full.setImageDrawable(drawable);
        }

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }

    public abstract void getSelectedRowDetail(String routeID, String stopMaxCount, String tripMaxCount);

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
