/*
 * Lists the signed-in user's delivery addresses and lets the user add, edit, delete or pick one,
 * acting as both the view for AddressPresenter and the listener for AddressAdapter's row events.
 * onCreate builds the presenter and asks it to load addresses for the current user id. The
 * presenter then calls back into showAddressList, removeAddressItem, showAddress and the
 * visibility and loading methods. Add and edit open ExpressAddressActivity for a result, and a
 * matching result code triggers a reload. When launched with the REQUEST extra equal to
 * SUCCESS_CODE, picking a row returns that address to the caller and closes the screen.
 */
package com.pelranor.o2o.ui.modules.activities.new_user_address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.new_delivery_address.ExpressAddressActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_address.mvp.AddressItemListener;
import com.pelranor.o2o.ui.modules.activities.new_user_address.mvp.AddressPresenter;
import com.pelranor.o2o.ui.modules.activities.new_user_address.mvp.AddressView;
import com.pelranor.o2o.ui.modules.fragments.ReloadDataFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.ui.views.customer_views.MessageDialog;
import com.pelranor.o2o.utils.LogUtils;
import com.pelranor.o2o.utils.ToastUtils;
import com.pelranor.o2o.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 功能： 地址选择页面
 */
public class ExpressListActivity extends BaseFragmentActivity implements View.OnClickListener, AddressView, AddressItemListener {

    /**
     * Kept so the delete dialog's anonymous listener can reach the activity as a Context.
     */
    private Context context = this;

    private TextView titleBackView;
    private TextView titleNameView;
    private ListView addressListView;
    private Button addAddressButton;
    private RelativeLayout emptyLayout;
    private RelativeLayout networkErrorLayout;
    private AddressAdapter addressAdapter;
    private Button retryButton;
    private TextView titleRightView;
    private LoadingDialog2 loadingDialog;

    /**
     * Starts empty and is replaced by the presenter's list in showAddressList; the adapter's
     * positions index into this list.
     */
    private List<GetDeliveryAddressReponse> addresses = new ArrayList<>();

    private AddressPresenter addressPresenter;
    private String userId;

    /**
     * Holds the last row picked, or after a load the last address flagged as default.
     */
    private GetDeliveryAddressReponse selectedAddress;  // 已选地址

    /**
     * Callers put this key with value "200" to ask this screen to return the chosen address
     * instead of only marking it.
     */
    public static final String EXTRA_REQUEST = "REQUEST";
    public static final int REQUEST_CODE = 1024;
    public static final String SUCCESS_CODE = "200";
    public static final String DELIVERY_RESULT_KEY = "delivery_result";

