/*
 * Shows a category page as one mixed RecyclerView list built from WrapCategoryContent entries. The
 * entries are section labels, similar-item labels, rows of up to three sub-categories, and rows of
 * up to three goods. An entry's own view type picks both the holder that is created and the bind
 * method that is used, so its type and its data must agree. Category cells open
 * NewCategoryListActivity for that category, and goods cells open the goods detail screen, which
 * needs the context to be an O2OMainActivity. Category rows and goods rows share one three-cell
 * layout, and cells beyond a row's item count are hidden but keep their space.
 */
package com.pelranor.o2o.ui.modules.fragments.Category;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.WrapCategoryContent;
import com.pelranor.o2o.dao.pojo.new_system.Category;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.ui.modules.activities.new_goods_detail.GoodsDetailActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.utils.ImageUrlUtils;

import java.util.List;

public class SecondCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getViewType on each WrapCategoryContent is expected to return one of these
     * four.
     */
    public static final int TYPE_LABEL = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_GOODS = 3;
    public static final int TYPE_SIMILAR_LABEL = 4;

    Context context;
    LayoutInflater inflater;
    /**
     * Public and read on every adapter call, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<WrapCategoryContent> contents;

    public SecondCategoryRecyclerAdapter(Context context, List<WrapCategoryContent> contents) {
        this.context = context;
        this.contents = contents;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false, because RecyclerView attaches the view
        // itself.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LABEL:
                holder = new LabelViewHolder(inflater.inflate(R.layout.item_category_fragment_content_label, parent, false));
                break;
            case TYPE_CATEGORY:
                holder = new CategoryRowViewHolder(inflater.inflate(R.layout.item_category_fragment_content, parent, false));
                break;
            case TYPE_SIMILAR_LABEL:
                holder = new SimilarLabelViewHolder(inflater.inflate(R.layout.item_category_fragment_content_label_similar, parent, false));
                break;
            // TYPE_GOODS and any unrecognised type both get a goods holder.
            case TYPE_GOODS:
            default:
                holder = new GoodsViewHolder(inflater.inflate(R.layout.item_category_fragment_content, parent, false));
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created for getItemViewType at this position, which reads the same entry,
        // so the casts below match as long as the entry's type does not change in between.
        WrapCategoryContent content = contents.get(position);
        // A type outside the four constants binds nothing, and the recycled holder keeps its old
        // content.
        switch (content.getViewType()) {
            case TYPE_LABEL: {
                bindLabel((LabelViewHolder) holder, content);
                break;
            }
            case TYPE_CATEGORY: {
                bindCategoryRow((CategoryRowViewHolder) holder, content);
                break;
            }
            case TYPE_SIMILAR_LABEL: {
                bindSimilarLabel((SimilarLabelViewHolder) holder, content);
                break;
            }
            case TYPE_GOODS: {
                bindGoodsRow((GoodsViewHolder) holder, content);
                break;
            }
        }
    }

    private void bindLabel(LabelViewHolder labelHolder, WrapCategoryContent content) {
        labelHolder.label.setText(content.getLabelName());
    }

    /**
     * A null or empty category list leaves the row untouched. A list of more than three binds only
     * the first cell and leaves the visibilities as they were.
     */
    private void bindCategoryRow(CategoryRowViewHolder rowHolder, WrapCategoryContent content) {
        List<Category> categories = content.getCateGories();
        if (categories != null && categories.size() > 0) {
            bindCategory(rowHolder.firstContainer, rowHolder.firstImage, rowHolder.firstLabel, categories.get(0));
            switch (categories.size()) {
                case 1: {
                    rowHolder.firstContainer.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, keeps the cell's space, so a short row stays aligned
                    // with full rows.
                    rowHolder.secondContainer.setVisibility(View.INVISIBLE);
                    rowHolder.thirdContainer.setVisibility(View.INVISIBLE);
                    break;
                }
                case 2: {
                    bindCategory(rowHolder.secondContainer, rowHolder.secondImage, rowHolder.secondLabel, categories.get(1));
                    rowHolder.firstContainer.setVisibility(View.VISIBLE);
                    rowHolder.secondContainer.setVisibility(View.VISIBLE);
                    rowHolder.thirdContainer.setVisibility(View.INVISIBLE);
                    break;
                }

                case 3: {
                    bindCategory(rowHolder.secondContainer, rowHolder.secondImage, rowHolder.secondLabel, categories.get(1));
                    bindCategory(rowHolder.thirdContainer, rowHolder.thirdImage, rowHolder.thirdLabel, categories.get(2));
                    rowHolder.firstContainer.setVisibility(View.VISIBLE);
                    rowHolder.secondContainer.setVisibility(View.VISIBLE);
                    rowHolder.thirdContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Binds one category cell: the sized image, the alias name, the secondary text colour, and a
     * click that opens NewCategoryListActivity with the category's id and alias name.
     */
    private void bindCategory(View container, SimpleDraweeView image, TextView label, final Category category) {
        image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(category.getImgPath(), 8)));
        label.setText(category.getAliasName());
        label.setTextColor( context.getResources().getColor(R.color.text_secondary_color));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCategoryListActivity.start(context, category.getId(), category.getAliasName());
            }
        });
    }

    private void bindSimilarLabel(SimilarLabelViewHolder labelHolder, WrapCategoryContent content) {
        labelHolder.label.setText(content.getLabelName());
    }

    /**
     * Unlike a category row, the goods list is used without a null check. Sizes other than one to
     * three bind no cell and leave the row's previous content and visibility.
     */
    private void bindGoodsRow(GoodsViewHolder rowHolder, WrapCategoryContent content) {
        final List<GoodsReponse> goodsList = content.getGoodses();
        switch (goodsList.size()) {
            case 1: {
                bindGoods(rowHolder.firstContainer, rowHolder.firstImage, rowHolder.firstName,rowHolder.firstOrigin,  goodsList.get(0));
                rowHolder.firstContainer.setVisibility(View.VISIBLE);
                rowHolder.secondContainer.setVisibility(View.INVISIBLE);
                rowHolder.thirdContainer.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                bindGoods(rowHolder.firstContainer, rowHolder.firstImage, rowHolder.firstName,rowHolder.firstOrigin,   goodsList.get(0));
                bindGoods(rowHolder.secondContainer, rowHolder.secondImage, rowHolder.secondName,rowHolder.secondOrigin,   goodsList.get(1));
                rowHolder.firstContainer.setVisibility(View.VISIBLE);
                rowHolder.secondContainer.setVisibility(View.VISIBLE);
                rowHolder.thirdContainer.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                bindGoods(rowHolder.firstContainer, rowHolder.firstImage, rowHolder.firstName, rowHolder.firstOrigin, goodsList.get(0));
                bindGoods(rowHolder.secondContainer, rowHolder.secondImage, rowHolder.secondName,rowHolder.secondOrigin,  goodsList.get(1));
                bindGoods(rowHolder.thirdContainer, rowHolder.thirdImage, rowHolder.thirdName,rowHolder.thirdOrigin,  goodsList.get(2));
                rowHolder.firstContainer.setVisibility(View.VISIBLE);
                rowHolder.secondContainer.setVisibility(View.VISIBLE);
                rowHolder.thirdContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Puts the discount price in the name view and the original price in the origin view, which
     * the holder strikes through. Each price gets a ¥ prefix.
     */
    private void bindGoods(View container, SimpleDraweeView image, TextView name, TextView origin,  final GoodsReponse goods) {
        image.setImageURI(Uri.parse(ImageUrlUtils.getSizedUrl(goods.getImgPath(), 8)));
        // An empty price clears the text, so a reused cell does not keep the previous item's
        // price.
        if (!TextUtils.isEmpty(goods.getDiscountPrice()))
            name.setText("¥" + goods.getDiscountPrice());
        else
            name.setText("");
        // This colour replaces the one GoodsViewHolder sets when it is created, so once a cell is
        // bound the constructor colour no longer shows.
        name.setTextColor(context.getResources().getColor(R.color.main_color));
        if (!TextUtils.isEmpty(goods.getPrice()))
        origin.setText("¥" + goods.getPrice());
        else
        origin.setText("");
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods object held in the list is changed in place before the detail screen
                // opens, so the type stays set on it afterwards.
                goods.setType("COMMON_BUY");
                // context must be an O2OMainActivity here, or the cast throws.
                GoodsDetailActivity.startGoodsDetail((O2OMainActivity)context, goods);
            }
        });
    }

    /**
     * Each entry is one position, so a category or goods row counts once however many cells it
     * fills.
     */
    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * The entry's stored type is returned unchanged, and it is the viewType that
     * onCreateViewHolder receives.
     */
    @Override
    public int getItemViewType(int position) {
        return contents.get(position).getViewType();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_category_fragment_content_label);
        }
    }

    class SimilarLabelViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public SimilarLabelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_category_fragment_content_similar_label);
        }
    }

    /**
     * Holds the three category cells. Each cell's image and text are looked up inside their own
     * container, because all three cells use the same child ids.
     */
    class CategoryRowViewHolder extends RecyclerView.ViewHolder {

        FrameLayout firstContainer;
        SimpleDraweeView firstImage;
        TextView firstLabel;

        FrameLayout secondContainer;
        SimpleDraweeView secondImage;
        TextView secondLabel;

        FrameLayout thirdContainer;
        SimpleDraweeView thirdImage;
        TextView thirdLabel;


        public CategoryRowViewHolder(View itemView) {
            super(itemView);

            firstContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_first);
            firstImage = (SimpleDraweeView) firstContainer.findViewById(R.id.item_category_fragment_content_item_img);
            firstLabel = (TextView) firstContainer.findViewById(R.id.item_category_fragment_content_item_text);

            secondContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_second);
            secondImage = (SimpleDraweeView) secondContainer.findViewById(R.id.item_category_fragment_content_item_img);
            secondLabel = (TextView) secondContainer.findViewById(R.id.item_category_fragment_content_item_text);

            thirdContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_third);
            thirdImage = (SimpleDraweeView) thirdContainer.findViewById(R.id.item_category_fragment_content_item_img);
            thirdLabel = (TextView) thirdContainer.findViewById(R.id.item_category_fragment_content_item_text);
        }
    }

    /**
     * Uses the same three-cell layout as a category row, plus an origin-price view in each cell
     * that is made visible and struck through once here.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        FrameLayout firstContainer;
        SimpleDraweeView firstImage;
        TextView firstName;
        TextView firstOrigin;

        FrameLayout secondContainer;
        SimpleDraweeView secondImage;
        TextView secondName;
        TextView secondOrigin;

        FrameLayout thirdContainer;
        SimpleDraweeView thirdImage;
        TextView thirdName;
        TextView thirdOrigin;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            firstContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_first);
            firstImage = (SimpleDraweeView) firstContainer.findViewById(R.id.item_category_fragment_content_item_img);
            firstName = (TextView) firstContainer.findViewById(R.id.item_category_fragment_content_item_text);
            firstName.setTextColor(context.getResources().getColor(R.color.index_fragment_buying_text));
            firstOrigin = (TextView) firstContainer.findViewById(R.id.item_category_fragment_content_item_origin);
            // setFlags replaces the paint's whole flag set, which is why anti-alias is passed
            // together with strike-through.
            firstOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            firstOrigin.setVisibility(View.VISIBLE);


            secondContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_second);
            secondImage = (SimpleDraweeView) secondContainer.findViewById(R.id.item_category_fragment_content_item_img);
            secondName = (TextView) secondContainer.findViewById(R.id.item_category_fragment_content_item_text);
            secondName.setTextColor(context.getResources().getColor(R.color.index_fragment_buying_text));
            secondOrigin = (TextView) secondContainer.findViewById(R.id.item_category_fragment_content_item_origin);
            secondOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            secondOrigin.setVisibility(View.VISIBLE);


            thirdContainer = (FrameLayout) itemView.findViewById(R.id.item_category_fragment_content_third);
            thirdImage = (SimpleDraweeView) thirdContainer.findViewById(R.id.item_category_fragment_content_item_img);
            thirdName = (TextView) thirdContainer.findViewById(R.id.item_category_fragment_content_item_text);
            thirdName.setTextColor(context.getResources().getColor(R.color.index_fragment_buying_text));
            thirdOrigin = (TextView) thirdContainer.findViewById(R.id.item_category_fragment_content_item_origin);
            thirdOrigin.setVisibility(View.VISIBLE);
            thirdOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);



        }
    }
}
