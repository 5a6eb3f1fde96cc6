/*
 * Lists valveItem cards, each with a button and a number field. Pressing the button sends a
 * turn-on command for that row's valve through a CommandGenerator built from the item's phone. An
 * empty field or "0" turns the valve on without a time; any other text is left-padded with zeros
 * to three characters and passed as the time. Search filters the caller's list by title against a
 * snapshot taken at construction, and whole-row clicks go to a listener shared by every instance.
 */
package ir.sollevia.barana.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ir.sollevia.barana.R;
import ir.sollevia.barana.libs.CommandGenerator;
import ir.sollevia.barana.models.valveItem;

import java.util.ArrayList;

public class ValveAdapter extends RecyclerView.Adapter<ValveAdapter.ViewHolder> {


    /**
     * Static: one listener for all instances, and setOnItemClickListener replaces it for every
     * one.
     */
    private static MyClickListener myClickListener;
    private String cardViewBorderColor;
    private ArrayList<valveItem> mDataset;
    private ArrayList<valveItem> mSearchList;
    private Context mContext;

    public ValveAdapter(Context context, ArrayList<valveItem> myDataset) {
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
                .inflate(R.layout.valve_item, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(mDataset.get(position).getTitle());
        holder.image_logo.setImageResource(mDataset.get(position).getImage_logo());
        holder.subtitle.setText(mDataset.get(position).getSubtitle());
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position. The position is read at click time, so it follows later inserts and removals.
        holder.valveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valveItem item = mDataset.get(holder.getAdapterPosition());
                // A new generator per press, bound to this item's phone and the adapter's context.
                CommandGenerator commandGenerator = new CommandGenerator(item.getPhone(), mContext);
                if (holder.number.getText().length() == 0 || holder.number.getText().toString().equals("0")) {
                    commandGenerator.turnOnValve(item.getId());
                } else {
                    String time;
                    // Pads to three characters: "7" gives "007" and "45" gives "045".
                    if (holder.number.getText().toString().length() == 1) {
                        time = "00" + holder.number.getText().toString();
                    } else if (holder.number.getText().toString().length() == 2) {
                        time = "0" + holder.number.getText().toString();
                    } else {
                        // Three or more characters pass unchanged, as with "120" or "1234".
                        time = holder.number.getText().toString();
                    }
                    commandGenerator.turnOnValve(item.getId(), time);

                }
            }
        });

        if (cardViewBorderColor != null) {
            holder.cardView.setCardBackgroundColor(Color.parseColor(cardViewBorderColor));
        }
    }

    /**
     * Swaps the list and the search snapshot without notifying the RecyclerView.
     */
    public void refereshDataset(ArrayList<valveItem> myDataset) {
        mDataset = myDataset;
        mSearchList = new ArrayList<>(myDataset);
    }

    public void addItem(valveItem dataObj, int index) {
        mDataset.add(index, dataObj);
        // The snapshot gets the item at its end whatever the index.
        mSearchList.add(dataObj);
        notifyItemInserted(index);
    }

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
     * Query and titles are compared lower-cased. An empty query restores the snapshot of every
     * item. The caller's list object is cleared and refilled.
     */
    public void search(String charText) {
        // Lower-casing uses the default locale. For example, query "V1" keeps a title "valve v1".
        charText = charText.toLowerCase();
        mDataset.clear();
        if (charText.length() == 0) {
            mDataset.addAll(mSearchList);
        } else {
            for (valveItem item : mSearchList) {
                if (item.getTitle().toLowerCase().contains(charText)) {
                    mDataset.add(item);
                }
            }
        }

        // A full refresh, since the filtered positions no longer match the old ones.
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

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        CardView cardView;
        TextView title;
        ImageView image_logo;
        TextView subtitle;
        /**
         * Sends the turn-on command; whole-row clicks go to the shared listener instead.
         */
        Button valveSwitch;

        /**
         * Run time typed by the user, read as text when valveSwitch is pressed.
         */
        EditText number;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.title);
            image_logo = (ImageView) itemView.findViewById(R.id.image_logo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            valveSwitch = (Button) itemView.findViewById(R.id.valveSwitch);
            number = (EditText) itemView.findViewById(R.id.number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 while the row awaits a layout update.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
