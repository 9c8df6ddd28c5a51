/*
 * Steps the user through three lists (province, then city, then county) in one ListView, with a
 * RadioGroup of tabs for jumping back to an earlier level. The name arrays, the chosen index per
 * level and currentLevel are shared by the item-click handler and the tab-change handler. Tapping
 * an item at level 1 or 2 records it and moves the list to the next level. Tapping at level 3
 * reports the three indices to AddressSelectListener and dismisses the dialog.
 */
package com.pelranor.o2o.ui.modules.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelranor.o2o.R;
import com.pelranor.o2o.ui.modules.adapters.AddressSelectAdapter;

public class AddressSelectiveDialog extends Dialog implements View.OnClickListener{
    private Activity ownerActivity;
    private RadioGroup addressGroup;
    private ImageView closeButton;
    private RadioButton provinceButton;
    private RadioButton cityButton;
    private RadioButton countyButton;
    private ListView listView;
    private AddressSelectiveDialog.AddressSelectListener listener;

    private int currentLevel = 1;//目前点击未到达列表的第几层 1:省 2:市 3:县区
    private int lastClickedIndex = -1;//上一个点击的position

    private AddressSelectAdapter addressAdapter;
    private String[] provinceNames;
    /**
     * -1 means no choice yet at this level; cityIndex and countyIndex follow the same rule, and
     * each index points into its matching name array.
     */
    private int provinceIndex = -1;
    private String[] cityNames;
    private int cityIndex = -1;
    private String[] countyNames;
    private int countyIndex = -1;

    /**
     * Only this constructor sets ownerActivity, the listener and the three name arrays that
     * onCreate and the click handlers read.
     */
    public AddressSelectiveDialog(Activity activity,AddressSelectListener listener) {
        super(activity, R.style.addressaelectiveDialogStyle);
        ownerActivity = activity;
        this.listener = listener;
        // Each level is a fixed-size array of fixed text plus the index, so cityNames[3] is
        // "深圳市3"; the city and county lists are the same whatever province or city was picked.
        provinceNames = new String[10];
        cityNames = new String[20];
        countyNames = new String[30];
        for(int i=0;i<provinceNames.length;i++){
            provinceNames[i] = "广东省" + i;
        }

        for(int i=0;i<cityNames.length;i++){
            cityNames[i] = "深圳市" + i;
        }

        for(int i=0;i<countyNames.length;i++){
            countyNames[i] = "南山区" + i;
        }
    }

    public AddressSelectiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddressSelectiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_selective);
        // initViews must run before initList and initListeners, since both use the views it looks
        // up.
        initViews();
        initList();
        initListeners();
    }

    private void initViews() {
        addressGroup = (RadioGroup) findViewById(R.id.address_choose);
        closeButton = (ImageView) findViewById(R.id.dialog_address_colse);
        provinceButton = (RadioButton) findViewById(R.id.address_province);
        cityButton = (RadioButton) findViewById(R.id.address_city);
        countyButton = (RadioButton) findViewById(R.id.address_county);
        listView = (ListView) findViewById(R.id.address_selective_listview);

        // The tab shows a prompt until a province is picked; the city and county tabs get the same
        // prompt when they are revealed.
        provinceButton.setText("请选择");
    }

    private void initList() {
        addressAdapter = new AddressSelectAdapter(ownerActivity);
        // The dialog always opens on the province level, with provinceIndex still -1 on first
        // show.
        addressAdapter.setAddressesAndSelection(provinceNames,provinceIndex);
        listView.setAdapter(addressAdapter);
        //去除分割线
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(ownerActivity,"被点击的条目：" + position,Toast.LENGTH_SHORT).show();
                lastClickedIndex = position;
                // Levels 1 and 2 store the clicked index, load the next level's names with that
                // level's stored index, label the current tab with the chosen name, then reveal
                // and check the next tab.
                if(currentLevel == 1){//省
                    currentLevel = 2;
                    provinceIndex = position;
                    addressAdapter.setAddressesAndSelection(cityNames,cityIndex);
                    addressAdapter.notifyDataSetChanged();
                    provinceButton.setText(provinceNames[position]);
                    cityButton.setVisibility(View.VISIBLE);
                    cityButton.setText("请选择");
                    cityButton.setChecked(true);
                }else if(currentLevel ==2){//市
                    currentLevel = 3;
                    cityIndex = position;
                    addressAdapter.setAddressesAndSelection(countyNames,countyIndex);
                    addressAdapter.notifyDataSetChanged();
                    cityButton.setText(cityNames[position]);
                    countyButton.setVisibility(View.VISIBLE);
                    countyButton.setText("请选择");
                    countyButton.setChecked(true);
                }else if(currentLevel == 3){//县
                    // The dialog reports positions, not names: picking the second province, fifth
                    // city and first county gives (1, 4, 0); currentLevel stays 3.
                    countyIndex = position;
                    countyButton.setText(countyNames[position]);
                    listener.onAddressSelected(provinceIndex,cityIndex,countyIndex);
                    dismiss();
                }
            }
        });
    }

    private void initListeners() {
        closeButton.setOnClickListener(this);
        addressGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a tab moves back to that level and reloads its list with the stored
                // index; the label is only replaced when that level already has a choice, so an
                // unchosen level keeps its prompt.
                if(checkedId == provinceButton.getId()){
                    currentLevel = 1;
                    addressAdapter.setAddressesAndSelection(provinceNames,provinceIndex);
                    addressAdapter.notifyDataSetChanged();
                    listView.setSelection(provinceIndex);
                    if(provinceIndex !=-1){
                        provinceButton.setText(provinceNames[provinceIndex]);
                    }
                }else if(checkedId == cityButton.getId()){
                    currentLevel = 2;
                    addressAdapter.setAddressesAndSelection(cityNames,cityIndex);
                    addressAdapter.notifyDataSetChanged();
                    listView.setSelection(cityIndex);
                    if(cityIndex !=-1){
                        cityButton.setText(cityNames[cityIndex]);
                    }
                }else if(checkedId == countyButton.getId()){
                    currentLevel = 3;
                    addressAdapter.setAddressesAndSelection(countyNames,countyIndex);
                    addressAdapter.notifyDataSetChanged();
                    listView.setSelection(countyIndex);
                    if(countyIndex !=-1){
                        countyButton.setText(countyNames[countyIndex]);
                    }
                }
            }
        });
    }

    /**
     * Only the close button is wired to this listener, so closing dismisses without calling
     * onAddressSelected.
     */
    @Override
    public void onClick(View v) {
        //做关闭的动作
        dismiss();
    }

    /**
     * 地址选择的监听
     */
    interface AddressSelectListener{
        /**
         * 地址选择完成
         * @param provincePosition
         * @param cityPosition
         * @param countyPosition
         */
        public void onAddressSelected(int provincePosition, int cityPosition, int countyPosition);
    }
}
