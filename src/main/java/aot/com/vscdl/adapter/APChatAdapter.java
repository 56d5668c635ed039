/*
 * Lists chat messages in a RecyclerView, one card each with sender name, text, time, like count
 * and like and delete icons. Binding reads each APChatModel from contactListFiltered, which is the
 * very list passed to the constructor. Each bind also reads the stored user id through
 * SharedPrefrenceManager. Like and delete taps call the abstract likeMessage and deleteMessage
 * with that user id and the message IDNO, so a subclass carries out the action.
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
import aot.com.vscdl.custom_components.CustomTextViewBold;
import aot.com.vscdl.models.APChatModel;
import aot.com.vscdl.models.APRouteNumberModel;
import aot.com.vscdl.sharedprefrence.SharedPrefrenceManager;

import java.util.ArrayList;

public abstract class APChatAdapter extends RecyclerView.Adapter<APChatAdapter.ProductViewHolder> {
    public ArrayList<APChatModel> list1_ = new ArrayList<>();
    Context context;
    private static LayoutInflater inflater = null;
    private APChatAdapterListener listener;
    SharedPrefrenceManager prefrence;
    /**
     * Holds the last user id read in onBindViewHolder; the click handlers read this field at tap
     * time, not a copy taken at bind time.
     */
    String user_id = "-";
    /**
     * Shown rows; the constructor sets it to the caller's list, so it and list1_ are the same
     * object.
     */
    private ArrayList<APChatModel> contactListFiltered = new ArrayList<>();

    public APChatAdapter(Context c, ArrayList<APChatModel> arr, APChatAdapterListener contactListener) {
        context = c;
        listener = contactListener;
        list1_ = arr;
        contactListFiltered = arr;
        prefrence = SharedPrefrenceManager.getInstance();
    }

    /**
     * Empties the shared list, so list1_ and the caller's list become empty too, then redraws.
     */
    public void clear() {
        contactListFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying; call notifyDataSetChanged or a narrower notify afterwards so the
     * new row appears.
     */
    public void addItem(APChatModel item) {
        contactListFiltered.add(item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold user_name, route_name;
        CardView cardView;
        ImageView iv_like, iv_delete, iv_reply;
        CustomTextView message, date, tv_tlikes;

        public ProductViewHolder(View view) {
            super(view);
            user_name = (CustomTextViewBold) view.findViewById(R.id.user_name);
            message = (CustomTextView) view.findViewById(R.id.message);
            date = (CustomTextView) view.findViewById(R.id.date);
            tv_tlikes = (CustomTextView) view.findViewById(R.id.tv_tlikes);
            cardView = (CardView) view.findViewById(R.id.cardview);
            iv_like = (ImageView) view.findViewById(R.id.like);
            iv_delete = (ImageView) view.findViewById(R.id.delete);
            iv_reply = (ImageView) view.findViewById(R.id.reply);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.chat_adapter, null);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final APChatModel model = contactListFiltered.get(position);

        prefrence.getSavedPrefrenceValue(context, "Guest User", "user_name");

        //Set Text
        holder.message.setText(model.getCHAT_MSG());
        holder.date.setText(model.getMSG_DTTM());
        holder.user_name.setText(model.getFNAME());
        // A like count of exactly "0" hides the count view; any other string, for example "3", is
        // shown as it is.
        if (model.getLIKES().equalsIgnoreCase("0")) {
            holder.tv_tlikes.setVisibility(View.GONE);
        } else {
            holder.tv_tlikes.setVisibility(View.VISIBLE);
            holder.tv_tlikes.setText(model.getLIKES());
        }
        // An empty string is returned as the default when no user id is stored.
        user_id = prefrence.getSavedPrefrenceValue(context, "", "user_id");

        int id;
        Drawable drawable;
        // Only "Y", in any letter case, shows the blue icon; every other value, including "N",
        // gets the gray one. Both drawables are looked up by name at run time through
        // getIdentifier.
        if (model.getIS_LIKE().equalsIgnoreCase("Y")) {
            id = context.getResources().getIdentifier("@drawable/like_blue", null, context.getPackageName());
            drawable = context.getResources().getDrawable(id);
            holder.iv_like.setImageDrawable(drawable);
        } else {
            id = context.getResources().getIdentifier("@drawable/like_gray", null, context.getPackageName());
            drawable = context.getResources().getDrawable(id);
            holder.iv_like.setImageDrawable(drawable);
        }

        // The delete icon is shown only for messages whose SELF_MSG is "Y" in any case.
        if (model.getSELF_MSG().equalsIgnoreCase("Y")) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }

        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is always "-" from this adapter; the same holds for the
                // delete call below.
                likeMessage(user_id, model.getIDNO(), "-");
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(user_id, model.getIDNO(), "-");
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    public abstract void deleteMessage(String user_id, String msg_id, String message);

    public abstract void likeMessage(String user_id, String msg_id, String message);

    public abstract void getSelectedRowDetail(String routeID, String stopMaxCount, String tripMaxCount);

    public abstract void getSelectedClock(String routeName, String dateTime, String eta);

    public interface APChatAdapterListener {
        void onContactSelected(APRouteNumberModel item);
    }

    /**
     * Each position is its own view type, so a holder is only rebound at the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
