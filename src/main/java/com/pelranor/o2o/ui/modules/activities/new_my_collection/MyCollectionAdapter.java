/*
 * Backs the collection list with a fixed number of rows, each holding a checkbox. The checkbox is
 * visible only while the selectAll flag is true, and its checked state is kept per position in
 * checkedStates. The holder writes the user's checks into checkedStates, and onBindViewHolder
 * reads them back.
 */
package com.pelranor.o2o.ui.modules.activities.new_my_collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelranor.o2o.R;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Edit-mode flag: true shows each row's checkbox and false hides it; setSelectAll refreshes
     * all rows after changing it.
     */
    private boolean selectAll;
    /**
     * Keyed by adapter position; any position never stored reads as false.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        notifyDataSetChanged();
    }

    /**
     * With getItemCount fixed at 10, this marks positions 0 to 9 as checked. It does not notify,
     * so the caller must trigger a refresh.
     */
    public void checkAll() {
        for (int i = 0; i < getItemCount(); i++) {
            checkedStates.put(i, true);
        }
    }

    public MyCollectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_collection_layout, parent, false);
        return new MyCollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Visibility follows edit mode, and the saved state is restored so a recycled view does
        // not keep the check of the row it showed before.
        if (holder instanceof MyCollectionViewHolder) {
            ((MyCollectionViewHolder) holder).checkBox.setVisibility(selectAll ? View.VISIBLE : View.GONE);
            ((MyCollectionViewHolder) holder).checkBox.setChecked(checkedStates.get(position));

        }
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public class MyCollectionViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        CheckBox checkBox;

        public MyCollectionViewHolder(View itemView) {
            super(itemView);
            checkBox = ((CheckBox) itemView.findViewById(R.id.ck_collection));
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is not bound to a row, so there is no position to
            // record.
            if (position != RecyclerView.NO_POSITION) {
                checkedStates.put(position, isChecked);
            }
        }
    }
}
