/*
 * Bottom sheet where a buyer picks a product's attribute values and a quantity, then adds the
 * product to the cart or buys it right away. The constructor indexes the SKU list by its
 * comma-joined value string. onCreate runs initView, which fills in prices, stock caps and the
 * quantity stepper, and installs FastBuyDialogAdapter with this dialog as its SelectionListener.
 * Each chip tap comes back through onSelectionChanged, which marks out-of-stock values and, once
 * every attribute has a value, copies the matched SKU onto the shared goods object. onClick checks
 * the shared available and quantity state before handing goods to the FastBuyListener.
 */
package com.pelranor.o2o.ui.views.customer_views.fast_buy_dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.AttributePOJO;
import com.pelranor.o2o.dao.pojo.response.GoodsReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.ui.views.customer_views.AddAndSubView;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.MoneyUtils;
import com.pelranor.o2o.utils.ScreenUtils;
import com.pelranor.o2o.utils.SpannableUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 快速购买对话框
 *
 */
public class FastBuyDialog extends Dialog implements View.OnClickListener, SelectionListener {
    /**
     * Value for buyMode; only BUY_MODE_BUY_NOW enforces limitCount on confirm and applies the
     * first wholesale tier up front.
     */
    public static final int BUY_MODE_ADD_TO_CART = 0;//加入购物车
    public static final int BUY_MODE_BUY_NOW = 1;//立即购买
    /**
     * Names come from the first SKU's comma-separated attribute names, and attrCount is how many
     * values a full selection needs, e.g. "Color,Size" gives 2.
     */
    String[] attrNameArray = null;
    int attrCount = 0;
    /**
     * Gate checked by onClick; it becomes true in initView for goods without extra attributes, or
     * when a full selection matches an in-stock SKU.
     */
    boolean available = false;
    /**
     * Last quantity reported by the stepper; onClick reads it, and updateTotal uses it for the
     * wholesale tier lookup.
     */
    int quantity = 1;
    /**
     * Minimum quantity for buy-now; it stays 1 except for wholesale buy-now, where it becomes the
     * first tier's start number.
     */
    int limitCount = 1;
    /**
     * Upper bound set in initView from the purchase limit or the stock; onSelectionChanged also
     * uses it to cap each SKU's stock.
     */
    int maxCount = 1;
    /**
     * Read at construction and read again in initView; it sizes the stepper and the attribute
     * list.
     */
    int screenHeight = ScreenUtils.getScreenHeight(getContext());
    int screenWidth = ScreenUtils.getScreenWidth(getContext());
    private FastBuyDialogAdapter attributeAdapter;
    private ArrayList<AttributePOJO> skus = null;
    /**
     * Attribute name to its selectable values; it drives the chip rows, and when it is null the
     * list stays hidden.
     */
    private HashMap<String, List<String>> attrValueMap;
    private List<AttributePOJO> attrPojos;
    /**
     * SKUs keyed by their attrValues string such as "Red,L"; a later SKU with the same string
     * replaces an earlier one.
     */
    private HashMap<String, AttributePOJO> attrPojoMap;
    /**
     * Shared product object that this dialog changes (SKU id, discount price, attributes, stock)
     * before passing it to the listener.
     */
    GoodsReponse goods;
    private FastBuyListener listener;
    SimpleDraweeView goodsImage;
    TextView discountPriceView;
    TextView totalPriceView;
    AddAndSubView numberView;
    int buyMode;
    /**
     * Wholesale start quantity mapped to unit price, kept in ascending key order so updateTotal
     * can take the highest tier reached.
     */
    private TreeMap<Integer, String> wholesaleTiers;
    private String wholesalePrice;
    private String wholesaleStartNumber;
    /**
     * Image of the matched SKU with "size" replaced by "origin"; onClick copies it onto goods only
     * for buy-now.
     */
    private String imgPath;

