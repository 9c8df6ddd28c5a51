/*
 * Shows one selectable list of places for the address picker and fetches its contents through
 * ApiImpl.getBuyCitys. The parent calls loadCities with a parent id, and the request's kind
 * depends on this fragment's type. The response refills the cities list in place, and the
 * LoadCallback reports the outcome. A row tap from AreaListAdapter comes back through
 * onCitySelected, which keeps only the tapped item marked and forwards it, together with this
 * fragment, to the CitySelectListener.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.dao.pojo.request.GetBuyCityRequest;
import com.pelranor.o2o.dao.pojo.response.GetCityReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.adapters.AreaListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AreaListFragment extends Fragment implements AreaListAdapter.OnCitySelectListener {
    private static final String TYPE_KEY = "TYPE";
    private static final String PARAM2_KEY = "param2";

    private String type;
    private String secondParam;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Refilled in place by handleCities rather than reassigned, and handed to the adapter once in
     * onCreateView; onCitySelected walks it to clear the old selection.
     */
    private List<CitySelect> cities = new ArrayList<>();
    private AreaListAdapter adapter;
    private View loadingView;
    /**
     * Name of the last tapped row; it stays null until a tap, and getSelectedName turns that into
     * an empty string.
     */
    private String selectedName;

    private CitySelectListener selectListener;

    /**
     * Stores type both on the instance and in the arguments; onCreate reads the arguments back, so
     * the value is also available when the fragment is recreated from its arguments.
     */
    public static AreaListFragment newInstance(String type, String param2) {
        AreaListFragment fragment = new AreaListFragment();
        fragment.setType(type);
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AreaListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE_KEY);
            secondParam = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_area_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyle_view);
        loadingView = rootView.findViewById(R.id.loading);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AreaListAdapter(this, type, cities);
        recyclerView.setAdapter(adapter);
        // The loading view starts out visible, so the list area shows it until the first
        // loadCities result arrives.
        showLoading();
        return rootView;
    }

    @Override
    public void onCitySelected(int position, CitySelect areaItem) {
        // Clears the flag on every row first, so only the tapped item keeps select 1; for example,
        // tapping row 3 after row 1 leaves just row 3 marked.
        for (CitySelect city : cities) {
            city.setSelect(0);
        }
        areaItem.setSelect(1);
        this.selectedName = areaItem.getName();
        adapter.notifyDataSetChanged();

        if (selectListener != null) {
            // Passes this fragment along so the listener can tell which list, the user list or a
            // given area level, the tap came from.
            selectListener.onCitySelected(areaItem, this);
        }
    }

    /**
     * typeId is the parent area's id and is used only for the area type; type must be non-null
     * here because equals is called on it.
     */
    public void loadCities(String typeId, final LoadCallback callback) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        GetBuyCityRequest request = new GetBuyCityRequest();
        // The user-address list asks for type USER with the logged-in user's id (empty when logged
        // out) and no city id; every other type asks for CITY entries under typeId.
        if (type.equals(AreaSelectDialog.USER_ADDRESS_TYPE)) {
            request.setType("USER");
            request.setCityId("");
            if (User.isLoginStatus()) {
                request.setUid(User.userInfo.getId());
            } else {
                request.setUid("");
            }
        } else {
            request.setType("CITY");
            request.setUid("");
            request.setCityId(typeId);
        }

        // The list is hidden and the loading view shown until a callback arrives; on failure only
        // the loading view is hidden, so the list stays hidden.
        hideRecycler();
        showLoading();

        ApiImpl.getInstance().getBuyCitys(request, new CallBack() {
            @Override
            public void onSuccess(Object result, ResponseData responseData, String message) {
                handleCities((GetCityReponse) result, responseData, message);
            }

            @Override
            public void onNetWorkFailed(retrofit2.Call errorType, Throwable error, String errorMessage) {
                // Results are dropped, and the LoadCallback is not called, when
                // FragmentUtils.isFragmentActive reports this fragment inactive.
                if (FragmentUtils.isFragmentActive(AreaListFragment.this)) {
                    hideLoading();
                    callback.onFailed2();
                }
            }

            @Override
            public void onFailed(String message, ResponseData responseData) {
                if (FragmentUtils.isFragmentActive(AreaListFragment.this)) {
                    hideLoading();
                    callback.onFailed2();
                }
            }

            public void handleCities(GetCityReponse result, ResponseData<GetCityReponse> response, String msg) {
                if (FragmentUtils.isFragmentActive(AreaListFragment.this)) {
                    hideLoading();
                    cities.clear();
                    // A null result or a null item list leaves cities empty but still counts as
                    // success.
                    if (result != null && result.getItems() != null) {
                        cities.addAll(result.getItems());
                    }
                    adapter.notifyDataSetChanged();
                    showRecycler();
                    callback.onSuccess2();
                }
            }
        });
    }

    private void showRecycler() {
        // These helpers only switch between VISIBLE and GONE, and a view set INVISIBLE elsewhere
        // is left alone. Their null checks let loadCities run before onCreateView has bound the
        // views.
        if (recyclerView != null && recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRecycler() {
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public interface LoadCallback {
        void onSuccess2();

        void onFailed2();
    }

    public interface CitySelectListener {
        void onCitySelected(CitySelect areaItem, AreaListFragment fragment);
    }

    public void setListener(CitySelectListener listener) {
        this.selectListener = listener;
    }

    public String getType() {
        return type;
    }

    public String getSelectedName() {
        return TextUtils.isEmpty(selectedName) ? "" : selectedName;
    }
}
