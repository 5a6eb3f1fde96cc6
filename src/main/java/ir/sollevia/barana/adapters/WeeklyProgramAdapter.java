/*
 * Binds WeeklyProgram models to RecyclerView rows, each showing a valve title and seven day
 * switches from Saturday through Friday. onBindViewHolder copies a model's seven day flags into
 * the switches, and a ViewHolder's getDaysValue reads the current switch states back in the same
 * order. Switch changes therefore reach a caller only through that read. The adapter keeps the
 * caller's list by reference, edits it in addItem and deleteItem, and shares one static click
 * listener among all its instances; an optional card color is applied on each bind.
 */
package ir.sollevia.barana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.models.WeeklyProgram;

import java.util.ArrayList;
import java.util.List;

public class WeeklyProgramAdapter extends RecyclerView.Adapter<WeeklyProgramAdapter.ViewHolder> {

    /**
     * Static, so one listener serves every instance of this adapter, and it must be set before any
     * row is tapped.
     */
    private static MyClickListener myClickListener;
    /**
     * Overwritten on every onBindViewHolder call, so it holds whichever holder was bound last and
     * does not follow any particular position.
     */
    ViewHolder viewHolder;
    private ArrayList<WeeklyProgram> mDataset, mSearchList;
    private String cardViewBorderColor;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Written only by getDaysValue, which rebuilds it on each call, so a list stored through
         * setDaysValue is replaced on the next read.
         */
        List<Boolean> daysValue;
        CardView cardView;
        TextView title;
        Switch Saturday, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            title = (TextView) itemView.findViewById(R.id.title);
            Saturday = (Switch) itemView.findViewById(R.id.Saturday);
            Sunday = (Switch) itemView.findViewById(R.id.Sunday);
            Monday = (Switch) itemView.findViewById(R.id.Monday);
            Tuesday = (Switch) itemView.findViewById(R.id.Tuesday);
            Wednesday = (Switch) itemView.findViewById(R.id.Wednesday);
            Thursday = (Switch) itemView.findViewById(R.id.Thursday);
            Friday = (Switch) itemView.findViewById(R.id.Friday);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // before the next layout pass.
            myClickListener.onItemClick(getAdapterPosition(), v);

        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public CardView getCardView() {
            return cardView;
        }

        public void setCardView(CardView cardView) {
            this.cardView = cardView;
        }

        public Switch getSaturday() {
            return Saturday;
        }

        public void setSaturday(Switch saturday) {
            Saturday = saturday;
        }

        public Switch getSunday() {
            return Sunday;
        }

        public void setSunday(Switch sunday) {
            Sunday = sunday;
        }

        public Switch getMonday() {
            return Monday;
        }

        public void setMonday(Switch monday) {
            Monday = monday;
        }

        public Switch getTuesday() {
            return Tuesday;
        }

        public void setTuesday(Switch tuesday) {
            Tuesday = tuesday;
        }

        public Switch getWednesday() {
            return Wednesday;
        }

        public void setWednesday(Switch wednesday) {
            Wednesday = wednesday;
        }

        public Switch getThursday() {
            return Thursday;
        }

        public void setThursday(Switch thursday) {
            Thursday = thursday;
        }

        public Switch getFriday() {
            return Friday;
        }

        public void setFriday(Switch friday) {
            Friday = friday;
        }

        public List<Boolean> getDaysValue() {
            // Each call builds a fresh list from the switches' checked states, with index 0 for
            // Saturday through 6 for Friday; for example, only Monday and Friday on gives [false,
            // false, true, false, false, false, true].
            daysValue = new ArrayList<>();
            daysValue.add(0, getSaturday().isChecked());
            daysValue.add(1, getSunday().isChecked());
            daysValue.add(2, getMonday().isChecked());
            daysValue.add(3, getTuesday().isChecked());
            daysValue.add(4, getWednesday().isChecked());
            daysValue.add(5, getThursday().isChecked());
            daysValue.add(6, getFriday().isChecked());
            return daysValue;
        }

        public void setDaysValue(List<Boolean> daysValue) {
            this.daysValue = daysValue;
        }
    }

    public WeeklyProgramAdapter(Context context, ArrayList<WeeklyProgram> myDataset) {
        mDataset = myDataset;
        mContext = context;
        mSearchList = new ArrayList<>();
        mSearchList.addAll(mDataset);
        cardViewBorderColor = null;
    }

    @Override
    public WeeklyProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The custom WeeklyProgram view inflates this same row layout. Passing no parent drops the
        // row's own layout_width and layout_height.
        View view = layoutInflater.inflate(R.layout.weekly_program_row, null);
        ViewHolder ph = new ViewHolder(view);
        return ph;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The model's day list must hold at least seven non-null entries in Saturday-first order.
        // Index 0 drives the Saturday switch and index 6 the Friday one. A shorter list throws
        // IndexOutOfBoundsException, and a null entry fails on unboxing.
        List<Boolean> daysValue = mDataset.get(position).getDaysProgram();
        viewHolder = holder;
        holder.title.setText(mDataset.get(position).getValveTitle());
        holder.Saturday.setChecked(daysValue.get(0));
        holder.Sunday.setChecked(daysValue.get(1));
        holder.Monday.setChecked(daysValue.get(2));
        holder.Tuesday.setChecked(daysValue.get(3));
        holder.Wednesday.setChecked(daysValue.get(4));
        holder.Thursday.setChecked(daysValue.get(5));
        holder.Friday.setChecked(daysValue.get(6));

        // A null color keeps the layout's background; any other value must parse with
        // Color.parseColor, such as "#RRGGBB", or binding throws IllegalArgumentException.
        if (cardViewBorderColor != null)
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so rows on screen show the
     * old data until something triggers a rebind.
     */
    public void refereshDataset(ArrayList<WeeklyProgram> myDataset) {
        mDataset = myDataset;
    }

    /**
     * Valid indexes run from 0 to the current size inclusive. Inserting at 0 into [A, B] gives
     * [new, A, B], and notifyItemInserted(0) shifts the existing rows down.
     */
    public void addItem(WeeklyProgram dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * remove(int) moves every later item up one place, and notifyItemRemoved lets the RecyclerView
     * animate that shift instead of rebinding all rows; index must be below the size.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // A null list, for instance after refereshDataset(null), shows no rows.
        return (null != mDataset ? mDataset.size() : 0);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        WeeklyProgramAdapter.myClickListener = myClickListener;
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
