/*
 * Hosts three child fragments in one container and swaps which one is visible as a list load
 * progresses. The list fragment drives the switching through the DmcListListener calls
 * showLoading, showList and showReload. The reload fragment's button calls onReload, which shows
 * the loading page and asks the list to refresh. All three are created in onCreate and attached,
 * hidden, in onActivityCreated.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;

/**
 * DmcFragment,仅管理Fragment显示，对三个Fragment进行切换
 */
public class DmcFragment extends Fragment implements DmcListFragment.DmcListListener,ReloadDataFragment.OnReloadButtonClickListener {

    private DmcListFragment listFragment;
    private ReloadDataFragment reloadFragment;
    private LoadingFragment loadingFragment;

    public static DmcFragment newInstance() {
        DmcFragment fragment = new DmcFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here with their listeners already wired, so callbacks work as soon as the
        // children are attached.
        listFragment = DmcListFragment.newInstance();
        reloadFragment = ReloadDataFragment.newInstance("","");
        loadingFragment = new LoadingFragment();
        listFragment.setOnFragmentListener(this);
        reloadFragment.setOnReloadButtonClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dmc, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three are attached in one transaction and left hidden, so nothing shows until the
        // list fragment calls one of the show methods.
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, loadingFragment)
                .add(R.id.container, reloadFragment)
                .add(R.id.container, listFragment)
                .hide(loadingFragment)
                .hide(reloadFragment)
                .hide(listFragment)
                .commit();
    }

    @Override
    public void showLoading() {
        if (FragmentUtils.isFragmentActive(this)) {
            // Shows the loading page without hiding the others. commitAllowingStateLoss lets the
            // switch go through even after state is saved, at the risk of it not being restored.
            getChildFragmentManager().beginTransaction().show(loadingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showList() {
        if (FragmentUtils.isFragmentActive(this)) {
            getChildFragmentManager().beginTransaction().show(listFragment).hide(loadingFragment).hide(reloadFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showReload() {
        if (FragmentUtils.isFragmentActive(this)) {
            getChildFragmentManager().beginTransaction().show(reloadFragment).hide(loadingFragment).hide(listFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onReload() {
        if (FragmentUtils.isFragmentActive(this)) {
            getChildFragmentManager().beginTransaction().show(loadingFragment).hide(reloadFragment).hide(listFragment).commitAllowingStateLoss();
            // The loading page is shown before refresh, so the list's later callback replaces it
            // with either the list or the reload page.
            listFragment.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }
}
