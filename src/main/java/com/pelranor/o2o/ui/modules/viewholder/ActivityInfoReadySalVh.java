/*
 * Shows the sale start time of an activity that has not started yet. It reformats a timestamp
 * string into a short month/day/time form and adds a red "about to start" note rendered through
 * Html.fromHtml.
 */
package com.pelranor.o2o.ui.modules.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityInfoReadySalVh extends RecyclerView.ViewHolder {

	private TextView saleTimeText;
	private View rootView;

	public ActivityInfoReadySalVh(View view) {
		super(view);
		rootView = view;
		saleTimeText = (TextView) view.findViewById(R.id.tv_ready_sal);
	}

	public void showView(){
		if(rootView.getVisibility() == View.GONE){
			rootView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setStartTime(String text){
		formatStartTime(text);
	}

	private void formatStartTime(String text) {
// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Input must match yyyy-MM-dd HH:mm:ss; a second formatter then writes it as month, day
		// and hour:minute with Chinese unit marks.
		Date d = null;
		try {
			d = sdf.parse(text);
			sdf=new SimpleDateFormat("MM月dd日HH:mm");
			String dateStr = sdf.format(d);
			// The red note is HTML font markup, so it only renders as colour through
			// Html.fromHtml.
			saleTimeText.setText(Html.fromHtml(dateStr+" 开售"+"<font color='red'>(即将开始)</font>"));
		} catch (ParseException e) {
			// If parsing fails the text view keeps its previous content; only the stack trace is
			// printed.
			e.printStackTrace();
		}
	}
}
