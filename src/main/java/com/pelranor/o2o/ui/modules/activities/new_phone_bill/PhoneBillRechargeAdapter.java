/*
 * Backs the phone-bill amount grid with a fixed nine cells, each inflated from
 * item_phone_bill_recharge and holding one check box. The view holder makes the check boxes a
 * single choice: checking one unchecks the box checked before it, and the adapter-wide
 * selectedPosition and checkedButton record the current choice. After each check change the
 * listener gets the selected position, or -1 when nothing is selected.
 */
package com.pelranor.o2o.ui.modules.activities.new_phone_bill;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.new_system.AdvertItems;
import com.pelranor.o2o.dao.pojo.response.PreSaleGoodsReponse;

import java.util.List;

public class PhoneBillRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_0 = 0 ;
    private static final int VIEW_TYPE_1 = 1 ;
    private static final int VIEW_TYPE_2 = 2 ;
    private static final int VIEW_TYPE_3 = 3 ;

    public ArrayMap<String, String> paramMap;

    public List<AdvertItems> advertList;

    private List<PreSaleGoodsReponse> goodsList;

    //当前选项
    private int selectedPosition = -1;

    //当前选中的CheckBox
    private CompoundButton checkedButton;

    private Context context;
    private OnItemCheckedListener listener;

    public PhoneBillRechargeAdapter(Context context, OnItemCheckedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed count: nine cells whatever the contents of the lists above.
        return 9;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_phone_bill_recharge, parent, false);
        RecyclerView.ViewHolder holder = new PhoneBillRechargeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PhoneBillRechargeViewHolder) {
        }
    }

    public class PhoneBillRechargeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

        CheckBox checkBox;

        public PhoneBillRechargeViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox)itemView.findViewById(R.id.ck_recharge);
            // Each holder listens to its own box; the listener stays attached when RecyclerView
            // reuses the holder.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
          if(isChecked) {
                    if(getLayoutPosition() != selectedPosition){
                        if(checkedButton != null){
                            // Unchecking the old box re-enters this method for the old holder
                            // while selectedPosition still holds the old position. That nested
                            // call resets the selection to -1 and reports -1, then the outer call
                            // stores the new position. Example: with cell 2 checked, tapping cell
                            // 5 makes the listener receive -1 and then 5.
                            checkedButton.setChecked(false);
                        }
                        selectedPosition = getLayoutPosition();
                    }
                    // Re-checking the cell that is already selected only refreshes the stored
                    // button.
                    checkedButton = view;
                } else {
                    // Unchecking a box other than the selected one leaves the selection as it is,
                    // though the listener is still told the current position.
                    if(selectedPosition == getLayoutPosition()){
                        selectedPosition = -1;
                        checkedButton = null;
                    }
                }
                if(listener != null) {
                    listener.onItemChecked(selectedPosition);
                }
        }

    }

    public interface OnItemCheckedListener{

        /**
         * index is a layout position from 0 to 8, or -1 when no cell is checked.
         */
        void onItemChecked(int index);
    }

}
