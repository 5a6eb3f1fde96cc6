/*
 * Shows a list of WateringTime entries in a RecyclerView, one card per entry titled with its valve
 * id. The adapter holds the caller's list by reference, so addItem and deleteItem change that list
 * and then tell the RecyclerView which position moved. Each ViewHolder sends taps to one static
 * listener that setOnItemClickListener installs for every instance of the adapter. The optional
 * card color from setCardViewBorderColor takes effect on the next bind.
 */
package ir.sollevia.barana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.helper.WateringTime;

import java.util.ArrayList;

public class WateringTimeAdapter extends RecyclerView.Adapter<WateringTimeAdapter.ViewHolder> {

    /**
     * Static, so the last listener set through any adapter instance receives clicks from all of
     * them. It must be set before the first tap, because onClick calls it directly.
     */
    private static MyClickListener myClickListener;
    private ArrayList<WateringTime> mDataset, mSearchList;
    private String cardViewBorderColor;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardView;
        TextView title, subtitle;
        ImageView image_logo;
        EditText numberPicker;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            numberPicker = (EditText) itemView.findViewById(R.id.number_picker);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed on can be RecyclerView.NO_POSITION (-1) if the row is being
            // removed or the data changed since the last layout pass.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public WateringTimeAdapter(Context context, ArrayList<WateringTime> myDataset) {
        mDataset = myDataset;
        mContext = context;
        mSearchList = new ArrayList<>();
        mSearchList.addAll(mDataset);
        cardViewBorderColor = null;
    }

    @Override
    public WateringTimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // With no parent passed, the row layout's own layout_width and layout_height are not
        // applied to the created view.
        View view = layoutInflater.inflate(R.layout.waterig_time_item_row, null);
        ViewHolder ph = new ViewHolder(view);
        return ph;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The title reads "solenoid valve" followed by the entry's valve id, and the subtitle asks
        // for the watering duration in minutes; the number field keeps whatever the layout gives
        // it.
        holder.title.setText("شیر برقی " + mDataset.get(position).getValveId());
        holder.image_logo.setImageResource(R.drawable.clock_icon);
        holder.subtitle.setText("مدت زمان آبیاری به دقیقه : ");
        // A null color keeps the layout's card background; otherwise the string must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or binding throws IllegalArgumentException.
        if (cardViewBorderColor != null)
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the visible rows change only
     * after a notify call or a rebind.
     */
    public void refereshDataset(ArrayList<WateringTime> myDataset) {
        mDataset = myDataset;
    }

    /**
     * index must lie between 0 and the current size; with three items, index 3 appends and index 4
     * throws IndexOutOfBoundsException.
     */
    public void addItem(WateringTime dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return (null != mDataset ? mDataset.size() : 0);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        WateringTimeAdapter.myClickListener = myClickListener;
    }

    public String getCardViewBorderColor() {
        return cardViewBorderColor;
    }

    public void setCardViewBorderColor(String cardViewBorderColor) {
        this.cardViewBorderColor = cardViewBorderColor;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
