/*
 * Shows a bottom dialog in which the user picks an address level by level: each tab holds one
 * chosen level, and the list below shows the choices for the selected tab. Selecting a tab
 * requests the children of the city chosen on the tab before it, or the top level for the first
 * tab. Picking a row records it in selectedCities, renames and trims the tabs, and selects the
 * next tab, which starts the next request. When a request returns no rows for a normal pick, the
 * chain is complete: the listener gets the last city, the joined names and the chosen list, and
 * the dialog closes. Given an initial id, the dialog first loads that address's chain and rebuilds
 * the tabs from it.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.dao.pojo.request.GetCityAdressRequest;
import com.pelranor.o2o.dao.pojo.response.GetCityAdressReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's row callback, so the adapter reports picks to onAreaSelected; the
 * caller gets the result only through the listener set before the dialog is shown.
 */
public class NewSelectDeliveryAddressDialog extends DialogFragment implements View.OnClickListener, NewSelectDeliveryAddressAdapter.OnAreaSelectListener {

    private View container;

    private ImageButton closeButton;

    private TabLayout tabLayout;

    /**
     * Receives the finished chain; it must be set before a pick can end the chain, since
     * onCityAddressLoaded calls it directly.
     */
    private OnAddressSelectListener addressListener;

    private TabLayout.Tab firstTab;

    private TabLayout.Tab secondTab;
    private TabLayout.Tab thirdTab;
    /**
     * Prompt text shown on the tab that is waiting for the next choice.
     */
    private String defaultTabText = "请选择";
    private int screenHeight;
    private int screenWidth;

    public static final String USER_ADDRESS_TYPE = "TYPE_USER_ADDRESS";
    public static final String AREA_ADDRESS_TYPE = "TYPE_AREA_ADDRESS";


    private NewSelectDeliveryAddressAdapter adapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Rows for the selected tab; each successful load clears and refills this list and hands it to
     * the adapter.
     */
    private List<CitySelect> areas;

    private List<TabLayout.Tab> tabs;

    private List<String> tabNames;

    /**
     * Unit reported by the latest list response; it is stamped on every row, so a picked city
     * carries the unit to send when its children are requested later.
     */
    private String unit;

    /**
     * Id of an address to open with, set only by showDialog; when non-empty, the dialog starts
     * from that address's chain instead of blank tabs.
     */
    private String initialId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a shown dialog without its listener and initial id, so a restored
        // one closes; the region row opens a new one.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_select_delivery_address, container, false);

        initViews(view);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bottom-aligned window that spans the full width, so the panel sits along the lower
        // edge of the screen.
        final Dialog dialog = new Dialog(getActivity(), R.style.AdressSelectDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adjustLayoutHeight();

        // Runs here, where the views and the activity both exist; either branch ends in a tab
        // selection, and that selection fires the first list request.
        if (!TextUtils.isEmpty(initialId)) {
            loadAddressDetail(initialId);
        } else {
            initTabs();
        }
    }

