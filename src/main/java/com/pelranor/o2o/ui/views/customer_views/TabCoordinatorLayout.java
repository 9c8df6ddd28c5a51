/*
 * Builds a horizontal row of equal-width tabs from a colon-separated title string read from XML
 * attributes; each tab is a title above a thin indicator bar. Only the two-argument constructor
 * reads attributes and creates tabs. Clicking a tab goes through selectTab, which swaps the
 * selected and normal colors between the old and new tab and reports the position to the
 * OnTabClickListener. Clicking the tab that is already selected does nothing but log. The first
 * tab is highlighted during construction, before any listener can be registered.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class TabCoordinatorLayout extends LinearLayout{

    // 选中tab的字体颜色、下方指示条颜色属性
    private int selectedTextColor;
    private int selectedIndicatorColor;
    // tab中的字体大小
    private float textSize;
    // 普通tab的字体颜色、下方指示条颜色属性
    private int normalTextColor;
    private int normalIndicatorColor;

    // 标题文字
    private String titles;
    private OnTabClickListener tabClickListener;

    // tab列表
    private List<TabItem> tabs;
    // 当前选中的tab
    private TabItem selectedTab;
    private Context context;
    private Resources resources;
    private int padding;

    public TabCoordinatorLayout(Context context) {
        super(context);
    }

    public TabCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray tabCorArray = context.obtainStyledAttributes(attrs, R.styleable.TabCoordinatorLayout);

        // Attributes are read by styleable index: 0 is titles, 1 is text size (14sp when absent),
        // 2 and 3 are the selected and normal text colors, and 4 and 5 are the selected and normal
        // indicator colors; all colors default to opaque white.
        textSize = tabCorArray.getDimension(1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        selectedTextColor = tabCorArray.getColor(2, 0xffffffff);
        selectedIndicatorColor = tabCorArray.getColor(4, 0xffffffff);
        titles = tabCorArray.getString(0);

        normalTextColor = tabCorArray.getColor(3, 0xffffffff);
        normalIndicatorColor = tabCorArray.getColor(5, 0xffffffff);

        resources = context.getResources();
        this.context = context;
        setOrientation(HORIZONTAL);

        tabs = new ArrayList<TabItem>();
        // Five dp of padding converted to pixels, e.g. 15 px at a density of 3; TabItem puts it
        // above the title and one and a half times it below.
        padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());
        // createTabs needs tabs, padding, resources and the attribute fields assigned first, so it
        // must stay after them.
        createTabs();

        tabCorArray.recycle();
    }

    public TabCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createTabs() {
        if (!TextUtils.isEmpty(titles)) {
            // Each tab gets the full screen width divided by the title count, e.g. "A:B:C" on a
            // 1080 px screen gives three tabs of 360 px; nothing is created when titles is null or
            // empty.
            final String[] titleArray = titles.split(":");
            int width = resources.getDisplayMetrics().widthPixels;
            int textWidth = width / titleArray.length;
            int height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
            // The indicator is 1.5 times one dp, truncated to whole pixels, e.g. 1 dp = 3 px at
            // density 3 gives 4 px.
            int indicatorHeight = (int) (height * 1.5);
            int i = 0;
            for (String title : titleArray) {
                TabItem tab = new TabItem(context, title, textWidth, indicatorHeight);
                tabs.add(tab);
                addView(tab.container);

                // Copied into finals so each click listener captures its own tab and index rather
                // than the changing loop counter.
                final int position = i;
                final TabItem t = tab;
                tab.container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(t, position);
                    }
                });
                if (i == 0) {
                    // With selectedTab still null, selectTab only colors this tab as selected;
                    // selectedTab is assigned right after, because that branch does not set it.
                    selectTab(tab, i);
                    selectedTab = tab;
                }
                i++;
            }
        }
    }

    /**
     * 为每个tab标签添加事件
     */
    public void setTabOnClick(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * 切换高亮显示的tab标签
     */
    public void selectTab(TabItem tab, int position) {
        if (selectedTab == null) {
            tab.indicator.setBackgroundColor(selectedIndicatorColor);
            tab.titleView.setTextColor(selectedTextColor);
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(position);
            }
        } else if (selectedTab == tab) {
            // Clicking the selected tab again neither notifies the listener nor changes colors.
            Log.i("changeTabLayout", "TheSame");
        } else {
            // The listener hears the new position before the colors switch and before selectedTab
            // is updated.
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(position);
            }
            selectedTab.indicator.setBackgroundColor(normalIndicatorColor);
            selectedTab.titleView.setTextColor(normalTextColor);
            tab.indicator.setBackgroundColor(selectedIndicatorColor);
            tab.titleView.setTextColor(selectedTextColor);
            selectedTab = tab;
        }
    }

    class TabItem {
        LinearLayout container;
        TextView titleView;
        TextView indicator;

        public TabItem(Context context, String title, int width, int indicatorHeight) {
            container = new LinearLayout(context);
            LayoutParams layoutParams = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
            container.setOrientation(VERTICAL);

            titleView = new TextView(context);
            LayoutParams titleParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(titleParams);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setTextColor(normalTextColor);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setText(title);
            titleView.setPadding(0, padding, 0, (int) (padding * 1.5));

            container.addView(titleView);

            indicator = new TextView(context);
            LayoutParams indicatorParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, indicatorHeight);
            indicator.setLayoutParams(indicatorParams);
            indicator.setBackgroundColor(normalIndicatorColor);

            container.addView(indicator);
        }
    }

    // tab点击事件接口
    public interface OnTabClickListener {
        public void onTabSelected(int position);
    }
}
