/*
 * Lists presale cart entries, each with a goods title, the line total, the quantity and plus and
 * minus buttons. Button presses go out through BuycarListener with the goods and the row position.
 * The adapter never changes counts itself, so the listener has to update the entries and refresh
 * the list. After each row is bound, its measured height is reported through HeightListener. Both
 * listeners start as no-op implementations, so they can be called before their setters are used.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.PreSalGoods;
import com.pelranor.o2o.dao.pojo.PresalBuycar;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.utils.MoneyUtils;

import java.util.List;

public class PresalBuycarAdapter extends BaseAdapter {
    private List<PresalBuycar> buycars;
    private BuycarListener buycarListener;
    private HeightListener heightListener;

    public PresalBuycarAdapter(List<PresalBuycar> buycars) {
        this.buycars = buycars;
        // No-op defaults let getView and the click handlers call the listeners without null
        // checks.
        this.buycarListener = new BuycarListener() {
            @Override
            public void onLimitReached() {

            }

            @Override
            public void onPlusClicked(PreSalGoods goods, int position) {

            }

            @Override
            public void onMinusClicked(PreSalGoods goods, int position) {

            }

        };
        this.heightListener = new HeightListener() {
            @Override
            public void onHeightMeasured(int height) {

            }
        };
    }

    public void setOnButtonClickListener(BuycarListener buycarListener) {
        this.buycarListener = buycarListener;
    }

    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }

    @Override
    public int getCount() {
        return buycars.size();
    }

    @Override
    public Object getItem(int position) {
        return buycars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuycarViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presal_buycar_goods, parent, false);
            holder = new BuycarViewHolder();
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);//商品名
            holder.goodsTotal = (TextView) convertView.findViewById(R.id.goods_allprice);//总价格
            holder.minusButton = (TextView) convertView.findViewById(R.id.btn_minus);//减少按钮
            holder.countView = (TextView) convertView.findViewById(R.id.tv_hasbuy_num);//购买数量
            holder.plusButton = (TextView) convertView.findViewById(R.id.btn_plus);//增加按钮
            convertView.setTag(holder);
        }

        // holder is already set for a freshly inflated row; only a recycled row has to read it
        // back from its tag.
        if (holder == null) {
            holder = (BuycarViewHolder) convertView.getTag();
        }

        final PresalBuycar buycar = buycars.get(position);
        final PreSalGoods goods = buycar.getGoods();
        int count = buycar.getCount();

        holder.goodsName.setText(goods.getTitle());//商品名
        // The unit price arrives as a string and must parse as a number, or Double.parseDouble
        // throws; e.g. a price of 12.5 and a count of 3 give a total of 37.5 before MoneyUtils
        // formats it.
        double price = Double.parseDouble(goods.getDiscountPrice());//预购单价
        double totalMoney = price * count;//总价
        holder.goodsTotal.setText(MyApplication.getAppContext().getString(R.string.rmb_sign) + MoneyUtils.formatMoney(totalMoney));//总价
        holder.countView.setText(count + "");//购买数量

        //假如购买数量为零，禁用减少按钮
        if (count == 0) {
            // A zero count greys out and disables minus; any positive count enables it again,
            // which also undoes the grey state left on a recycled row.
            holder.minusButton.setEnabled(false);
            holder.minusButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.gray));
        } else {
            holder.minusButton.setEnabled(true);
            holder.minusButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.text_primary_color));
        }

        //增加按钮点击事件
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus is wired before the limit check so that applyLimitReachedStyle below can
                // replace this listener when the limit is hit.
                buycarListener.onPlusClicked(goods, position);
            }
        });

        //减少按钮点击事件
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buycarListener.onMinusClicked(goods, position);
            }
        });

        //假如购买数量达到上限
        if (count >= goods.getUserCanBuyCount()) {
            // At or above the per-user limit, plus turns grey and its click reports onLimitReached
            // instead of onPlusClicked; e.g. with a limit of 2, counts 2 and 3 take this path
            // while 1 keeps the normal plus.
            applyLimitReachedStyle(holder.plusButton);
        } else {
            // Only the colour needs restoring, because the normal plus listener was set just
            // above.
            applyEnabledStyle(holder.plusButton);
        }

        // Measure specs of 0 mean unspecified with no size, so the row reports its natural height;
        // this runs on every bind, so the listener may receive the same height many times.
        convertView.measure(0, 0);
        int mHeight = convertView.getMeasuredHeight();
        heightListener.onHeightMeasured(mHeight);

        return convertView;
    }

    private void applyEnabledStyle(TextView paramTextView) {
        paramTextView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.text_primary_color));
    }

    /**
     * This replaces any click listener on the view, so it has to run after the normal plus
     * listener is set.
     */
    private void applyLimitReachedStyle(TextView paramTextView) {
        paramTextView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.gray));
        paramTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buycarListener.onLimitReached();
            }
        });
    }

    //预购车界面按钮点击回调
    public interface BuycarListener {
        void onPlusClicked(PreSalGoods goods, int position);

        void onMinusClicked(PreSalGoods goods, int position);

        void onLimitReached();
    }

    //列表项高度回调
    public interface HeightListener {
        void onHeightMeasured(int height);
    }

    class BuycarViewHolder {
        TextView goodsName;//商品名
        TextView goodsTotal;//总价格
        TextView minusButton;//减少按钮
        TextView countView;//购买数量
        TextView plusButton;//增加按钮
    }
}