    /**
     * 调整弹出框的高度
     */
    private void adjustLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Integer math: on a 1920-pixel display this gives 1920 / 3 * 2 = 1280 pixels.
        layoutParams.height = height / 3 * 2;
        layoutParams.width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        container.setLayoutParams(layoutParams);
    }

    /**
     * Index of the selected tab; it is also the index in selectedCities of the level whose choices
     * are listed.
     */
    int currentPosition;
    /**
     * 标志是否点击收货地址来获取的地址内容
     */
    boolean addressLoaded = false;

    private CitySelect selectedCity;

    /**
     * Cities chosen so far, one per level from the top; entry i belongs to tab i.
     */
    private List<CitySelect> selectedCities;

    private void initViews(View view) {
        container = view.findViewById(R.id.container);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_address);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        closeButton = (ImageButton) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                currentPosition = position;
                LogUtils.log("selectdialog", "ontabselected-onslect--position=" + position + "-----currentPosition----=" + currentPosition);
                // Tab p lists the children of the city chosen on tab p - 1. For example, with [A,
                // B] chosen, tab 2 loads B's children using B's id and unit. Tab 0, or a tab
                // beyond the chosen ones, sends an empty id and unit, which loads the top level.
                if (selectedCities != null && selectedCities.size() > 0 && selectedCities.size() >= position && position > 0) {
                    loadCityAddress(selectedCities.get(position - 1).getId(), selectedCities.get(position - 1).getUnit());
                } else {
                    loadCityAddress("", "");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.recyle_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // areas may still be null at this point; onCityAddressLoaded later assigns the filled list
        // to the adapter.
        adapter = new NewSelectDeliveryAddressAdapter(this, AREA_ADDRESS_TYPE, areas);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_ONE = 1;

    private static final int LEVEL_ZERO = 0;


    private void loadAddressDetail(final String id) {
        GetCityAdressRequest request = new GetCityAdressRequest();
        request.setId(id);
        // Every outcome goes to onAddressDetailLoaded, with failures passed as null, so the
        // fallback to blank tabs is handled in one place.
        ApiImpl.getInstance().getAddressDetail(request, new CallBack() {
                    @Override
                    public void onSuccess(Object o, ResponseData responseData, String responseId) {
                        GetCityAdressReponse reponse = (GetCityAdressReponse) o;
                        onAddressDetailLoaded(reponse);
                    }

                    @Override
                    public void onFailed(String error, ResponseData responseData) {
                        onAddressDetailLoaded(null);
                    }

                    @Override
                    public void onNetWorkFailed(Call errorType, Throwable e, String requestId) {
                        onAddressDetailLoaded(null);
                    }
                }
        );
    }

    private void onAddressDetailLoaded(GetCityAdressReponse reponse) {
        // A dialog closed before the answer came has no tabs to build.
        if (!isAdded()) {
            return;
        }
        // The items are the address chain from the top level down. Tab i is renamed or added for
        // item i without being selected, so no list request fires until the last tab is selected
        // below.
        if (reponse != null && reponse.getItems() != null && reponse.getItems().size() > 0) {
            if (selectedCities == null) {
                selectedCities = new ArrayList<>();
            }
            selectedCities.clear();
            selectedCities.addAll(reponse.getItems());

            if (selectedCities != null) {
                final int count = selectedCities.size();
                for (int i = 0; i < count; i++) {
                    if (tabLayout.getTabCount() > i) {
                        tabLayout.getTabAt(i).setText(selectedCities.get(i).getName());
                    } else {
                        tabLayout.addTab(tabLayout.newTab().setText(selectedCities.get(i).getName()), false);
                    }
                }
                selectedCity = selectedCities.get(count - 1);
                // Set before select(), so the list response for that tab is treated as a check of
                // the restored address rather than as a finished pick.
                addressLoaded = true;
                tabLayout.getTabAt(count - 1).select();
                // Posted so the scroll runs after the tabs are laid out. Each tab is taken as 90dp
                // wide, so with 3 levels at density 3 the layout scrolls 270 * 2 = 540 pixels.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                            tabLayout.scrollTo(offset * (count - 1), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {//无内容
            com.pelranor.o2o.utils.ToastUtils.show(MyApplication.getAppContext().getResources().getString(R.string.update_address_get_no_content));
            // Falls back to the three blank tabs; this also happens on request or network failure,
            // since those pass null.
            initTabs();
        }
    }


    private void initTabs() {
        tabs = new ArrayList<>();
        tabNames = new ArrayList<>();

        firstTab = tabLayout.newTab();
        firstTab.setText(defaultTabText);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        int index = screenWidth / 4;

        // Adding the first tab to the empty layout selects it, which fires onTabSelected at
        // position 0 and loads the top level; the two blank tabs keep their places until picks
        // fill them.
        tabLayout.addTab(firstTab);
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
    }

    public void loadCityAddress(String id, String unit) {
        GetCityAdressRequest request = new GetCityAdressRequest();
        request.setId(id);
        request.setUnit(unit);
        // The response is applied against currentPosition as it stands when the response arrives,
        // not when the request was sent.
        ApiImpl.getInstance().getCityAdress(request, new CallBack() {
                    @Override
                    public void onSuccess(Object o, ResponseData responseData, String responseId) {
                        GetCityAdressReponse reponse = (GetCityAdressReponse) o;
                        onCityAddressLoaded(reponse);
                    }

                    @Override
                    public void onFailed(String error, ResponseData responseData) {
                        onCityAddressLoaded(null);
                    }

                    @Override
                    public void onNetWorkFailed(Call errorType, Throwable e, String requestId) {
                        onCityAddressLoaded(null);
                    }
                }
        );
    }

    private void onCityAddressLoaded(GetCityAdressReponse reponse) {
        if (reponse != null && reponse.getItems() != null && reponse.getItems().size() > 0) {
            if (areas == null) {
                areas = new ArrayList<>();
            }
            areas.clear();
            unit = reponse.getUnit();
            areas.addAll(reponse.getItems());
            CitySelect citySelect = null;
            // The row matching the city already chosen at this level is flagged with setSelect(1),
            // so going back to a tab shows the earlier pick.
            if (selectedCities != null && selectedCities.size() > currentPosition) {
                citySelect = selectedCities.get(currentPosition);
            }
            for (int i = 0; i < areas.size(); i++) {
                areas.get(i).setUnit(unit);
                if (citySelect != null && areas.get(i).getId().equals(citySelect.getId())) {
                    areas.get(i).setSelect(1);
                }
            }

            adapter.areas = this.areas;
            adapter.notifyDataSetChanged();
            showList();
        } else if (reponse != null && (reponse.getItems() == null || reponse.getItems().size() == 0)) { //如果不能往下跳转了
            // With addressLoaded set, an empty list for the restored address's last level clears
            // the chain and resets to a single prompt tab; adding that tab to the emptied layout
            // selects it and loads the top level.
            if (addressLoaded) {
                selectedCities.clear();
                tabLayout.removeAllTabs();
                selectedCity = null;
                tabLayout.addTab(tabLayout.newTab().setText(defaultTabText));
                tabLayout.getTabAt(0).select();

                com.pelranor.o2o.utils.ToastUtils.show(MyApplication.getAppResources().getString(R.string.delivery_item_modify_address_lose_effect));
            } else {
                // Otherwise the city just picked has no children, so the chain is complete: it is
                // reported with the joined names and the dialog closes.
                addressListener.onAddressSelected(selectedCity, getSelectedAddressName(), selectedCities);
                dismiss();
            }
        } else { //不显示界面
            hideList();
        }
        // Cleared after every response, so only the first list response after a restore gets the
        // special handling above.
        addressLoaded = false;
    }

    /**
     * Joins the chosen names with no separator, so X, Y and Z give "XYZ"; the result is empty when
     * nothing has been chosen.
     */
    public String getSelectedAddressName() {
        StringBuilder builder = new StringBuilder();

        if (selectedCities != null) {
            for (int i = 0; i < selectedCities.size(); i++) {
                builder.append(selectedCities.get(i).getName());
            }
        }
        return builder.toString();
    }

    public void setOnAddressSelectListener(OnAddressSelectListener addressSelectListener) {
        this.addressListener = addressSelectListener;
    }


    private void showList() {
        if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called while the next level is loading and when a request fails, so the list does not show
     * the previous level's rows.
     */
    private void hideList() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAreaSelected(int position, CitySelect city) {
        LogUtils.log("selectdialog", "onAreaSelectListener------dadfa--" + currentPosition);


        this.selectedCity = city;
        if (selectedCities == null) {
            selectedCities = new ArrayList<>();
        }

        boolean addedForItem = false;
        // A pick on an earlier tab replaces that level and drops every deeper one: with [A, B, C]
        // chosen and currentPosition 1, choosing D leaves [A, D].
        if (selectedCities.size() > currentPosition) {
            addedForItem = true;
            selectedCities.remove(currentPosition);
            selectedCities.add(currentPosition, city);

            int size = selectedCities.size();

            // size is fixed before the loop and each removal is at currentPosition + 1, so the
            // loop deletes exactly the entries after the replaced one.
            for (int i = currentPosition + 1; i < size; i++) {
                selectedCities.remove(currentPosition + 1);
            }

        } else {
            selectedCities.add(city);
        }


        // The tab after the pick becomes the prompt. Deeper tabs are removed when an earlier level
        // was replaced, and a prompt tab is appended when the pick was on the last tab.
        if (currentPosition < tabLayout.getTabCount()) {
            tabLayout.getTabAt(currentPosition).setText(city.getName());
            if (currentPosition + 1 < tabLayout.getTabCount()) {
                tabLayout.getTabAt(currentPosition + 1).setText(defaultTabText);
                if (addedForItem) {
                    if (currentPosition + 2 <= tabLayout.getTabCount()) {
                        int size = tabLayout.getTabCount();
                        for (int i = currentPosition + 2; i < size; i++) {
                            tabLayout.removeTabAt(currentPosition + 2);
                        }
                    }
                }

            } else {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(defaultTabText);
                tabLayout.addTab(tab);
            }
        }
        // Selecting the next tab fires onTabSelected, which requests the children of the city just
        // picked; the list stays hidden until that response arrives.
        tabLayout.getTabAt(currentPosition + 1).select();
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
                    tabLayout.scrollTo(offset * (currentPosition + 1), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hideList();

    }

    /**
     * The listener and initial id are set on the instance, not passed as arguments, so they last
     * only as long as this object. An exception from show is printed, and no dialog appears.
     */
    public static void showDialog(FragmentManager manager, String selId, OnAddressSelectListener onAddressSelectListener) {
        NewSelectDeliveryAddressDialog dialog = new NewSelectDeliveryAddressDialog();
        dialog.setOnAddressSelectListener(onAddressSelectListener);
        dialog.initialId = selId;
        try {
            dialog.show(manager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * city is the last chosen level, fullAddressName the joined names of all levels, and
     * citySelectList the chosen levels in order from the top.
     */
    public interface OnAddressSelectListener {
        void onAddressSelected(City city, String fullAddressName, List<CitySelect> citySelectList);
    }
}
