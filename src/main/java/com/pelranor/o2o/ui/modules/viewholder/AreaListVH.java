/*
 * Binds one row of an area list: the name, a selection tick whose name colour follows the
 * selection state, and an optional address icon. Callers switch state with onSelected/onDeselected
 * and show/hide the address icon separately.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.application.MyApplication;

public class AreaListVH extends RecyclerView.ViewHolder {

	private TextView nameText;
	private View rootView;
	private ImageView selectIcon;
	private ImageView addressIcon;

	public AreaListVH(View view) {
		super(view);
		rootView = view;
		nameText = (TextView) view.findViewById(R.id.tv_area_name);
		selectIcon = (ImageView) view.findViewById(R.id.iv_select);
		addressIcon = (ImageView) view.findViewById(R.id.iv_adress);
	}

	public void setAreaName(String name) {
		nameText.setText(name);
	}

	/**
	 * Selection switches the name to the main colour and shows the tick; onDeselected reverses
	 * both.
	 */
	public void onSelected() {
		nameText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.main_color));
		showSelectIcon();

	}

	public void onDeselected() {
		nameText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.text_primary_color));
		hideSelectIcon();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Moves only between VISIBLE and GONE; an INVISIBLE icon is left unchanged by both helpers.
	 */
	private void showSelectIcon(){
		if(selectIcon.getVisibility() == View.GONE){
			selectIcon.setVisibility(View.VISIBLE);
		}
	}

	private void hideSelectIcon(){
		if(selectIcon.getVisibility() == View.VISIBLE){
			selectIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Independent of selection, so a row can show the address icon whether or not it is selected.
	 */
	public void showAddressIcon(){
		if(addressIcon.getVisibility()==View.GONE){
			addressIcon.setVisibility(View.VISIBLE);
		}
	}

	public void hideAddressIcon(){
		if(addressIcon.getVisibility()==View.VISIBLE){
			addressIcon.setVisibility(View.GONE);
		}
	}
}
