/*
 * Screen for adding or editing a delivery address. It collects name, phone, region and door
 * number, enables the submit button once three required fields are filled, and hands saving to
 * AddressSavePresenter. The presenter reads the form through the DeliveryAddressView getters,
 * which also show error toasts and fold their checks into inputValid. It reports back through
 * showSaveLoading and showSavedAddress. An address passed in the intent pre-fills the form and
 * switches the title to edit mode, and the region comes from NewSelectDeliveryAddressDialog.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.pojo.City;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.dao.pojo.response.Address;
import com.pelranor.o2o.dao.pojo.response.GetDeliveryAddressReponse;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter.AddressSavePresenter;
import com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter.DeliveryAddressView;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.PhoneUtils;
import com.pelranor.o2o.utils.ToastUtils;

import java.util.List;

public class ExpressAddressActivity extends BaseActivity implements View.OnClickListener, DeliveryAddressView {
    public static final String EXTRA_ADDRESS_KEY = "put_address_key";
    public static final String EXTRA_IS_ADDRESS_EMPTY = "IS_ADDRESS_EMPTY";
    public static final int REQUEST_CODE_ADDRESS = 2048;
    /**
     * Result code set on close, but only after a successful save.
     */
    public static final int RESULT_CODE_ADDRESS = 2049;
    List<CitySelect> areas;
    private TextView backTextView;
    private EditText doorNoEdit;
    private GetDeliveryAddressReponse deliveryAddress;
    private CheckBox defaultCheckBox;
    /**
     * Combined result of the getter checks for the current save attempt; the presenter reads it
     * through isInputValid.
     */
    private boolean inputValid = true;
    /**
     * True when the caller reports that the user had no saved address. In that case a new save
     * becomes the user's current address.
     */
    private boolean isAddressEmpty;
    private LoadingDialog2 loadingDialog;
    private EditText nameEdit;
    private EditText phoneEdit;
    private AddressSavePresenter presenter;
    /**
     * Required-field flags for name, phone and region, in that order. Submit is enabled once all
     * three are true.
     */
    private boolean[] requiredFields = new boolean[]{false, false, false};
    private boolean saved = false;
    private Button submitButton;
    private TextView titleTextView;
    private TextView regionEdit;
    private TextView regionName;
    private LinearLayout regionLL;

    /**
     * Region text from the dialog or the edited address; the saved address text puts it directly
     * in front of the door number.
     */
    private String address;

    /**
     * Id of the last area picked, passed back into the region dialog when it is opened again.
     */
    private String regionId;

    /**
     * Ids of every picked area in order, each followed by a comma.
     */
    private String parentIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_address_layout);
        this.presenter = new AddressSavePresenter(this, this);
        this.presenter.initialize();
        Intent intent = getIntent();
        // showDeliveryAddress writes into the edit views, so they must already be bound by
        // initView by this point.
        if (intent.getExtras() != null) {
            this.deliveryAddress = (GetDeliveryAddressReponse) intent.getExtras().getSerializable("put_address_key");
            if (this.deliveryAddress != null) {
                showDeliveryAddress(this.deliveryAddress);
            }
        }
        // Copies the edited address's region values, so saving without reopening the dialog sends
        // them unchanged.
        if (deliveryAddress != null) {
            address = deliveryAddress.getAddress();
            parentIds = deliveryAddress.getParentIds();
            regionId = deliveryAddress.getRegionId();
        }

        this.isAddressEmpty = intent.getBooleanExtra(EXTRA_IS_ADDRESS_EMPTY, false);
    }

    @Override
    public void initViews() {
        // Closes the screen through finishActivity. RESULT_CODE_ADDRESS is set first only if a
        // save succeeded, so the back button after a failed or skipped save returns no result
        // code.
        if (this.saved) {
            setResult(RESULT_CODE_ADDRESS);
        }
        finishActivity(this);
    }

    @Override
    public void initView(View rootView) {
        this.regionName = (TextView) findViewById(R.id.express_address_editor_region);
        this.regionEdit = (TextView) findViewById(R.id.express_address_editor_region_right);
        this.nameEdit = (EditText) findViewById(R.id.express_address_editor_name);
        this.phoneEdit = (EditText) findViewById(R.id.express_address_editor_phone);
        this.doorNoEdit = (EditText) findViewById(R.id.express_address_editor_door_no);
        this.defaultCheckBox = (CheckBox) findViewById(R.id.express_address_editor_set_default);
        this.submitButton = (Button) findViewById(R.id.express_address_editor_submit);
        this.regionLL = (LinearLayout) findViewById(R.id.express_address_editor_region_ll);
        backTextView = (TextView) findViewById(R.id.title_back);
        titleTextView = (TextView) findViewById(R.id.title_name);
        titleTextView.setText(R.string.delivery_address_add_title);
        this.loadingDialog = new LoadingDialog2(this);
    }

    @Override
    public void loadData() {
        this.regionLL.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name counts as filled once it has non-blank text.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    ExpressAddressActivity.this.requiredFields[0] = true;
                    ExpressAddressActivity.this.updateSubmitState();
                }
            }
        });
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs more than 10 trimmed characters and a phone that PhoneUtils accepts.
                // getPhone also shows the phone toast and can clear inputValid, so typing an
                // 11-character invalid number toasts at once.
                if (s.toString().trim().length() > 10 && !TextUtils.isEmpty(ExpressAddressActivity.this.getPhone())) {
                    ExpressAddressActivity.this.requiredFields[1] = true;
                    ExpressAddressActivity.this.updateSubmitState();
                }
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // Both branches check isShowing, so repeated calls with the same value do nothing.
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        } else if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.express_address_editor_region_ll:
                NewSelectDeliveryAddressDialog.showDialog(getSupportFragmentManager(), regionId, new NewSelectDeliveryAddressDialog.OnAddressSelectListener() {
                    @Override
                    public void onAddressSelected(City city, String addressFullName, List<CitySelect> areaList) {
                        ExpressAddressActivity.this.address = addressFullName;
                        // Rebuilt on each pick: areas with ids 1, 2 and 3 give "1,2,3,". If
                        // areaList is null, it stays empty and regionId keeps its old value.
                        ExpressAddressActivity.this.parentIds = "";
                        if (areaList != null) {
                            int size = areaList.size();
                            // The last area in the list is the most specific one, and its region
                            // id is kept.
                            ExpressAddressActivity.this.regionId = ((CitySelect) areaList.get(size - 1)).getRegionId();
                            for (int i = 0; i < size; i++) {
                                ExpressAddressActivity.this.parentIds = ExpressAddressActivity.this.parentIds + ((CitySelect) areaList.get(i)).getId() + ",";
                            }
                        }
                        // The tag stored by onRegionSelected is the city's region id, which can
                        // differ from regionId.
                        ExpressAddressActivity.this.onRegionSelected(addressFullName, city.getRegionId(), areaList);
                    }
                });
                return;
            case R.id.express_address_editor_submit:
                // Reset before saving, so each attempt starts valid and only this attempt's getter
                // checks can clear it.
                inputValid = true;
                // A new address sends an empty id; an edited one sends its existing id.
                presenter.saveAddress(deliveryAddress!=null?deliveryAddress.getId():"", this.parentIds, this.address);
                return;
            case R.id.title_back:
                initViews();
                return;
            default:
                return;
        }
    }

    private void onRegionSelected(String regionName, String cityId, List<CitySelect> selectedAreas) {
        this.regionEdit.setText(regionName);
        this.regionEdit.setTag(cityId);
        this.areas = selectedAreas;
        // A non-empty name marks the region as filled. An empty one clears the flag and restores
        // the hint, though the submit button is not disabled here.
        if (!TextUtils.isEmpty(regionName)) {
            this.requiredFields[2] = true;
            updateSubmitState();
            return;
        }
        this.requiredFields[2] = false;
        this.regionEdit.setHint(getResources().getString(R.string.delivery_address_area_hint));
    }

    /**
     * Returns at the first unset flag. The button is only ever enabled here, never disabled.
     */
    public void updateSubmitState() {
        for (boolean field : this.requiredFields) {
            if (!field) {
                return;
            }
        }
        this.submitButton.setEnabled(true);
    }

    @Override
    public String getName() {
        String name = this.nameEdit.getText().toString().trim();
        // &= keeps earlier failures: one empty field leaves inputValid false for the rest of this
        // attempt.
        inputValid &= validateNotEmpty(name, getString(R.string.delivery_address_name_required));
        return name;
    }

    @Override
    public String getPhone() {
        String phone = this.phoneEdit.getText().toString().trim();
        inputValid &= PhoneUtils.isMobileNumber(phone);
        // An invalid number shows a toast and returns null instead of the typed text.
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtils.show(getResources().getString(R.string.delivery_phone_verify));
            phone = null;
        }
        return phone;
    }

    @Override
    public String getRegionName() {
        // Returns the tag set by onRegionSelected or showDeliveryAddress, not the visible text;
        // with no tag it reports the region error and returns an empty string.
        String regionId = (String) this.regionEdit.getTag();
        inputValid &= validateNotEmpty(regionId, getString(R.string.delivery_address_region_required));
        if (this.regionEdit.getTag() == null) {
            regionId = "";
        }
        return regionId;
    }

    @Override
    public String getDetailedAddress() {
        return this.doorNoEdit.getText().toString().trim();
    }

    @Override
    public int getIsDef() {
        return this.defaultCheckBox.isChecked() ? 1 : 0;
    }

    /**
     * Shows the given error as a toast when the value is null or empty, and returns whether it was
     * non-empty.
     */
    public boolean validateNotEmpty(String value, String error) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.show(error);
        }
        return !TextUtils.isEmpty(value);
    }

    @Override
    public void showSaveLoading(boolean isSuccess, boolean isModify) {
        // Records the outcome for initViews. A failure toasts a re-edit or re-add message
        // depending on isModify, and a success closes the screen with the result code.
        this.saved = isSuccess;
        if (!isSuccess) {
            if (isModify) {
                ToastUtils.show(getResources().getString(R.string.delivery_address_reedit));
            } else {
                ToastUtils.show(getResources().getString(R.string.delivery_address_readd));
            }
        } else {
            initViews();
        }
    }

    @Override
    public void showSavedAddress(String addressId, String regionId) {
        Address addrObj = new Address();
        // Region text and door number are joined with no separator: "North District" and "12B"
        // give "North District12B".
        addrObj.setAddressInfo(address + getDetailedAddress());
        // getPhone and getName run their checks again here, so an invalid phone produces a toast
        // and a null phone on the stored address.
        addrObj.setPhone(getPhone());
        addrObj.setName(getName());
        addrObj.setAddressId(addressId);
        addrObj.setRegionId(regionId);
        City city = new City();
        city.setName(address + getDetailedAddress());
        city.setId(addressId);
        city.setRegionId(regionId);
        // The saved address becomes the user's current one in three cases: it is marked default;
        // it is an edit of the address that is already current; or the user had no address before.
        if (this.defaultCheckBox.isChecked()) {
            User.userInfo.setAddress(addrObj);
            User.getAddressInstance().saveOpeartAddress(city, addrObj.getAddressInfo());
        } else if (this.deliveryAddress != null && User.userInfo.getAddress() != null) {
            // Compares the edited address id with the current address id. An edit of any other
            // address leaves the current one untouched.
            if (this.deliveryAddress.getId().equals(User.userInfo.getAddress().getAddressId())) {
                User.userInfo.setAddress(addrObj);
                User.getAddressInstance().saveOpeartAddress(city, addrObj.getAddressInfo());
            }
        } else if (this.isAddressEmpty) {
            User.userInfo.setAddress(addrObj);
            User.getAddressInstance().saveOpeartAddress(city, addrObj.getAddressInfo());
        }
    }

    @Override
    public boolean isInputValid() {
        return this.inputValid;
    }

    @Override
    public void showDeliveryAddress(GetDeliveryAddressReponse reponse) {
        this.nameEdit.setText(reponse.getName());
        // Pre-filled fields count as entered, so an edited address can be submitted at once.
        this.requiredFields[0] = true;
        this.phoneEdit.setText(reponse.getPhone());
        this.requiredFields[1] = true;
        this.regionEdit.setText(reponse.getAddress());
        this.requiredFields[2] = true;
        // The tag holds the city id that getRegionName returns on save.
        this.regionEdit.setTag(reponse.getCityId());
        this.doorNoEdit.setText(reponse.getAddressInfo());
        this.defaultCheckBox.setChecked(reponse.getIsDef() == 1);
        titleTextView.setText(R.string.delivery_address_edit);
        updateSubmitState();
    }
}
