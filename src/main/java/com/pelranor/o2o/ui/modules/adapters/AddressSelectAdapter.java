/*
 * Lists address strings for a selection dialog and highlights at most one row as chosen.
 * setAddressesAndSelection must be called before the list asks for a count, because addresses
 * starts null and getCount reads its length. The row whose index equals selectedPosition gets the
 * main colour and a visible selector image, and every other row gets light black text with the
 * image hidden.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;

/**
 * 功能描述：地址选择框adapter
 */
public class AddressSelectAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * -1 means nothing is selected, and no row is then highlighted.
     */
    private int selectedPosition = -1;

    private LayoutInflater inflater;

    private String[] addresses;

    private Activity activity;

    public AddressSelectAdapter(Activity activity){
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * Replaces the array and the selection together but does not call notifyDataSetChanged, so a
     * caller changing a list that is already shown must trigger the refresh itself.
     */
    public void setAddressesAndSelection(String[] addresses, int selectedPosition){
        this.addresses = addresses;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return addresses.length;
    }

    @Override
    public Object getItem(int position) {
        return addresses[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;

        if(convertView == null){
            holder = new AddressViewHolder();
            convertView = inflater.inflate(R.layout.items_dialog_address_selective, parent, false);

            holder.addressText = (TextView) convertView.findViewById(R.id.address_selective);
            holder.selectorImage = (ImageView) convertView.findViewById(R.id.image_selector);

            convertView.setTag(holder);
        }else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        holder.addressText.setText(addresses[position]);

        // Example: with selectedPosition 2, row 2 shows main_color text and the selector image,
        // while rows 0, 1 and 3 show light black text with the image gone. Every branch sets both
        // colour and visibility, so a recycled row never keeps an earlier highlight.
        if(selectedPosition == -1){
            holder.addressText.setTextColor(ContextCompat.getColor(activity, R.color.text_goods_light_black));
            holder.selectorImage.setVisibility(View.GONE);
        }else {
            if(selectedPosition == position){
                holder.addressText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                holder.selectorImage.setVisibility(View.VISIBLE);
            }else {
                holder.addressText.setTextColor(ContextCompat.getColor(activity, R.color.text_goods_light_black));
                holder.selectorImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class AddressViewHolder{
        TextView addressText;
        ImageView selectorImage;
    }

    @Override
    public void onClick(View v) {
    }
}
