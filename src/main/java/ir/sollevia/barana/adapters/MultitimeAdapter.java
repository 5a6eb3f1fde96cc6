/*
 * Binds DailyProgram items into cards that show a valve title, a fixed subtitle, a number picker
 * set to the item's days, and a multi-time switch that hides the picker while on. Each holder
 * wires its switch once, and each bind turns the switch off, which brings the picker back. Row
 * clicks go to a static DailyProgramAdapter.MyClickListener, so the listener set last on any
 * instance gets clicks from all of them.
 */
package ir.sollevia.barana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.helper.DailyProgram;

import java.util.ArrayList;

public class MultitimeAdapter extends RecyclerView.Adapter<MultitimeAdapter.ViewHolder> {


    /**
     * Static and typed with DailyProgramAdapter's interface, so setOnItemClickListener takes that
     * type.
     */
    private static DailyProgramAdapter.MyClickListener myClickListener;
    private String cardViewBorderColor;
    private ArrayList<DailyProgram> mDataset;
    private ArrayList<DailyProgram> mSearchList;
    private Context mContext;

    public MultitimeAdapter(Context context, ArrayList<DailyProgram> myDataset) {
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
                .inflate(R.layout.multitime_item_row, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText("شیر برقی " + mDataset.get(position).getValveId());
        holder.image_logo.setImageResource(R.drawable.valve_icon);
        holder.subtitle.setText("دوره آبیاری - روز : ");
        // Sets the picker to the item's days and turns the multi-time switch off, so a recycled
        // row shows none of its previous row's state.
        holder.numberPicker.setValue(mDataset.get(position).getDays());
        // setChecked fires the change listener only when the state changes, so a recycled row left
        // switched on shows its picker again.
        holder.multiTime.setChecked(false);
        // Null keeps the layout's card color; other values go through Color.parseColor.
        if (cardViewBorderColor != null) {
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
        }
    }

    /**
     * Swaps the reference without notifying, so the caller must notify for the screen to change.
     */
    public void refereshDataset(ArrayList<DailyProgram> myDataset) {
        mDataset = myDataset;
    }

    /**
     * An index outside 0 to the list size throws IndexOutOfBoundsException before any notify.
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

    public void setOnItemClickListener(DailyProgramAdapter.MyClickListener myClickListener) {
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
        Switch multiTime;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            numberPicker = (NumberPicker) itemView.findViewById(R.id.number_picker);
            multiTime = (Switch) itemView.findViewById(R.id.is_multi);

            // Set once per holder, and it touches only this holder's picker. INVISIBLE keeps the
            // picker's space, so the row height stays the same when the switch is toggled.
            multiTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        numberPicker.setVisibility(View.INVISIBLE);
                    } else {
                        numberPicker.setVisibility(View.VISIBLE);
                    }

                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports getAdapterPosition, which is -1 while the row awaits a layout update.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
