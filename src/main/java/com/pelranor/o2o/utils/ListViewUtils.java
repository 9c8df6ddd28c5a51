/*
 * Computes list heights by measuring each adapter row off-screen, summing the row heights and
 * adding one divider between each pair of rows, then writing the total into the list's layout
 * params. The getListViewHeight pair measure rows with unspecified width and return the total. The
 * measure variants fix the width to the screen width so that wrapped content counts, then call
 * requestLayout. Each row is built by getView with a null convertView, so no recycled view is
 * reused.
 */
package com.pelranor.o2o.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 对ListView的工具（设置长度等操作）
 * 
 *
 */
public class ListViewUtils {
	
	/**
	 * 设置ListView的高度为所有条目的高度之和
	 * 
	 * @param listView
	 */
	public static int getListViewHeight(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		int totalHeight = 0;

		if (listAdapter == null) {
			return 0;
		}

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size
			// whatever the list's width. For example, three rows of 120 px with a 2 px divider
			// give 360 + 2 * 2 = 364.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// An adapter with no rows yields minus one divider height.
		layoutParams.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
		return layoutParams.height;
	}
	
	public static int getListViewHeightAdjusted(ListView listView) {
	    Adapter listAdapter = listView.getAdapter();
	    int totalHeight = 0;

	    if (listAdapter == null) {
	        return 0;
	    }

	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        listItem.measure(0, 0);
	        // Each row contributes its measured height minus 100 px, so three rows of 120 px with
	        // a 2 px divider give 60 + 4 = 64.
	        totalHeight += listItem.getMeasuredHeight() - 100;
	    }

	    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
	    layoutParams.height = totalHeight
	            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(layoutParams);
	    return layoutParams.height;
	}
	
	
	/**
	 * Measures exactly the first maxCount rows whatever the adapter's size, so the adapter is
	 * asked for positions 0 to maxCount - 1.
	 */
	public static void  measureListViewHeight(ListView listView,Context mContext,int maxCount) {
		Adapter listAdapter = listView.getAdapter();
		int totalHeight = 0;

		if (listAdapter == null) {
			return;
		}
		
		for (int i = 0; i < maxCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// EXACTLY with the screen width makes text rows wrap as they would on a full-width
			// list, while the height spec stays UNSPECIFIED.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.EXACTLY), 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// The params object is changed in place and applied through requestLayout instead of
		// setLayoutParams.
		layoutParams.height = totalHeight
				+ (listView.getDividerHeight() * (maxCount - 1));
		listView.requestLayout();
	}

	public static void measureListViewFullHeight(ListView listView,Context mContext) {
		Adapter listAdapter = listView.getAdapter();
		int totalHeight = 0;

		if (listAdapter == null) {
			return;
		}
		 
		int maxCount =  listAdapter.getCount();

		for (int i = 0; i < maxCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.EXACTLY), 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight + (listView.getDividerHeight() * (maxCount - 1));
		listView.requestLayout();
	}

    public static void measureListViewHeightWithPadding(ListView listView,
            Context mContext) {
        Adapter listAdapter = listView.getAdapter();
        int totalHeight = 0;

        if (listAdapter == null) {
            return;
        }

        int maxCount = listAdapter.getCount();

        for (int i = 0; i < maxCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources()
                    .getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // extra space of one percent of the screen size
        int heightWithPadding = (int) (totalHeight + ScreenUtils.getScreenHeight(mContext) * 0.01f);
        // The cast truncates after the addition: 500 px of rows with a value of 1920 from
        // ScreenUtils.getScreenHeight give (int) 519.2 = 519, and the dividers are added after
        // that.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = heightWithPadding
                + (listView.getDividerHeight() * (maxCount - 1));
        listView.requestLayout();
    }

    public static int dpToPx(Context ctx, float dp) {
	    float scale = ctx.getResources().getDisplayMetrics().density;
	    // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
	    return (int)(dp * scale + 0.5f);
	}

    /**
	 * 自适应Recyclerview高度
	 */
	public static int setRecyclerViewHeight(RecyclerView listView, int size) {
		final RecyclerView.Adapter adapter = listView.getAdapter();
	    int totalHeight = 0;
	    // An empty adapter returns 0 and leaves the layout params as they were.
	    if( adapter == null || adapter.getItemCount() < 1){
	        return totalHeight;  //nothing to do
	    }
	    // Only the first attached child is measured, and its height is multiplied by size, so all
	    // rows are treated as equal in height. getChildAt(0) is null until the RecyclerView has
	    // laid out at least one child. For example, an 80 px row with size 4 gives 320.
	    View itemView = listView.getChildAt(0);
	    itemView.measure(0, 0);
	    totalHeight += itemView.getMeasuredHeight() * size;
	    
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight;
	    listView.setLayoutParams(params);
	    totalHeight = params.height;
	    return totalHeight;
	}
}
