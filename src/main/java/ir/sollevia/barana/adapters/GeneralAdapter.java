/*
 * Binds General_Item entries into cards with a title, image and subtitle, and filters them by
 * title. mDataset is the caller's list and is what the RecyclerView shows; mSearchList is a
 * separate snapshot that search reads from, so filtering never drops items from the snapshot.
 * Click and long-click listeners are per instance: the ViewHolder reports clicks to its own
 * adapter's listener, and the long-click listener is attached to each row as it is bound.
 */
package ir.sollevia.barana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.R;
import ir.sollevia.barana.models.General_Item;

import java.util.ArrayList;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {


    /**
     * Per instance, like the long-click listener: each adapter's rows report to their own screen.
     */
    private MyClickListener myClickListener;
    /**
     * Attached to each row on bind; a null value clears any long-click listener on that row.
     */
    private View.OnLongClickListener onItemLongClickListener;
    private String cardViewBorderColor;
    private ArrayList<General_Item> mDataset;
    private ArrayList<General_Item> mSearchList;
    private Context mContext;

    public GeneralAdapter(Context context, ArrayList<General_Item> myDataset) {
        mDataset = myDataset;
        mContext = context;
        mSearchList = new ArrayList<>();
        // Snapshot of every item; addItem and refereshDataset keep it up to date for search.
        mSearchList.addAll(mDataset);
        // Null keeps the card color from the layout; other values go through Color.parseColor on
        // each bind.
        cardViewBorderColor = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup
                .getContext())
                .inflate(R.layout.general_item, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mDataset.get(position).getTitle());
        holder.image_logo.setImageResource(mDataset.get(position).getImage_logo());
        holder.subtitle.setText(mDataset.get(position).getSubtitle());
        // Set on each bind, so a later setOnItemLongClickListener reaches a row only once that row
        // is bound again.
        holder.itemView.setOnLongClickListener(onItemLongClickListener);
        if (cardViewBorderColor != null) {
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
        }
    }

    /**
     * Swaps the list and the search snapshot without any notify call.
     */
    public void refereshDataset(ArrayList<General_Item> myDataset) {
        mDataset = myDataset;
        mSearchList = new ArrayList<>(myDataset);
    }

    public void addItem(General_Item dataObj, int index) {
        mDataset.add(index, dataObj);
        // The snapshot gets the item at its end whatever the index, so an empty query lists it in
        // snapshot order.
        mSearchList.add(dataObj);
        notifyItemInserted(index);
    }

    /**
     * index must be a valid position; notifyItemRemoved lets the rows after it shift up with
     * animation.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return (mDataset != null ? mDataset.size() : 0);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Per instance, like the click listener. It gets the row's view.
     */
    public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Query and titles are compared lower-cased with contains. An empty query restores every
     * snapshot item. mDataset is the caller's list object, so that list
     * is cleared and refilled too.
     */
    public void search(String charText) {
        // Lower-casing uses the default locale. For example, query "Val" becomes "val" and keeps a
        // title "Main valve" but drops "Pump".
        charText = charText.toLowerCase();
        mDataset.clear();
        if (charText.length() == 0) {
            mDataset.addAll(mSearchList);
        } else {
            for (General_Item item : mSearchList) {
                if (item.getTitle().toLowerCase().contains(charText)) {
                    mDataset.add(item);
                }
            }
        }

        // A full refresh, since filtered positions no longer match the old ones.
        notifyDataSetChanged();

    }

    public String getCardViewBorderColor() {
        return cardViewBorderColor;
    }

    public void setCardViewBorderColor(String cardViewBorderColor) {
        this.cardViewBorderColor = cardViewBorderColor;
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Not static, so each holder reaches the click listener of the adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        CardView cardView;
        TextView title;
        ImageView image_logo;
        TextView subtitle;
        NumberPicker numberPicker;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            numberPicker = (NumberPicker) itemView.findViewById(R.id.number_picker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports getAdapterPosition, which is -1 while the row awaits a layout update.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
