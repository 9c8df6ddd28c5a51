/*
 * Builds a horizontal bar of three equal-width text tabs, each tagged with one of the three sort
 * constants, and highlights the tab whose tag matches the current selection. A click reads the
 * tag, highlights that tab through selectTab and then notifies the registered TagClickListener.
 * selectTab itself never notifies, so changing the highlight through it or syncWith is silent. A
 * highlighted tab gets the selected text color plus a shared background drawable that paints a
 * thin bar along its bottom. The text color setters take resource ids and take effect when
 * selectTab next runs.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceTabView extends LinearLayout implements View.OnClickListener {

	public static final Integer SORT_BY_SALE_AMOUNT = 0;
	public static final Integer SORT_BY_PRICE_ASC = 1;
	public static final Integer SORT_BY_PRICE_DESC = 2;

	private TagClickListener tagClickListener;
	private TextView saleTextView ;
	private TextView priceAscTextView ;
	private TextView priceDescTextView ;

	/**
	 * Field initializers run after the LinearLayout constructor, so getContext() is already
	 * available here; the default indicator thickness is 1 dp converted to pixels.
	 */
	private int indicateHeight = ScreenUtils.dp2px(getContext(),1);
	private int tabIndicateColor = R.color.colorAccent;
	private int selectTextColor = R.color.colorAccent;
	private int defaultTextColor = R.color.text_secondary_color;

	private int currentSelectTabType = SORT_BY_SALE_AMOUNT;

	private List<TextView> tabViews ;
	private Drawable indicatorDrawable  ;

	public void setTabIndicateHeight(int px){
		indicateHeight = px;
	}

	public int getCurrentSelectTabType(){
		return currentSelectTabType;
	}

	public void setSelectTextColor(int colorId){
		selectTextColor = colorId;
	}
	public void setDefaultTextColor(int colorId){
		this.defaultTextColor = colorId;
	}
	public void setTabIndicateColor(int colorId){
		tabIndicateColor = colorId;
	}

	public void setOnTagClickListener(TagClickListener onTagClickListener){
		this.tagClickListener = onTagClickListener;
	}


	public interface TagClickListener {
		void onTagClick(View clickView, int tagType);
	}

	public PriceTabView(Context context) {
		super(context);
		init();
	}

	public PriceTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PriceTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		saleTextView = new TextView(getContext());
		priceAscTextView = new TextView(getContext());
		priceDescTextView = new TextView(getContext());

		saleTextView.setTag(R.id.price_tab_tag, SORT_BY_SALE_AMOUNT);
		priceAscTextView.setTag(R.id.price_tab_tag,SORT_BY_PRICE_ASC);
		priceDescTextView.setTag(R.id.price_tab_tag,SORT_BY_PRICE_DESC);

		saleTextView.setText(getContext().getString(R.string.select_by_sale_mount));
		priceAscTextView.setText(getContext().getString(R.string.select_by_price_asc));
		priceDescTextView.setText(getContext().getString(R.string.select_by_price_desc));

		tabViews = new ArrayList<>();
		tabViews.add(saleTextView);
		tabViews.add(priceAscTextView);
		tabViews.add(priceDescTextView);

		// One drawable instance is shared by whichever tab is selected. It sizes itself from this
		// whole bar's measured size, not the tab's, and draws from x 0 to a third of the bar
		// width, matching one weight-1 tab. For example, a 900×120 px bar with indicateHeight 3
		// fills the rect (0,117)-(300,120) in the selected tab's canvas.
		indicatorDrawable = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				Paint paint = new Paint();
				// The color is resolved from the resource id on every draw, so a later
				// setTabIndicateColor shows at the next redraw.
				paint.setColor(getResources().getColor(tabIndicateColor));
				canvas.drawRect(0,getMeasuredHeight() - indicateHeight,getMeasuredWidth() / 3,getMeasuredHeight(),paint);
			}

			@Override
			public void setAlpha(int i) {}

			@Override
			public void setColorFilter(ColorFilter colorFilter) {}

			@Override
			public int getOpacity() {
				return 0;
			}
		};

		for (int i = 0;i < tabViews.size(); i ++){
			TextView textView = tabViews.get(i);
			// Width 0 with weight 1 splits the bar into three equal tabs, which the indicator's
			// width/3 depends on.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(layoutParams);
			// getDimension already returns pixels, so the unit is PX to avoid scaling the size a
			// second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
			textView.setTextColor(getResources().getColor(defaultTextColor));
			addView(textView);
			textView.setOnClickListener(this);
		}

		selectTab(SORT_BY_SALE_AMOUNT);
	}

	@Override
	public void onClick(View view) {
		int selectTabType = (Integer) view.getTag(R.id.price_tab_tag);
		currentSelectTabType = selectTabType;
		selectTab(selectTabType);
		if (tagClickListener != null){
			tagClickListener.onTagClick(view,selectTabType);
		}
	}

	/**
	 * Copies this bar's current selection onto another bar without running that bar's listener; a
	 * null argument is ignored.
	 */
	public void syncWith(PriceTabView priceTabView){
		if (priceTabView != null){
			priceTabView.selectTab(currentSelectTabType);
		}
	}

	public void selectTab(int what){
		currentSelectTabType = what;
		for (TextView textView : tabViews){
			// Compares Integer objects by reference. This matches because tags and argument are
			// boxed from the same small values, and Integer.valueOf returns cached instances for
			// those.
			if (textView.getTag(R.id.price_tab_tag) == Integer.valueOf(what)){
				textView.setBackgroundDrawable(indicatorDrawable);
				textView.setTextColor(getResources().getColor(selectTextColor));
			}else {
				textView.setBackgroundDrawable(null);
				textView.setTextColor(getResources().getColor(defaultTextColor));
			}
		}
	}
}