    /**
     * When attrPojos is not null it must hold at least one SKU, because the first one supplies the
     * attribute names.
     */
    public FastBuyDialog(Context context, GoodsReponse goods, HashMap<String, List<String>> attrValueMap, List<AttributePOJO> attrPojos, int buyMode) {
        super(context, R.style.message_dialog);
        this.goods = goods;
        this.attrValueMap = attrValueMap;
        this.attrPojos = attrPojos;
        this.buyMode = buyMode;

        if (attrPojos != null) {
            attrNameArray = attrPojos.get(0).getAttrNames().split(",");
            attrCount = attrNameArray.length;
            attrPojoMap = new HashMap<>();

            // Keying by value string lets onSelectionChanged filter SKUs by blanking tokens inside
            // these keys.
            for (AttributePOJO pojo : attrPojos) {
                attrPojoMap.put(pojo.getAttrValues(), pojo);
            }
        }

    }

    /**
     * 设置快速购买对话框监听事件
     */
    public void setListener(FastBuyListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        // Blocks confirmation while no valid in-stock combination is chosen.
        if (!available) {
            ToastUtils.show(getContext().getString(R.string.fast_buy_no_attribute));
            return;
        }
        if (quantity < 1) {
            ToastUtils.show(getContext().getString(R.string.fast_buy_please_input_num));
            return;
        }
        // Only buy-now enforces the minimum, and add-to-cart passes any positive quantity; the
        // listener is called without a null check, so it must be set before the button is tapped.
        if (buyMode == BUY_MODE_BUY_NOW) {
            if (quantity >= limitCount) {
                // Carries the chosen SKU's image into the order; without a SKU match goods keeps
                // its original image.
                if (!TextUtils.isEmpty(imgPath)) {
                    goods.setImgPath(imgPath);
                }
                listener.onBuyNow(goods, quantity);
                dismiss();
            } else {
                ToastUtils.show(String.format(getContext().getString(R.string.fast_buy_limit_buy_goods_count), "" + limitCount));
            }
        } else {
            listener.onAddToCart(goods, quantity);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up by id, so the content view must be set first.
        setContentView(R.layout.fast_buy_dialog_lay);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * Makes the window a full-width bottom sheet and fills the views; wholesale goods without tier
     * data get the empty layout and return before the stepper and list are set up.
     */
    public void initView() {
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        // When the extra flag is "1" there are attributes to choose, so confirmation stays blocked
        // until onSelectionChanged matches a SKU.
        if (!"1".equals(goods.getExistExtra())) {
            available = true;
        }
        Window window = this.getWindow(); // 获取窗口对象
        WindowManager.LayoutParams wl = window.getAttributes(); //获取窗口属性的对象
        window.setGravity(Gravity.BOTTOM); // 设置窗口位置
        wl.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.fast_buy_dialog_anima);
        //立即购买
        Button btn = (Button) this.findViewById(R.id.fast_buy_dialog_press_btn);
        if (buyMode == BUY_MODE_BUY_NOW) {
            btn.setText(getContext().getString(R.string.goods_detail_btn_buy_now));
        } else {
            btn.setText(getContext().getString(R.string.goods_detail_btn_add_shopping_cart));
        }
        btn.setOnClickListener(this);
        // 商品信息
        goodsImage = (SimpleDraweeView) this.findViewById(R.id.fast_buy_dialog_goods_img);
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.getImgPath())) {
                String imagePath = goods.getImgPath();
                // Every "size" substring in the URL is replaced by "origin", the same rewrite
                // later applied to SKU images.
                goodsImage.setImageURI(Uri.parse(imagePath.replace("size", "origin")));
            }
        }
        ImageView closeIV = (ImageView) this.findViewById(R.id.fast_buy_dialog_close);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only notifies the listener and does not dismiss the dialog itself.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        TextView goodsNameView = (TextView) this.findViewById(R.id.fast_buy_dialog_goods_title);
        // The activity title is shown instead of the plain title whenever it is non-empty.
        String goodsTitle = TextUtils.isEmpty(goods.getActivityTitle()) ? goods.getTitle1() : goods.getActivityTitle();
        goodsNameView.setText(goodsTitle);
        String t = "";

        if ("WHOLESALE_MANAGER".equals(goods.getType())) {
            // Returning here leaves numberView, totalPriceView and the tiers unset, so nothing
            // else in initView runs.
            if (goods.getWholeSalePriceAndCountData() == null) {
                ToastUtils.show("该商品已下架，请选择其他商品吧^_^");
                //当该商品无法获取wholesalePriceAndCountData时，也就是该商品已下架
                setContentView(R.layout.fast_buy_dialog_empey_layout);
                return;

            }

            // Equal bounds show one price; otherwise a range is shown, e.g. low 8.00 and max 10.00
            // give "8.00 - 10.00" after the currency symbol.
            if (goods.getLowPrice().equals(goods.getMaxPrice())) {
                t = getContext().getResources().getString(R.string.currency_symbol) + goods.getLowPrice();
            } else {
                t = getContext().getResources().getString(R.string.currency_symbol) + goods.getLowPrice() + " - " + goods.getMaxPrice();
            }


            int length = goods.getWholeSalePriceAndCountData().size();
            wholesaleTiers = new TreeMap<>();
            List<GoodsReponse.WholeSalePriceAndCountData> wholeSalePriceAndCountData = goods.getWholeSalePriceAndCountData();
            // Index 0 is taken as the entry tier; every start number must parse as an int, and a
            // repeated start number keeps the later price.
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    wholesalePrice = wholeSalePriceAndCountData.get(i).getPrice();
                    wholesaleStartNumber = wholeSalePriceAndCountData.get(i).getStartNumber();
                }
                wholesaleTiers.put(Integer.parseInt(wholeSalePriceAndCountData.get(i).getStartNumber()), wholeSalePriceAndCountData.get(i).getPrice());
            }


        } else {
            t = getContext().getResources().getString(R.string.currency_symbol) + goods.getDiscountPrice();
        }
        discountPriceView = (TextView) this.findViewById(R.id.fast_buy_dialog_goods_discountPrice);
        discountPriceView.setText(t);

        TextView priceView = (TextView) this.findViewById(R.id.fast_buy_dialog_goods_price);
        priceView.setText(SpannableUtils.applyPriceStyle(getContext().getResources().getString(R.string.currency_symbol) + goods.getPrice(), 0));

        //限购数量＜１不限制能购买的数目
        if (MoneyUtils.toInt(goods.getLimit()) < 1) {
            // A limit below 1 means there is no purchase limit, so the stock is the cap.
            maxCount = MoneyUtils.toInt(goods.getStorageNum());

        } else {

            // Otherwise the cap is the limit minus the presale count, e.g. limit 5 and presale
            // count 2 give 3.
            maxCount = MoneyUtils.toInt(goods.getLimit()) - MoneyUtils.toInt(goods.getPresaleCount());
        }

        numberView = (AddAndSubView) this.findViewById(R.id.fast_buy_dialog_add_sub_view);
        // When idPresaleCount is set, the stepper maximum is the smaller of it and maxCount, e.g.
        // 4 and 3 give 3.
        if (!TextUtils.isEmpty(goods.getIdPresaleCount())) {
            int idPresaleCount = MoneyUtils.toInt(goods.getIdPresaleCount());
            if (idPresaleCount > maxCount) {
                idPresaleCount = maxCount;
            }
            numberView.setMaxNumber(idPresaleCount);
        } else {
            numberView.setMaxNumber(maxCount);
        }

        // The stepper minimum starts at limitCount (1); wholesale buy-now raises it below.
        numberView.setLimitNumber(limitCount);
        numberView.resize((int) (screenWidth * 0.5), (int) (screenHeight * 0.06));
        // Every stepper change goes through updateTotal, which also keeps quantity in sync for
        // onClick.
        numberView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num, EditText editText) {
                updateTotal(num);
            }

        });
        totalPriceView = (TextView) this.findViewById(R.id.fast_buy_dialog_total_money);
        // The default total is the single discount price, which matches the starting quantity of
        // 1.
        String totalPrice = getContext().getResources().getString(R.string.fast_buy_total_money) + MoneyUtils.formatMoney(goods.getDiscountPrice());
        if ("WHOLESALE_MANAGER".equals(goods.getType())) {
            // Wholesale buy-now starts at the first tier: quantity, stepper minimum and limitCount
            // all become its start number, and the total is price times that number, e.g. 5 at
            // 10.00 gives 50.00. Add-to-cart instead shows and stores the max price.
            if (buyMode == BUY_MODE_BUY_NOW) {
                quantity = Integer.parseInt(wholesaleStartNumber);
                goods.setDiscountPrice(wholesalePrice);
                numberView.setLimitNumber(Integer.parseInt(wholesaleStartNumber));
                totalPrice = getContext().getResources().getString(R.string.fast_buy_total_money) + MoneyUtils.formatMoney(MoneyUtils.parseMoney(wholesalePrice) * quantity + "");
                limitCount = Integer.parseInt(wholesaleStartNumber);
            } else {
                totalPrice = getContext().getResources().getString(R.string.fast_buy_total_money) + MoneyUtils.formatMoney(goods.getMaxPrice());
                goods.setDiscountPrice(goods.getMaxPrice());
            }
        }

        // The colour span runs from offset 3 to the end of the total text.
        totalPriceView.setText(SpannableUtils.colorSpan(totalPrice, getContext().getResources().getColor(R.color.main_color), 3, totalPrice.length(), 0));

        // Without attribute data no adapter is created, so onSelectionChanged never fires and
        // available keeps its initView value.
        if (attrValueMap != null) {
            RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.fast_buy_dialog_attribute_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            attributeAdapter = new FastBuyDialogAdapter(attrValueMap, attrPojos, this);
            recyclerView.setAdapter(attributeAdapter);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // The list height is fixed at 35% of the screen height, whatever the number of rows.
            params.height = (int) (screenHeight * 0.35);
            recyclerView.requestLayout();
            recyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Stores the stepper value as quantity and redraws the total as unit price times that value.
     * For wholesale goods the unit price comes from the tier with the highest start number not
     * above quantity, and it is also written to goods and to the price label. Example: tiers {1:
     * 10, 10: 8, 50: 6} and quantity 12 select 8, so the total is 96. If no tier is reached, the
     * current discount price of goods is kept.
     */
    public void updateTotal(int limit) {
        if (quantity != limit) {
            quantity = limit;
        }
        StringBuilder b = new StringBuilder();
        b.setLength(0);
        b.append(MyApplication.getAppResources().getString(R.string.fast_buy_total_money));
        String discountPrice = goods.getDiscountPrice();

        if ("WHOLESALE_MANAGER".equals(goods.getType())) {
            //判断商品价格
            for (Map.Entry<Integer, String> entry : wholesaleTiers.entrySet()) {
                // Tiers come in ascending order, so each tier that is reached overwrites the
                // previous one and the highest one wins.
                if (quantity >= entry.getKey()) {
                    discountPrice = entry.getValue();
                    discountPriceView.setText(getContext().getResources().getString(R.string.currency_symbol) + discountPrice);
                    goods.setDiscountPrice(discountPrice);
                }
            }
        }
        b.append(MoneyUtils.formatMoney(MoneyUtils.parseMoney(discountPrice) * limit + ""));
        totalPriceView.setText(SpannableUtils.colorSpan(b.toString(), MyApplication.getAppResources().getColor(R.color.main_color), 3, b.toString().length(), 0));
    }

    /**
     * Recomputes which chips are unavailable after a pick, and resolves the SKU once every
     * attribute has a value. changedValue holds each touched attribute's current value in
     * first-touch order; selectedValues holds every attribute, with "" for none.
     */
    @Override
    public void onSelectionChanged(HashMap<String, String> selectedValues, HashMap<String, String> changedValue) {
        ConcurrentHashMap<String, AttributePOJO> tempData = null;
        ArrayList<String> changedAttrName = new ArrayList<>();//被改变的属性名称
        int valueItemCount = 0;//选择属性总个数
        String selectedAttrValueID = "";//筛选完成所有属性ID组合

        //传入的参数
        //已经赋值的属性，isChanged 最后一个　已选属性　只有在被选择 最后一个属性时，才和 正确属性集进行匹配操作，赋值操作

        StringBuilder sb = new StringBuilder();
        // Touched values are joined as "Red,L," and their attribute names are recorded in the same
        // order.
        for (Map.Entry<String, String> entry : changedValue.entrySet()) {
            sb.append(entry.getValue()).append(",");
            changedAttrName.add(entry.getKey());
        }
        // 获取已经完成选择的数量
        for (Map.Entry<String, String> entry : selectedValues.entrySet()) {
            // Counts attributes that currently have a value; empty strings mean unselected.
            if (!TextUtils.isEmpty(entry.getValue())) {
                valueItemCount++;
            }
        }

        //存放　valueIDs原子
        String[] valueIDs = null;
        String subValue = sb.toString();
        int subValueLength = 1;
        // The trailing comma means this holds whenever any value was touched, and split drops the
        // trailing empty token. When every attribute has been touched, only the first attrCount -
        // 1 values filter the SKUs.
        if (subValue.contains(",")) {
            //存在 ", "
            valueIDs = subValue.split(",");
            subValueLength = valueIDs.length;
            if (subValueLength == attrCount && attrCount > 1) {
                subValueLength = attrCount - 1;
            }
        }

        // Each touched value narrows the SKUs to keys holding it as a whole comma-separated
        // value and blanks it there, so after "Red", "Red,L" becomes ",L". A later value that
        // matches nothing leaves the set unchanged.
        if (attrCount > 1) {
            //块多属性判断
            int arrayIndex = 0;
            for (int i = 0; i < valueIDs.length; i++) {
                if (arrayIndex < subValueLength) {
                    if (TextUtils.isEmpty(valueIDs[i])) {
                        continue;
                    } else {
                        String attrValueID = valueIDs[i];
                        arrayIndex++;
                        // The first non-empty value seeds the set from all SKUs, and later values
                        // narrow that set; empty tokens are skipped and do not count toward
                        // subValueLength.
                        if (tempData == null) {
                            tempData = new ConcurrentHashMap<>();
                            for (Map.Entry<String, AttributePOJO> entry : attrPojoMap.entrySet()) {
                                String rest = removeValueToken(entry.getKey(), attrValueID);
                                if (rest != null) {
                                    tempData.put(rest, entry.getValue());
                                }
                            }
                        } else {
                            //查询集合
                            ConcurrentHashMap<String, AttributePOJO> temp = new ConcurrentHashMap<>();
                            for (Map.Entry<String, AttributePOJO> entry : tempData.entrySet()) {
                                String rest = removeValueToken(entry.getKey(), attrValueID);
                                if (rest != null) {
                                    temp.put(rest, entry.getValue());
                                }
                            }
                            if (temp.size() > 0) {
                                tempData.clear();
                                tempData.putAll(temp);
                            }
                        }
                    }
                }
            }


            // Entries with stock are removed, so only out-of-stock remainders stay. Each removed
            // key with commas stripped is an in-stock value, such as "S" from ",S", and
            // selectedAttrValueID ends as the last one seen.
            ArrayList<String> mInvalidSelectableValues = new ArrayList<>();
            for (Map.Entry<String, AttributePOJO> entry : tempData.entrySet()) {
                if (MoneyUtils.toInt(entry.getValue().getAbleCount()) > 0) {
                    tempData.remove(entry.getKey());
                    selectedAttrValueID = entry.getKey().replace(",", "");
                    mInvalidSelectableValues.add(selectedAttrValueID);
                }
            }
            //选择剩余项目匹配
            if (valueItemCount >= (attrCount - 1)) {
                // Values of untouched attributes (or, with all selected, of the last-touched one)
                // that have no in-stock remainder become placeholder entries that the adapter
                // disables. Example: Color {Red, Blue}, Size {S, L}, SKUs "Red,S" with stock 3 and
                // "Red,L" with stock 0. Picking Red leaves ",S" and ",L", removes the in-stock
                // "S", then adds "L", so L is disabled.
                for (Map.Entry<String, List<String>> entry : attrValueMap.entrySet()) {
                    if (!changedAttrName.contains(entry.getKey()) || (valueItemCount == attrCount && changedAttrName.get(changedAttrName.size() - 1).equals(entry.getKey()))) {
                        ArrayList<String> allData = new ArrayList<>();
                        allData.addAll(entry.getValue());
                        allData.removeAll(mInvalidSelectableValues);
                        mInvalidSelectableValues.clear();
                        if (valueItemCount == attrCount) {//最后一项单独处理

                            allData.remove(selectedAttrValueID);
                        }
                        mInvalidSelectableValues.addAll(allData);
                        for (int index = 0; index < mInvalidSelectableValues.size(); index++) {
                            tempData.put(mInvalidSelectableValues.get(index), new AttributePOJO());
                        }
                    }
                }
            }
            // The adapter strips commas from these keys and disables every chip whose text
            // matches.
            attributeAdapter.updateAttributes(tempData);
        } else {
            // With one attribute the adapter's own out-of-stock list applies, so only a redraw is
            // needed to show the new highlight.
            attributeAdapter.notifyDataSetChanged();
        }

        // The selected values are joined in the adapter's attribute order and compared with each
        // SKU's attrValues, so a match needs that order to equal the order in the SKU string.
        if (valueItemCount == attrCount) {

            StringBuilder attrId = new StringBuilder();
            for (Map.Entry<String, String> entry : selectedValues.entrySet()) {
                attrId.append(entry.getValue()).append(",");
            }

            // Drops the trailing comma, e.g. "Red,L," becomes "Red,L".
            String filter = attrId.toString().substring(0, attrId.toString().length() - 1);
            List<AttributePOJO> filterList = new ArrayList<>();
            filterList.addAll(attrPojos);
            int i = 0;
            while (i < filterList.size()) {
                if (!filterList.get(i).getAttrValues().equals(filter)) {
                    filterList.remove(filterList.get(i));
                } else {
                    i++;
                }
            }

            // Only a single exact match can enable confirmation; zero or several matches leave
            // available false.
            if (filterList.size() == 1) {
                // 存在且唯一
                LogUtils.log("筛选结果完成", filterList.get(0).toString());
                AttributePOJO pojo = filterList.get(0);
                if (MoneyUtils.toInt(pojo.getAbleCount()) < 1) {
                    available = false;
                    ToastUtils.show(getContext().getString(R.string.fast_buy_attribute_no_stock));
                } else {
                    goods.setSkuId(pojo.getSkuId());
                    goods.setDiscountPrice(pojo.getPrice());
                    goods.setGoodsAttr(pojo.getAttrValues());
                    goods.setStorageNum(pojo.getAbleCount());
                    imgPath = pojo.getImgPath().replace("size", "origin");
                    goodsImage.setImageURI(Uri.parse(pojo.getImgPath().replace("size", "origin")));
                    // The stepper maximum is the SKU stock capped by maxCount, raised to at least
                    // 1, then capped by idPresaleCount when set; e.g. stock 8, maxCount 5 and
                    // idPresaleCount 3 give 3.
                    int max = MoneyUtils.toInt(pojo.getAbleCount());
                    if (max > maxCount) {
                        max = maxCount;
                    }
                    if (max < 1) {
                        max = 1;
                    }
                    if (!TextUtils.isEmpty(goods.getIdPresaleCount())) {
                        if (max <= MoneyUtils.toInt(goods.getIdPresaleCount())) {
                            numberView.setMaxNumber(max);
                        } else {
                            numberView.setMaxNumber(MoneyUtils.toInt(goods.getIdPresaleCount()));
                        }
                    } else {
                        numberView.setMaxNumber(max);
                    }

                    // Pulls the current count down when it is above the new maximum.
                    if (numberView.getNum() > max) {
                        numberView.setNum(max);
                    }
                    discountPriceView.setText(getContext().getResources().getString(R.string.currency_symbol) + pojo.getPrice());
                    // Recomputes the total with the SKU price just written to goods.
                    updateTotal(quantity);
                    available = true;
                }
            } else {

                available = false;
            }

        }
    }

    /**
     * Blanks every comma-separated token of key equal to value, keeping the commas; returns null
     * when no token matches.
     */
    private static String removeValueToken(String key, String value) {
        // The -1 limit keeps trailing empty tokens, so already-blanked positions, as in "Red,",
        // keep their commas when rejoined.
        String[] parts = key.split(",", -1);
        boolean found = false;
        for (int j = 0; j < parts.length; j++) {
            if (parts[j].equals(value)) {
                parts[j] = "";
                found = true;
            }
        }
        return found ? TextUtils.join(",", parts) : null;
    }

    /**
     * 快速购买对话框按钮事件
     */
    public interface FastBuyListener {
        /**
         * Called by the close icon; the dialog does not dismiss itself on that path.
         */
        void onClose();

        /**
         * Receives goods with any matched SKU's fields applied, plus the quantity; the dialog
         * dismisses right after.
         */
        void onAddToCart(GoodsReponse goodsPOJO, int amount);

        /**
         * Called only when quantity is at least limitCount; goods carries the matched SKU's image
         * when there is one.
         */
        void onBuyNow(GoodsReponse goodsPOJO, int amount);
    }
}
