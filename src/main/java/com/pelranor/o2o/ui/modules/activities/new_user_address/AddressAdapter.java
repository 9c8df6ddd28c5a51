/*
 * Adapts a list of delivery-address responses into rows of a list view, binding each row's text
 * and checkbox from one address and forwarding row clicks to an AddressItemListener. getView
 * reuses or creates a row holder, calls bindView to fill it, and then reattaches the four click
 * handlers so each one captures the row's current position. Selection state is kept in two fields
 * that the tap handlers and selectPosition write. The default address is shown by the checkbox and
 * by a coloured suffix on the title.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.ui.modules.activities.new_user_address.mvp.AddressItemListener;

public class AddressAdapter extends BaseListAdapter<GetDeliveryAddressReponse> {

    /**
     * Receives the set-default, edit and delete callbacks with the row position; the same listener
     * is shared by every row.
     */
    private AddressItemListener listener;

    /**
     * -1 until a row is tapped or selectPosition is called; row taps and selectPosition write it
     * together with hasSelection.
     */
    private int  selectedPosition = -1;
    private boolean hasSelection = false;

    /**
     * The listener is stored as given and called on every row tap, so it must be non-null before
     * any row is clicked.
     */
    public AddressAdapter(Activity context, AddressItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public void selectPosition(int position){
        hasSelection = true;
        selectedPosition = position;
    }

    /**
     * Recycled rows keep their holder in the view tag. Listeners are set again on each call
     * because the captured position changes when a row view is reused for another item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_delivery_address, parent, false);
            viewHolder = new AddressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        bindView(getItem(position), viewHolder);

        // Tapping the whole row records it as selected, redraws the list, then reports the
        // position as the new default.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                hasSelection = true;
                notifyDataSetChanged();
                listener.onSetDefault(position);
            }
        });

        // Edit and delete clear the selection flag before delegating, so the selected index is no
        // longer marked as active.
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasSelection = false;
                listener.onEdit(position);
            }
        });

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasSelection = false;
                listener.onDelete(position);
            }
        });


        // Unlike the row tap, this updates the index but neither redraws nor touches hasSelection.
        viewHolder.checkedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                listener.onSetDefault(position);
            }
        });

        return convertView;
    }

    /**
     * The checkbox reflects only the server flag isDef == 1, not the locally tapped selection.
     */
    public void bindView(GetDeliveryAddressReponse addressInfo , final AddressViewHolder viewHolder) {

        viewHolder.titleView.setText("我的收货地址");
        viewHolder.nameView.setText("收货人：" + addressInfo.getName());
        viewHolder.phoneView.setText("联系人电话：" + addressInfo.getPhone());
        // Street address and extra detail are concatenated without a separator, e.g. "A" + "101"
        // gives "A101".
        StringBuffer detailSb = new StringBuffer();
        detailSb.append(addressInfo.getAddress()).append(addressInfo.getAddressInfo());
        viewHolder.detailView.setText("收货地址：" + detailSb.toString());
        viewHolder.checkBox.setChecked(addressInfo.getIsDef() == 1);

        if (addressInfo.getIsDef() == 1) {
            // The title prefix is 6 characters long, so the highlight runs from index 6 to the end
            // and covers only the appended default label.
            viewHolder.titleView.setText("我的收货地址" + activity.getString(R.string.delivery_address_default));
            highlightText(viewHolder.titleView, 6, viewHolder.titleView.getText().length());
        }
    }


    /**
     * Caches the row's child views once per inflated row so binding avoids repeated findViewById
     * lookups.
     */
    private class AddressViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView nameView;
        TextView phoneView;
        TextView detailView;
        TextView deleteView;
        private CheckBox checkBox;
        TextView editView;
        LinearLayout checkedContainer;
        AddressViewHolder(View view) {
            container = (LinearLayout) view.findViewById(R.id.item_delivery_address_ll);
            titleView = (TextView) view.findViewById(R.id.item_delivery_address_title_tv);
            nameView = (TextView) view.findViewById(R.id.item_delivery_address_name_tv);
            phoneView = (TextView) view.findViewById(R.id.item_delivery_address_phone_tv);
            detailView = (TextView) view.findViewById(R.id.item_delivery_address_detail_tv);
            deleteView = (TextView) view.findViewById(R.id.item_delivery_address_delete_tv);
            checkBox = (CheckBox) view.findViewById(R.id.item_delivery_address_checked_cb);
            editView = (TextView) view.findViewById(R.id.item_delivery_address_edit_tv);
            checkedContainer = (LinearLayout) view.findViewById(R.id.item_delivery_address_checked_cb1);
        }

        public void setChecked(boolean checked){
            checkBox.setChecked(checked);
        }
    }


    /**
     * Rebuilds the text as a SpannableString and colours [start, end) with the main colour.
     * EXCLUSIVE_INCLUSIVE lets text typed at the end extend the colour.
     */
    private void highlightText(TextView textView, int start, int end) {
        String currentString = textView.getText().toString();
        SpannableString spannableString = new SpannableString(currentString);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.main_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

}
