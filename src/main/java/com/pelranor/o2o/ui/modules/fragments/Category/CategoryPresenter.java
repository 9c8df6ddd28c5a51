/*
 * Loads category-screen data through the Api and reshapes it into flat row lists for a list
 * adapter. Each request goes through a CallBack whose success, failure and network-failure
 * branches all report to one CategoryContentView method. A report is skipped when the view is no
 * longer attached, and failures report null. loadSimilarGoods starts the child-category and
 * similar-goods requests together, so the view gets two separate callbacks. wrapCategories and
 * wrapGoods turn responses into a header row followed by rows of at most three entries.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.Api;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.WrapCategoryContent;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.request.GetSimilarGoodsRequest;
import com.pelranor.o2o.dao.pojo.request.IdRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.CategoryReponse;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.base.BasePresenter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryContentView> {
    /**
     * Only wrapGoods reads this, to load a string resource; it stays null with the one-argument
     * constructor.
     */
    private Context context;

    public CategoryPresenter(Api api) {
        super(api);
    }

    public CategoryPresenter(Api api,Context context) {
        super(api);
        this.context = context;
    }

    @Override
    public void start() {

    }

    /**
     * Forwards the tap unchanged to the view, which decides what the clicked category does.
     */
    public void handleClick(View v){
        getView().onCategoryClick(v);
    }

    /**
     * 填充数据
     **/
    public void loadSimilarGoods(GetSimilarGoodsRequest request,String parentId){
        // Both requests start one after the other without waiting for each other. The child
        // categories are keyed by parentId, while the goods use the request's own category id.
        loadChildCategory(parentId);
        requestSimilarGoods(request);
    }

    /**
     * 加载相似商品
     */
    private void requestSimilarGoods(final GetSimilarGoodsRequest request){
        getApi().getSimilarGoods(request, new CallBack<BaseListReponse<GoodsReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<GoodsReponse> result, ResponseData<BaseListReponse<GoodsReponse>> responseData, String message) {
                // The requested category id is filled in only when the server left it empty, so
                // the result always carries the category it was asked for.
                if(result != null && TextUtils.isEmpty(result.getCategoryId()))
                    result.setCategoryId(request.getCategoryId());
                // The view may have been detached while the request was in flight, and then
                // nothing is shown.
                if(isViewAttached())
                    getView().showSimilarGoods(result);
            }

            @Override
            public void onFailed(String msg, ResponseData<BaseListReponse<GoodsReponse>> responseData) {
                // Server-reported failure and network failure both send null, so showSimilarGoods
                // must accept null.
                if(isViewAttached())
                    getView().showSimilarGoods(null);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if(isViewAttached())
                    getView().showSimilarGoods(null);
            }
        });
    }

    /**
     * 加载原始分类
     */
    public void loadOriginalCategory(){
        // On success the result is passed through unchanged, even if it is null.
        getApi().getOriginalCategory(new CallBack<BaseListReponse<Category>>() {
            @Override
            public void onSuccess(BaseListReponse<Category> result, ResponseData<BaseListReponse<Category>> responseData, String message) {
                if(isViewAttached())
                    getView().showOriginalCategories(result);
            }

            @Override
            public void onFailed(String msg, ResponseData<BaseListReponse<Category>> responseData) {
                if(isViewAttached())
                    getView().showOriginalCategories(null);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if(isViewAttached())
                    getView().showOriginalCategories(null);
            }
        });
    }

    /**
     * The id is kept in the IdRequest so the success branch can stamp it onto a result that lacks
     * a category id.
     */
    private void loadChildCategory(final String catyId){
        final IdRequest idRequest = new IdRequest();
        idRequest.setId(catyId);
        getApi().getChildCateGory(idRequest, new CallBack<BaseListReponse<CategoryReponse>>() {
            @Override
            public void onSuccess(BaseListReponse<CategoryReponse> result, ResponseData<BaseListReponse<CategoryReponse>> responseData, String message) {
                if(result != null && TextUtils.isEmpty(result.getCategoryId()))
                    result.setCategoryId(idRequest.getId());
                if(isViewAttached())
                    getView().showChildCategories( result);
            }

            @Override
            public void onFailed(String msg, ResponseData<BaseListReponse<CategoryReponse>> responseData) {
                if(isViewAttached())
                    getView().showChildCategories(null);
            }

            @Override
            public void onNetWorkFailed(Call type, Throwable throwable, String msg) {
                if(isViewAttached())
                    getView().showChildCategories(null);
            }
        });
    }

    // 包装分类
    public List<WrapCategoryContent> wrapCategories(List<CategoryReponse> categoryReponses){
        // Stays null for a null or empty input, so callers must handle a null return.
        List<WrapCategoryContent> result = null;
        if(categoryReponses != null && categoryReponses.size() >= 1) {
            result = new ArrayList<>();
            // Declared outside the loop, but always empty when a new response starts, because the
            // trailing flush below replaces it with a fresh list.
            List<Category> categories = new ArrayList<>();
            for (CategoryReponse categoryReponse : categoryReponses) {
                List<Category> list = categoryReponse.getItems();
                WrapCategoryContent item1 = new WrapCategoryContent();
                item1.setLabelName(categoryReponse.getCategoryName());
                // View type 4 marks a header row carrying the parent category's name.
                item1.setViewType(4);
                result.add(item1);
                WrapCategoryContent item2 = new WrapCategoryContent();
                // i is the number of items in the current row plus one, so it reaches 4 after
                // three items and the fourth item first flushes the row. Example: items a,b,c,d,e
                // give rows [a,b,c] and [d,e].
                int i = 1;
                for (Category c : list) {
                    if (i % 4 == 0) {
                        item2.setCateGories(categories);
                        item2.setViewType(2);
                        result.add(item2);
                        // A new list is required because item2 keeps a reference to the old one;
                        // reusing it would make every row share the same entries.
                        categories = new ArrayList<>();
                        item2 = new WrapCategoryContent();
                        i = 1;
                    }
                    categories.add(c);
                    i++;
                }
                // Flushes the last row, whether partial or full; a response with no items adds
                // only its header.
                if (categories.size() > 0) {
                    item2.setCateGories(categories);
                    item2.setViewType(2);
                    result.add(item2);
                    categories = new ArrayList<>();
                }
            }
        }
        return result;
    }

    public List<WrapCategoryContent> wrapGoods(List<GoodsReponse> goodsReponses){
        // An empty list returns null rather than a header with no rows.
        if(goodsReponses.size() < 1)
            return null;
        List<WrapCategoryContent> result = new ArrayList<>();
        WrapCategoryContent item1 = new WrapCategoryContent();
        item1.setViewType(4);
        // Needs the context passed to the two-argument constructor.
        item1.setLabelName(context.getResources().getString(R.string.second_category_fragment_similar));
        result.add(item1);
        List<GoodsReponse> reponses = new ArrayList<>();
        WrapCategoryContent item2 = new WrapCategoryContent();
        // Uses the same three-per-row grouping as wrapCategories, with view type 3 for goods rows
        // and one header for the whole list.
        int i = 1;
        for(GoodsReponse reponse : goodsReponses){
            if(i%4 == 0){
                item2.setGoodses(reponses);
                item2.setViewType(3);
                result.add(item2);
                reponses = new ArrayList<>();
                item2 = new WrapCategoryContent();
                i = 1;
            }
            reponses.add(reponse);
            i++;
        }
        if(reponses.size() > 0){
            item2.setGoodses(reponses);
            item2.setViewType(3);
            result.add(item2);
            reponses = new ArrayList<>();
        }

        return result;
    }
}
