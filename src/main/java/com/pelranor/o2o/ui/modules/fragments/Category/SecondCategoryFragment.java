package com.pelranor.o2o.ui.modules.fragments.Category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.pojo.WrapCategoryContent;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.CategoryReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.utils.LocalDataCache;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类: the top-level categories on the left (cached under categoryKey until the main screen
 * closes); on the right the selected one's sub-categories and its similar goods.
 */
public class SecondCategoryFragment extends Fragment implements CategoryContentView {

    public static final String categoryKey = "SECOND_CATEGORY_ORIGINAL";
    private static final int SIMILAR_GOODS_COUNT = 9;

    private CategoryPresenter presenter;
    private ListView categoryList;
    private CategoryAdapter categoryAdapter;
    private SecondCategoryRecyclerAdapter contentAdapter;
    private List<Category> categories = new ArrayList<>();
    private List<WrapCategoryContent> childRows = new ArrayList<>();
    private List<WrapCategoryContent> goodsRows = new ArrayList<>();
    private List<WrapCategoryContent> contents = new ArrayList<>();
    private Category selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second_category, container, false);
        categoryList = (ListView) rootView.findViewById(R.id.second_category_list);
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.handleClick(view);
            }
        });
        RecyclerView content = (RecyclerView) rootView.findViewById(R.id.second_category_content);
        content.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentAdapter = new SecondCategoryRecyclerAdapter(getActivity(), contents);
        content.setAdapter(contentAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new CategoryPresenter(ApiImpl.getInstance(), getActivity());
        presenter.attachView(this);
        List<Category> cached = new LocalDataCache().getCategories(categoryKey);
        if (cached != null) {
            showCategories(cached);
        } else {
            presenter.loadOriginalCategory();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 上次加载失败时, 再次进入分类页重新加载
        if (!hidden && categories.isEmpty() && presenter != null) {
            presenter.loadOriginalCategory();
        }
    }

    @Override
    public void showOriginalCategories(BaseListReponse<Category> reponse) {
        if (reponse == null || reponse.getItems() == null) {
            return;
        }
        new LocalDataCache().saveCategories(categoryKey, reponse.getItems());
        showCategories(reponse.getItems());
    }

    private void showCategories(List<Category> list) {
        categories.clear();
        categories.addAll(list);
        if (!categories.isEmpty()) {
            selectCategory(categories.get(0));
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private void selectCategory(Category category) {
        for (Category c : categories) {
            c.setCheck(c == category);
        }
        selected = category;
        childRows.clear();
        goodsRows.clear();
        showContents();
        GetSimilarGoodsRequest request = new GetSimilarGoodsRequest();
        request.setCategoryId(category.getId());
        request.setCityId(User.getAddressInstance().getPriorityCityId());
        request.setPage(1);
        request.setPageSize(SIMILAR_GOODS_COUNT);
        presenter.loadSimilarGoods(request, category.getId());
    }

    @Override
    public void onCategoryClick(View v) {
        Category category = categories.get(categoryList.getPositionForView(v));
        if (category != selected) {
            selectCategory(category);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChildCategories(BaseListReponse<CategoryReponse> reponse) {
        // 只显示当前选中分类的结果
        if (reponse == null || selected == null || !selected.getId().equals(reponse.getCategoryId())) {
            return;
        }
        List<WrapCategoryContent> rows = presenter.wrapCategories(reponse.getItems());
        if (rows != null) {
            childRows.addAll(rows);
        }
        showContents();
    }

    @Override
    public void showSimilarGoods(BaseListReponse<GoodsReponse> reponse) {
        if (reponse == null || reponse.getItems() == null || selected == null
                || !selected.getId().equals(reponse.getCategoryId())) {
            return;
        }
        List<WrapCategoryContent> rows = presenter.wrapGoods(reponse.getItems());
        if (rows != null) {
            goodsRows.addAll(rows);
        }
        showContents();
    }

    private void showContents() {
        contents.clear();
        contents.addAll(childRows);
        contents.addAll(goodsRows);
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void getApi() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
