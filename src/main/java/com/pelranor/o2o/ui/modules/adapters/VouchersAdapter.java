/*
 * Shows a user's vouchers, choosing each row's background from the voucher's status and type and
 * its amount text from the type. getView recycles rows through VoucherViewHolder stored in the
 * view's tag. It hides the minimum-spend note when the voucher has none.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Vouchers;

import java.util.List;

public class VouchersAdapter extends BaseAdapter{
	private Context context;
	private List<Vouchers> vouchers;
	public VouchersAdapter(Context context, List<Vouchers> vouchers) {
		super();
		this.context = context;
		this.vouchers = vouchers;
	}
	/**
	 * Codes compared with Vouchers.getStatus() and getType(); the comparison is case-sensitive,
	 * and the constant is the receiver, so null values match nothing.
	 */
	public final static String STATUS_NOT_USED = "NOTUSE";//没用
	public final static String STATUS_USED = "YETUSE";//用过
	public final static String STATUS_TIMEOUT = "YETTIMEOUT";//过期
	public final static String TYPE_CASH = "CASH";//现金券
	public final static String TYPE_DISCOUNT = "DISCOUNT";//折扣券
	public final static String TYPE_BONUS = "BONUS";//红包

	@Override
	public int getCount() {
		return vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoucherViewHolder h = null;
		// Inside getView the local name vouchers means the single item at this position and
		// shadows the list field.
		Vouchers vouchers = this.vouchers.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vouchers_adapter_layout, null);
			TextView titleView = (TextView) convertView.findViewById(R.id.title);//标题
			TextView dateView = (TextView) convertView.findViewById(R.id.date);//期限
			TextView priceView = (TextView) convertView.findViewById(R.id.price);//价格
			TextView limitView = (TextView) convertView.findViewById(R.id.limit);//限额
			View bgView = convertView.findViewById(R.id.layout_bg);//背景
			h = new VoucherViewHolder();
			h.title = titleView;
			h.date = dateView;
			h.price = priceView;
			h.limit = limitView;
			h.background = bgView;
			convertView.setTag(h);
		}
		h = (VoucherViewHolder) convertView.getTag();
		Vouchers voucher = vouchers;
		Log.e("e", voucher+"");
		// The 0 stays for any status and type pair not listed below, and setBackgroundResource(0)
		// then removes the background.
		int layoutBg = 0;
		String status = voucher.getStatus();
		String type = voucher.getType();
		// Unused vouchers get the valid background for their type, while used and timed-out
		// vouchers share the invalid one, so nine status and type pairs map to six drawables.
		if (STATUS_NOT_USED.equals(status) && TYPE_CASH.equals(type)){
			layoutBg = R.drawable.vochers_bg_cash_vaild;
		}else if (STATUS_NOT_USED.equals(status) && TYPE_DISCOUNT.equals(type)){
			layoutBg = R.drawable.vochers_bg_discount_vaild;
		}else if ((STATUS_USED.equals(status) && TYPE_CASH.equals(type)) 
				|| (STATUS_TIMEOUT.equals(status) && TYPE_CASH.equals(type))){
			layoutBg = R.drawable.vochers_bg_cash_invaild;
		}else if ((STATUS_USED.equals(status) && TYPE_DISCOUNT.equals(type)) 
				|| (STATUS_TIMEOUT.equals(status) && TYPE_DISCOUNT.equals(type))){
			layoutBg = R.drawable.vochers_bg_discount_invaild;
		}else if (STATUS_NOT_USED.equals(status) && TYPE_BONUS.equals(type)){
			layoutBg = R.drawable.vochers_bg_red_vaild;
		}else if ((STATUS_USED.equals(status) && TYPE_BONUS.equals(type)) 
				|| (STATUS_TIMEOUT.equals(status) && TYPE_BONUS.equals(type))){
			layoutBg = R.drawable.vochers_bg_red_invaild;
		}
		h.background.setBackgroundResource(layoutBg);
		h.title.setText(voucher.getTitle());
		h.date.setText("有效期至："+voucher.getDeadline());
		String price = "";
		// Cash and bonus vouchers show their amount and discount vouchers show their discount; any
		// other type leaves an empty string, so only ￥ appears.
		if (TYPE_CASH.equals(type) || TYPE_BONUS.equals(type)) {
			price = voucher.getAmount();
		}else if (TYPE_DISCOUNT.equals(type)) {
			price = voucher.getDiscount();
		}
		h.price.setText("￥"+price);
		// A lowPrice of 0 means no minimum spend and hides the note; e.g. a lowPrice of 50 shows
		// (满50可用).
		if (voucher.getLowPrice() != 0) {
			h.limit.setVisibility(View.VISIBLE);
			h.limit.setText("(满"+voucher.getLowPrice()+"可用)");
		}else {
			// Hidden explicitly so a recycled row does not keep the previous voucher's note.
			h.limit.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class VoucherViewHolder{
		TextView title;//标题
		TextView date;//期限
		TextView price;//价格
		TextView limit;//限额
		View background;//背景
	}
}
