/*
 * Binds DailyProgram items into cards that show the valve id in the title, a fixed subtitle and a
 * number picker set to the item's days. Row clicks go to a listener held in a static field, so the
 * listener set last on any instance receives clicks from every instance. addItem and deleteItem
 * change the list and notify the view, while refereshDataset only swaps the list reference.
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
import ir.sollevia.barana.libs.helper.DailyProgram;

import java.util.ArrayList;

public class DailyProgramAdapter extends RecyclerView.Adapter<DailyProgramAdapter.ViewHolder> {


    /**
     * Static: one listener for all instances of this adapter.
     */
    private static MyClickListener myClickListener;
    /**
     * Null keeps the layout's card color; otherwise it is parsed with Color.parseColor on every
     * bind, which throws IllegalArgumentException for an unknown color string.
     */
    private String cardViewBorderColor;
    private ArrayList<DailyProgram> mDataset;
    private ArrayList<DailyProgram> mSearchList;
    private Context mContext;

    public DailyProgramAdapter(Context context, ArrayList<DailyProgram> myDataset) {
        mDataset = myDataset;
        mContext = context;
        mSearchList = new ArrayList<>();
        mSearchList.addAll(mDataset);
        cardViewBorderColor = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup
                .getContext())
                .inflate(R.layout.interval_item_row, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText("شیر برقی "+ mDataset.get(position).getValveId());
        holder.image_logo.setImageResource(R.drawable.valve_icon);
        holder.subtitle.setText("دوره آبیاری - روز : ");
        holder.numberPicker.setValue(mDataset.get(position).getDays());
        // The color is adapter-wide, so every card gets the same one.
        if (cardViewBorderColor != null) {
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
        }
    }

    /**
     * No notify call is made, so rows on screen change only when the caller notifies the adapter.
     */
    public void refereshDataset(ArrayList<DailyProgram> myDataset) {
        mDataset = myDataset;
    }

    /**
     * index must lie between 0 and the list size, or add throws IndexOutOfBoundsException before
     * any notify.
     */
    public void addItem(DailyProgram dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (mDataset != null ? mDataset.size() : 0);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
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

    public static class ViewHolder extends RecyclerView.ViewHolder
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
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is pending a
            // layout update.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
