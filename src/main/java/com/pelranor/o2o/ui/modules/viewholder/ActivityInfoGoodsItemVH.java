/*
 * Binds one row of two goods cells that share one layout. The constructor looks up each cell's
 * image, title, discount price, struck-through original price and add button inside its own
 * sub-layout, because both cells reuse the same child ids. bindFirstItem always fills the first
 * cell. bindSecondItem fills the second cell or hides it when the row has only one item. The
 * getters let adapters and the detail subclass attach listeners or change visibility.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.ImageUrlUtils;
import com.pelranor.o2o.utils.MoneyUtils;

public class ActivityInfoGoodsItemVH extends RecyclerView.ViewHolder {

	/**
	 * The two cell containers; every child view below is looked up inside one of them, not in the
	 * whole row.
	 */
	private View item1Layout;
	private View item2Layout;
	private SimpleDraweeView image1;
	private TextView title1;
	private TextView discountPrice1;
	private TextView originPrice1;
	private ImageButton addButton1;
	private SimpleDraweeView image2;
	private TextView title2;
	private TextView discountPrice2;
	private TextView originPrice2;
	private ImageButton addButton2;

	public ActivityInfoGoodsItemVH(View view) {
		super(view);
		item1Layout = view.findViewById(R.id.goods_item1);
		item2Layout = view.findViewById(R.id.goods_item2);
		image1 = (SimpleDraweeView) item1Layout.findViewById(R.id.simpleDraweeView);
		title1 = (TextView) item1Layout.findViewById(R.id.goodsTitle);
		discountPrice1 = (TextView) item1Layout.findViewById(R.id.goodsDiscountPrice);
		originPrice1 = (TextView) item1Layout.findViewById(R.id.goodsOrigin);
		// setFlags replaces the paint's whole flag set, so anti-aliasing is listed next to
		// strike-through to keep it on.
		originPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		addButton1 = (ImageButton) item1Layout.findViewById(R.id.item_index_fragment_goods_item_add);

		image2 = (SimpleDraweeView) item2Layout.findViewById(R.id.simpleDraweeView);
		title2 = (TextView) item2Layout.findViewById(R.id.goodsTitle);
		discountPrice2 = (TextView) item2Layout.findViewById(R.id.goodsDiscountPrice);
		originPrice2 = (TextView) item2Layout.findViewById(R.id.goodsOrigin);
		originPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		addButton2 = (ImageButton) item2Layout.findViewById(R.id.item_index_fragment_goods_item_add);
	}
	/**
	 * Expects a non-null item, because every field is read without a check.
	 */
	public void bindFirstItem(GoodsReponse item){
		image1.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item.getImgPath(), 8)));
		title1.setText(item.getActivityTitle());
		// An empty discount gives blank text. Otherwise the formatted amount is put into the
		// shared price string resource.
		discountPrice1.setText(TextUtils.isEmpty(item.getDiscountPrice())?"":String.format(MyApplication.getAppContext().getResources().getString(R.string.item_goods_discount_price),
				MoneyUtils.formatMoney(item.getDiscountPrice())));
		// The original price goes into the same format string without MoneyUtils formatting, so it
		// shows exactly as getPrice returns it.
		originPrice1.setText(String.format(MyApplication.getAppContext().getResources().getString(R.string.item_goods_discount_price),
				item.getPrice()));
	}

	public void bindSecondItem(GoodsReponse item2){
		if(item2 == null){
			// INVISIBLE rather than GONE keeps the empty cell's space, so the first cell keeps its
			// half of the row width.
			item2Layout.setVisibility(View.INVISIBLE);
		}else{
			// isShown is also false when an ancestor is hidden; setting VISIBLE here undoes an
			// earlier INVISIBLE from a recycled row with one item.
			if(!item2Layout.isShown()){
				item2Layout.setVisibility(View.VISIBLE);
			}
			image2.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(item2.getImgPath(), 8)));
			title2.setText(item2.getActivityTitle());
			discountPrice2.setText(TextUtils.isEmpty(item2.getDiscountPrice())?"":String.format(MyApplication.getAppContext().getResources().getString(R.string.item_goods_discount_price),
					MoneyUtils.formatMoney(item2.getDiscountPrice())));
			originPrice2.setText(String.format(MyApplication.getAppContext().getResources().getString(R.string.item_goods_discount_price),
					item2.getPrice()));
		}
	}

	/**
	 * The layout and button getters let callers attach click listeners for each cell.
	 */
	public View getItem1Layout() {
		return item1Layout;
	}

	public View getAddButton1() {
		return addButton1;
	}

	public View getItem2Layout() {
		return item2Layout;
	}

	public View getAddButton2() {
		return addButton2;
	}

	public TextView getOriginPrice1() {
		return originPrice1;
	}

	public TextView getOriginPrice2() {
		return originPrice2;
	}
}