    private FrameLayout reloadContainer;
    private ReloadDataFragment reloadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_layout);
        MyApplication.addActivity(this);

        // With no logged-in user an empty id is sent, so the presenter still receives a non-null
        // string.
        userId = (User.userInfo == null ? "" : User.userInfo.getId());

        addressPresenter = new AddressPresenter(this, this);
        addressPresenter.initialize();
        addressPresenter.loadAddresses(userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        titleBackView = (TextView) findViewById(R.id.title_back);
        titleNameView = (TextView) findViewById(R.id.title_name);
        addressListView = (ListView) findViewById(R.id.delivery_address_list);
        addAddressButton = (Button) findViewById(R.id.delivery_address_add_btn);
        emptyLayout = (RelativeLayout) findViewById(R.id.delivery_empty_rl);
        titleRightView = (TextView) findViewById(R.id.title_right_view);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.fragment_preorder_network_error);
        retryButton = (Button) findViewById(R.id.fragment_preorder_again_network);

        // init data
        titleNameView.setText(R.string.delivery_address_title);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setText(getString(R.string.delivery_address_add_title));

        loadingDialog = new LoadingDialog2(this);

        // The activity serves as both the adapter's host and its row listener.
        addressAdapter = new AddressAdapter(this, this);
        addressAdapter.setItems(addresses);
        addressListView.setAdapter(addressAdapter);

        reloadContainer = (FrameLayout) findViewById(R.id.fl_reload);
        reloadFragment = new ReloadDataFragment();
        // The reload fragment sits inside fl_reload, and setRetryVisible shows or hides that
        // container rather than the fragment itself.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_reload, reloadFragment).show(reloadFragment).commit();

        // Reloading from the fragment reuses the user id captured in onCreate.
        reloadFragment.setOnReloadButtonClickListener(new ReloadDataFragment.OnReloadButtonClickListener() {
            @Override
            public void onReload() {
                addressPresenter.loadAddresses(userId);
            }
        });
    }

    @Override
    public void loadData() {
        titleBackView.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }


    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void handleBackKey() {
        finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                handleBackKey();
                break;
            // Both add controls start the same flow, telling the editor whether this would be the
            // first address.
            case R.id.delivery_address_add_btn:
            case R.id.title_right_view:
                Intent addAddressIntent = new Intent(this, ExpressAddressActivity.class);
                addAddressIntent.putExtra("IS_ADDRESS_EMPTY", addressAdapter.getCount() == 0);
                startActivityForResult(addAddressIntent, REQUEST_CODE);
                TransitionUtil.enterAnimation(this);
                break;
            case R.id.fragment_preorder_again_network:
                addressPresenter.loadAddresses(userId);
                break;
            default:
                break;
        }
    }


    /**
     * Passes the tapped address as a Serializable under "put_address_key" so the editor opens
     * pre-filled.
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, ExpressAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("put_address_key", addresses.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
        TransitionUtil.enterAnimation(this);
    }

    @Override
    public void onDelete(int position) {
        MessageDialog messageDialog = createDeleteDialog(position);
        messageDialog.show();
    }

    /**
     * The address is always recorded, but the result is returned and the screen finished only when
     * the caller asked via EXTRA_REQUEST equal to "200". Otherwise nothing else happens here.
     */
    @Override
    public void onSetDefault(int position) {
        selectedAddress = addresses.get(position);
        if (getIntent() != null && SUCCESS_CODE.equals(getIntent().getStringExtra(EXTRA_REQUEST))) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(DELIVERY_RESULT_KEY, selectedAddress);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finishActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode alone, so any child returning RESULT_CODE_ADDRESS triggers a
        // full reload, whatever requestCode was used.
        switch (resultCode) {
            case ExpressAddressActivity.RESULT_CODE_ADDRESS:
                addressPresenter.loadAddresses(userId);
                break;
            default:
                break;

        }
    }


    @Override
    public void showAddressList(List<GetDeliveryAddressReponse> addressInfos) {
        // The field is reassigned to the presenter's list, so later position lookups use the new
        // data.
        addresses = addressInfos;
        LogUtils.log("mAddressInfos", addresses.toString());
        addressAdapter.setItems(addresses);

        // No break, so with several defaults the last one in the list wins, e.g. flags [1, 0, 1]
        // select the third address.
        for (GetDeliveryAddressReponse address : addressInfos) {
            if (address.getIsDef() == 1) {
                selectedAddress = address;
            }
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRetryVisible(boolean visible) {
        reloadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(int data) {
        ToastUtils.show(getResources().getString(data));
    }

    /**
     * An already visible dialog is dismissed before show, so repeated loading calls restart it
     * rather than stacking.
     */
    @Override
    public void showLoading(boolean loading, int bg) {
        if (loading) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The address is captured when the dialog is built, so confirming deletes that address even if
     * the list changes while the dialog is open.
     */
    private MessageDialog createDeleteDialog(final int position) {
        final GetDeliveryAddressReponse address = addresses.get(position);
        MessageDialog messageDialog = new MessageDialog(context,
                getString(R.string.delivery_item_delete),
                String.format(getString(R.string.delivery_item_delete_hint), address.getName())
                , getString(R.string.delivery_address_delete),
                getString(R.string.cancel),
                new MessageDialog.MessageDialogListener() {

                    @Override
                    public void onOkClick(Dialog dialog) {
                        dialog.dismiss();
                        // 删除接口
                        String userId = (User.userInfo == null ? "" : User.userInfo.getId());
                        addressPresenter.deleteAddress(address.getId(), userId);
                    }

                    @Override
                    public void onNoClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                },
                R.style.message_dialog
        );

        return messageDialog;
    }

    /**
     * Removes the first address whose id matches, then updates the empty view from the remaining
     * count.
     */
    @Override
    public void removeAddressItem(String id) {
        for (GetDeliveryAddressReponse addressInfo : addresses) {
            if (addressInfo.getId().equals(id)) {
                // Breaking right after remove is required, since continuing the for-each over a
                // list just modified would throw ConcurrentModificationException.
                addresses.remove(addressInfo);
                addressAdapter.notifyDataSetChanged();

                // If the deleted address is the one stored on the user, both the in-memory copy
                // and the saved address are cleared, so no deleted address stays selected.
                if (User.userInfo != null && User.userInfo.getAddress() != null && id.equals(User.userInfo.getAddress().getAddressId())) {
                    User.userInfo.setAddress(null);
                    User.getAddressInstance().saveOpeartAddress(null, null);
                }
                break;
            }
        }
        setEmptyVisible(addresses.size() == 0);
    }

    /**
     * Appends the new address at the end and redraws; the empty view is not updated here.
     */
    @Override
    public void showAddress(GetDeliveryAddressReponse addressInfo) {
        addresses.add(addressInfo);
        addressAdapter.notifyDataSetChanged();
    }
}
