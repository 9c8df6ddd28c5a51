/*
 * Runs a bottom-anchored dialog that lets the user pick an address, either from the logged-in
 * user's own list or by drilling down through province, city and district. A ViewPager whose pages
 * come from activeFragments is linked to a TabLayout. tabTitles runs parallel to activeFragments
 * and supplies page titles, and tabs holds three reusable Tab objects, one per level. Every
 * AreaListFragment reports taps to onCitySelected, which either calls the AreaSelectListener and
 * dismisses, or retitles the current tab, drops deeper levels and opens the next level loaded with
 * the picked item's id. Views are bound in onCreateView, and onActivityCreated then creates the
 * fragments, sizes the content and builds the tabs, in that order.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AreaSelectDialog extends DialogFragment implements View.OnClickListener, AreaListFragment.CitySelectListener {
    public static final String USER_ADDRESS_TYPE = "TYPE_USER_ADDRESS";
    public static final String AREA_ADDRESS_TYPE = "TYPE_AREA_ADDRESS";
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_DISTRICT = 2;

    private AreaListFragment provinceFragment;
    private AreaListFragment cityFragment;
    private AreaListFragment districtFragment;
    /**
     * Fixed mapping from level index to fragment (0 province, 1 city, 2 district); showNextLevel
     * picks from it by level.
     */
    private List<AreaListFragment> levelFragments;
    /**
     * Pages currently in the pager, in level order. A fragment's index here is the level that
     * onCitySelected uses, and tabTitles must stay the same length.
     */
    private List<AreaListFragment> activeFragments;
    private AreaListFragment userAddressFragment;
    private TabPagerAdapter pagerAdapter;
    private View contentView;
    private TabLayout.Tab firstTab;
    private TabLayout.Tab secondTab;
    private TabLayout.Tab thirdTab;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The same three Tab objects are reused; removeTabsAfter and showNextLevel detach and re-add
     * them instead of creating new ones.
     */
    private List<TabLayout.Tab> tabs;
    private List<String> tabTitles;
    private ImageButton closeButton;
    private Button chooseButton;
    private View buttonLayout;
    private FragmentManager fragmentManager;
    private AreaSelectListener listener;

    private String defaultTitle = "请选择";

    public AreaSelectDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_area_select_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchored to the bottom and stretched to the full window width, with the height following
        // the content.
        Dialog dialog = new Dialog(getActivity(), R.style.AdressSelectDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initFragments must run before initTabs, which adds and loads these fragments;
        // adjustLayoutSize needs contentView, which bindViews already set during onCreateView.
        initFragments();
        adjustLayoutSize();
        initTabs();
    }

    private void initFragments() {
        levelFragments = new ArrayList<>();
        userAddressFragment = AreaListFragment.newInstance(USER_ADDRESS_TYPE, "");
        provinceFragment = AreaListFragment.newInstance(AREA_ADDRESS_TYPE, "");
        cityFragment = AreaListFragment.newInstance(AREA_ADDRESS_TYPE, "");
        districtFragment = AreaListFragment.newInstance(AREA_ADDRESS_TYPE, "");

        levelFragments.add(provinceFragment);
        levelFragments.add(cityFragment);
        levelFragments.add(districtFragment);

        userAddressFragment.setListener(this);
        provinceFragment.setListener(this);
        cityFragment.setListener(this);
        districtFragment.setListener(this);
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        tabTitles = new ArrayList<>();
        activeFragments = new ArrayList<>();

        firstTab = tabLayout.newTab().setText(defaultTitle);
        secondTab = tabLayout.newTab();
        thirdTab = tabLayout.newTab();

        tabs.add(firstTab);
        tabs.add(secondTab);
        tabs.add(thirdTab);

        fragmentManager = getChildFragmentManager();
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager so that TabPagerAdapter's page titles, taken from tabTitles,
        // can label the tabs.
        tabLayout.setupWithViewPager(viewPager);

        // Logged-in users start on their saved address list; everyone else starts directly at
        // province level.
        if (User.isLoginStatus()) {
            setupUserTabs();
        } else {
            setupAreaTabs();
        }
    }

    /*切换至用户地址显示*/
    private void setupUserTabs() {
        // Starts from an empty state so the user fragment becomes the only page, and shows the
        // button layout so btn_choose can switch to area picking.
        clearTabs();
        firstTab.setText(defaultTitle);

        activeFragments.add(userAddressFragment);
        tabTitles.add(defaultTitle);

        tabLayout.addTab(firstTab);
        showButtonLayout();
        pagerAdapter.notifyDataSetChanged();
        // The empty id has no effect for the user type, which sends no city id.
        userAddressFragment.loadCities("", new AreaListFragment.LoadCallback() {
            @Override
            public void onSuccess2() {
            }

            @Override
            public void onFailed2() {
                showNetworkError();
            }
        });
    }

    /*切换至区域选择显示*/
    private void setupAreaTabs() {
        clearTabs();
        // commitNow removes the user fragment synchronously, and setting the adapter again makes
        // the pager rebuild its pages from the cleared activeFragments before the province page is
        // added.
        fragmentManager.beginTransaction().remove(userAddressFragment).commitNow();
        viewPager.setAdapter(pagerAdapter);
        firstTab = tabLayout.newTab(); // clearTabs' removeAllTabs resets a removed tab (design 28)
        firstTab.setText(defaultTitle);

        activeFragments.add(provinceFragment);
        tabTitles.add(defaultTitle);
        tabLayout.addTab(firstTab);

        hideButtonLayout();
        pagerAdapter.notifyDataSetChanged();
        // Loads with an empty parent id, whereas deeper levels pass the selected item's id.
        provinceFragment.loadCities("", new AreaListFragment.LoadCallback() {
            @Override
            public void onSuccess2() {
            }

            @Override
            public void onFailed2() {
                showNetworkError();
            }
        });
    }

    private void bindViews(View rootView) {
        contentView = rootView.findViewById(R.id.container);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // There are at most three pages, so keeping two pages on each side keeps every level
        // fragment alive; for example, from the district page at index 2, the province page at
        // index 0 is still in range.
        viewPager.setOffscreenPageLimit(2);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);

        buttonLayout = rootView.findViewById(R.id.layout_btn);
        chooseButton = (Button) rootView.findViewById(R.id.btn_choose);

        chooseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                this.dismiss();
                break;
            case R.id.btn_choose:
                // Switches from the saved-address list to province, city and district picking.
                setupAreaTabs();
                break;
        }
    }

    //隐藏按钮布局
    private void hideButtonLayout() {
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    //显示按钮布局
    private void showButtonLayout() {
        if (buttonLayout.getVisibility() == View.GONE) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    private void adjustLayoutSize() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Integer division runs before the multiply, so a 1000 px tall display gives 1000 / 3 =
        // 333 and then 666 px, about two thirds of the height; the width is the full display
        // width.
        params.height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight() / 3 * 2;
        params.width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        contentView.setLayoutParams(params);
    }

    @Override
    public void onCitySelected(CitySelect areaItem, AreaListFragment fragment) {
        // A saved address finishes at once, using the item's own name as the full name.
        if (fragment.getType().equals(USER_ADDRESS_TYPE)) {
            if (listener != null) {
                listener.onAreaSelected(areaItem, areaItem.getName());
            }
            this.dismiss();
        } else if (fragment.getType().equals(AREA_ADDRESS_TYPE)) {
            // The level is the fragment's position among the pages, so it is 0, 1 or 2 depending
            // on how far the user has drilled down.
            int level = activeFragments.indexOf(fragment);
            // The full name joins the three stored names with '>', for example
            // ProvinceA>CityB>DistrictC.
            if (level == LEVEL_DISTRICT) {
                //已经是三级,直接获取省市区名称，并给出回调
                String areaName = provinceFragment.getSelectedName() + ">"
                        + cityFragment.getSelectedName() + ">"
                        + districtFragment.getSelectedName();
                if (listener != null) {
                    listener.onAreaSelected(areaItem, areaName);
                }
                this.dismiss();
            } else {
                // Worked example: picking a province at level 0 renames tab 0 and its title.
                // removeTabsAfter(0) then drops any city and district pages, titles and tabs, and
                // showNextLevel(1, item) adds the city tab and page and loads them using the
                // province's id.
                TabLayout.Tab currentTab = tabLayout.getTabAt(level);
                currentTab.setText(areaItem.getName());
                tabTitles.set(level, areaItem.getName());
                removeTabsAfter(level);
                showNextLevel(level + 1, areaItem);
            }
        }
    }
    //清除所有Tab和fragment,titles,恢复到直接初始值

    private void clearTabs() {
        // Clears pages and titles together so the adapter count and the titles stay in step.
        activeFragments.clear();
        tabLayout.removeAllTabs();
        tabTitles.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    private void removeTabsAfter(int level) {
        //移除fragment;
        boolean start = false;
        // Keeps every page up to and including the one at level and removes the rest; for example,
        // with three pages and level 0, the city and district pages are removed.
        Iterator<AreaListFragment> fragmentIterator = activeFragments.iterator();
        while (fragmentIterator.hasNext()) {
            AreaListFragment fragment = fragmentIterator.next();
            if (start) {
                fragmentIterator.remove();
            } else {
                if (activeFragments.get(level).equals(fragment)) {
                    start = true;
                }
            }
        }
        //移除titles
        start = false;
        Iterator<String> titleIterator = tabTitles.iterator();
        String title;
        // Applies the same cut to titles by index: titles at indexes 0 to level stay, and later
        // ones are removed.
        int titleIndex = 0;
        while (titleIterator.hasNext()) {
            title = titleIterator.next();
            if (start) {
                titleIterator.remove();
            } else {
                if (titleIndex == level) {
                    start = true;
                }
            }
            titleIndex++;
        }

        //移除tabLayout
        try {
            // Level 2 never reaches this point, because a district pick dismisses the dialog
            // instead.
            if (level == LEVEL_PROVINCE) {
                tabLayout.removeTab(secondTab);
                tabLayout.removeTab(thirdTab);
            } else if (level == LEVEL_CITY) {
                tabLayout.removeTab(thirdTab);
            }
        } catch (Exception ex) {
            //防止选择下一级的时候重复去掉下一级tab
            LogUtils.log("tag", "没有更多的了");
        }
    }

    private void showNextLevel(int level, CitySelect areaItem) {
        // level is 1 or 2 here; the reused Tab for that level is reset to the default title and
        // appended.
        TabLayout.Tab tab = tabs.get(level);
        tab.setText(defaultTitle);
        tabLayout.addTab(tab);
        tabTitles.add(defaultTitle);
        //显示下一级的fragment,然后跳转页面及选中tab的显示
        AreaListFragment fragment = levelFragments.get(level);
        activeFragments.add(fragment);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(level + 1);
        tab.select();
        //加载下一级数据
        fragment.loadCities(areaItem.getId(), new AreaListFragment.LoadCallback() {
            @Override
            public void onSuccess2() {
            }

            @Override
            public void onFailed2() {
                showNetworkError();
            }
        });
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are exactly activeFragments, so each change to that list must be followed by
            // notifyDataSetChanged, as clearTabs and showNextLevel do.
            return activeFragments.get(position);
        }

        @Override
        public int getCount() {
            return activeFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to a fixed label when tabTitles is shorter than the page count.
            return tabTitles.size() > position ? tabTitles.get(position) : "地址";
        }
    }

    private void showNetworkError() {
        // The toast is skipped when FragmentUtils.isFragmentActive reports the dialog inactive.
        if (FragmentUtils.isFragmentActive(this)) {
            ToastUtils.show(getString(R.string.net_connect_fail_text));
        }
    }

    public void setOnAreaSeelctListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions thrown by show are caught and printed, so the caller never sees them.
     */
    public static void show(FragmentManager manager, AreaSelectListener listener) {
        AreaSelectDialog dialog = new AreaSelectDialog();
        dialog.setOnAreaSeelctListener(listener);
        try {
            dialog.show(manager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AreaSelectListener {
        /**
         * Receives CitySelect items, so CitySelect must be a City. fullAreaName is the item's name
         * for saved addresses, or the joined province>city>district names for area picks.
         */
        void onAreaSelected(City selectArea, String fullAreaName);
    }
}
