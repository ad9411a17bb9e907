/*
 * Form screen that either adds a new delivery address or edits an existing one, chosen by a
 * boolean extra set by the two static starters. onCreate reads that flag and the optional address
 * from intent extras keyed by class names, binds the views and fills the form when an address was
 * passed. On save the fields are checked in a fixed order, a new address object is built and sent
 * through AddressBo as an add or a modify request. On success the saved address is returned to the
 * caller as the activity result under the UserDeliveryAddress class-name key, and any pending
 * request is cancelled if the screen is destroyed first.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.AddressBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.dialog.PickAddressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.TitleView;
import com.os.bdauction.widget.switchbutton.SwitchButton;
import com.simpleguava.base.Preconditions;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class EditDeliveryAddressActivity extends BaseActivity {

    @Bind(R.id.at_edit_delivery_title)
    TitleView mTitle;

    @Bind(R.id.at_edit_delivery_consignee_name)
    EditText mConsigneeName;

    @Bind(R.id.at_edit_delivery_phone_number)
    EditText mPhoneNumber;

    @Bind(R.id.at_edit_delivery_area)
    TextView mArea;
    private PickAddressDialog pickAddressDialog;

    @Bind(R.id.at_edit_delivery_detail_address)
    EditText mDetailAddress;

    @Bind(R.id.at_edit_delivery_postcode)
    EditText mPostcode;

    @Bind(R.id.at_edit_delivery_set_default)
    SwitchButton mSetDefault;

    @Bind(R.id.at_edit_delivery_save_btn)
    Button mSaveBtn;

    /**
     * True only when started to add an address; read from the extra keyed by
     * Boolean.class.getName(), defaulting to false.
     */
    private boolean startForAddNewAddress;
    /**
     * Address passed in for editing, or null when none was given; only its id is carried over into
     * the saved object.
     */
    private UserDeliveryAddress mAddress;

    /**
     * Checks the fields in order and stops at the first failure, showing a toast and focusing that
     * field, so only one problem is reported per tap.
     */
    @OnClick(R.id.at_edit_delivery_save_btn)
    public void onSaveClick(View view) {
        String consigneeName = mConsigneeName.getText().toString();
        String phoneNumber = mPhoneNumber.getText().toString();
        String area = mArea.getText().toString();
        String detailAddress = mDetailAddress.getText().toString();
        String postcode = mPostcode.getText().toString();
        boolean setDefault = mSetDefault.isChecked();
        if(consigneeName.isEmpty()) {
            Toasts.show(this, "请填写收件人");
            mConsigneeName.requestFocus();
            return;
        }
        if(phoneNumber.isEmpty()) {
            Toasts.show(this, "请填写手机号码");
            mPhoneNumber.requestFocus();
            return;
        }
        // Phone must be 11 digits starting with 1: "13800138000" passes, while "1380013800" (10
        // digits) or "23800138000" fails.
        if(!phoneNumber.matches("^1[0-9]{10}$")){
            Toasts.show(this, "手机号码不正确");
            mPhoneNumber.requestFocus();
            return;
        }
        if(area.isEmpty()) {
            Toasts.show(this, "请选择所属地区");
            mArea.requestFocus();
            return;
        }
        if(detailAddress.isEmpty()) {
            Toasts.show(this, "请填写详细地址");
            mDetailAddress.requestFocus();
            return;
        }
        if(postcode.isEmpty()){
            Toasts.show(this, "请填写邮政编码");
            mPostcode.requestFocus();
            return;
        }
        // Postcode must be exactly six digits, so "100000" passes and "10000" fails.
        if(!postcode.matches("^[0-9]{6}$")){
            Toasts.show(this, "邮政编码不正确");
            mPostcode.requestFocus();
            return;
        }
        final UserDeliveryAddress newAddress = new UserDeliveryAddress(consigneeName, phoneNumber, area, detailAddress, postcode, setDefault);
        // Id and uid are copied only when an existing address was passed; otherwise the id stays
        // unset until the add request returns one.
        if(mAddress!=null) {
            newAddress.setId(mAddress.getId());
            newAddress.setUid(UserInfoBo.getUserId());
        }
        // The mode flag, not whether mAddress is null, decides which request is sent.
        if(startForAddNewAddress){
            addNewAddress(newAddress);
        } else {
            modifyAddress(newAddress);
        }
    }

    /**
     * Shows a progress dialog and disables the save button while the request runs so a second tap
     * cannot send a duplicate; both callbacks undo this.
     */
    private void addNewAddress(UserDeliveryAddress address){
        final CycleProgressDialog pd = new CycleProgressDialog.Builder(this)
                .message("正在保存")
                .show();
        mSaveBtn.setEnabled(false);
        final Request addAddressRequest = AddressBo.addAddress(address, r -> {
            pd.cancel();
            mSaveBtn.setEnabled(true);
            Toasts.show(getContext(), "保存成功");
            // The success value is cast to Long and stored as the new id, so the caller receives
            // the address with its assigned id.
            address.setId((Long) r);
            setResult(RESULT_OK, new Intent().putExtra(UserDeliveryAddress.class.getName(), address));
            finish();
        }, r -> {
            ResultCode resultCode = (ResultCode) r;
            pd.cancel();
            mSaveBtn.setEnabled(true);
            Toasts.show(getContext(), resultCode.reason);
        });
        // Cancels the request if the screen is destroyed before a response arrives.
        beforeOnDestroy(addAddressRequest::cancel);
    }

    private void modifyAddress(UserDeliveryAddress address){
        final CycleProgressDialog pd = new CycleProgressDialog.Builder(this)
                .message("正在保存...")
                .show();
        mSaveBtn.setEnabled(false);
        // The modify success callback carries no value; the returned address keeps whatever id was
        // copied from mAddress.
        final Request modifyAddressRequest = AddressBo.modifyAddress(address, () -> {
            pd.cancel();
            mSaveBtn.setEnabled(true);
            Toasts.show(getContext(), "保存成功");
            setResult(RESULT_OK, new Intent().putExtra(UserDeliveryAddress.class.getName(), address));
            finish();
        }, r -> {
            ResultCode resultCode = (ResultCode) r;
            pd.cancel();
            mSaveBtn.setEnabled(true);
            Toasts.show(getContext(), resultCode.reason);
        });
        beforeOnDestroy(modifyAddressRequest::cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match the ones written by startForAddNewAddress and startForEditAddress.
        startForAddNewAddress = getIntent().getBooleanExtra(Boolean.class.getName(), false);
        mAddress = getIntent().getParcelableExtra(UserDeliveryAddress.class.getName());
        setContentView(R.layout.activity_edit_delivery_address);
        ButterKnife.bind(this);
        final Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(()->bus.unregister(this));
        if(startForAddNewAddress){
            mTitle.setTitle("新增地址");
        } else {
            mTitle.setTitle("编辑收货地址");
        }
        // The switch starts off and is overwritten by the stored default flag when an address is
        // shown.
        mSetDefault.setChecked(false);
        // The picker writes the chosen region straight into the area field.
        pickAddressDialog = new PickAddressDialog(this, mArea::setText);

        if(mAddress!=null){
            showAddress();
        }
        mConsigneeName.setSelection(mConsigneeName.length());
        mArea.setOnClickListener(v -> pickAddressDialog.show());
        // The picker also opens when the area field gains focus, for example when save validation
        // focuses an empty area.
        mArea.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                pickAddressDialog.show();
            }
        });
    }

    private void showAddress() {
        mConsigneeName.setText(mAddress.getName());
        mPhoneNumber.setText(mAddress.getPhone());
        mArea.setText(mAddress.getRegion());
        mDetailAddress.setText(mAddress.getAddress());
        mPostcode.setText(mAddress.getZipCode());
        mSetDefault.setChecked(mAddress.isDefault());
    }

    /**
     * Starts in add mode without an address extra; the result comes back to the given request
     * code.
     */
    public static void startForAddNewAddress(Activity context, int requestCode) {
        Intent starter = new Intent(context, EditDeliveryAddressActivity.class)
                .putExtra(Boolean.class.getName(), true);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * checkNotNull rejects a null address before the intent is sent.
     */
    public static void startForEditAddress(Activity context, @NonNull UserDeliveryAddress address, int requestCode) {
        Intent starter = new Intent(context, EditDeliveryAddressActivity.class)
                .putExtra(Boolean.class.getName(), false)
                .putExtra(UserDeliveryAddress.class.getName(), Preconditions.checkNotNull(address));
        context.startActivityForResult(starter, requestCode);
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent){
        finish();
    }
}
