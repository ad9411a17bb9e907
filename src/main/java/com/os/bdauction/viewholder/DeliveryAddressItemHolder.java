/*
 * Fills one delivery-address row from a UserDeliveryAddress and sends user actions to the three
 * callbacks given to the constructor. Toggling the checkbox passes the address and its new checked
 * state, and tapping edit passes the address. Tapping delete first asks for confirmation and then
 * passes only the address id. onViewCreated binds the views and must run before refresh attaches
 * the listeners.
 */
package com.os.bdauction.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.dialog.ConfirmDialog;
import com.os.bdauction.pojo.UserDeliveryAddress;

import rx.functions.Action1;
import rx.functions.Action2;

public class DeliveryAddressItemHolder extends BaseViewHolder<UserDeliveryAddress> {
    /**
     * The holder only forwards events through these callbacks and does not change the address data
     * itself.
     */
    private final Action1<Long> onDeleteAction;
    private final Action2<UserDeliveryAddress, Boolean> onChangeDefaultAddressAction;
    private final Action1<UserDeliveryAddress> onModifyAddressAction;

    public DeliveryAddressItemHolder(@NonNull Action1<Long> onDeleteAction,
                                     @NonNull Action2<UserDeliveryAddress, Boolean> onChangeDefaultAddressAction,
                                     @NonNull Action1<UserDeliveryAddress> onModifyAddressAction) {
        this.onDeleteAction = onDeleteAction;
        this.onChangeDefaultAddressAction = onChangeDefaultAddressAction;
        this.onModifyAddressAction = onModifyAddressAction;
    }

    @Bind(R.id.view_delivery_item_check_box)
    CheckBox mCheckBox;

    @Bind(R.id.view_delivery_item_consignee_name)
    TextView mConsigneeName;

    @Bind(R.id.view_delivery_item_consignee_phone_number)
    TextView mConsigneePhoneNumber;

    @Bind(R.id.view_delivery_item_consignee_address)
    TextView mConsigneeAddress;

    @Bind(R.id.view_delivery_item_delete_tv)
    TextView mDeleteTv;

    @Bind(R.id.view_delivery_item_edit_tv)
    TextView mEditTv;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }


    @Override
    public void refresh(View root, UserDeliveryAddress item, int position) {
        mConsigneeName.setText(item.getName());
        mConsigneePhoneNumber.setText(item.getPhone());
        mConsigneeAddress.setText(item.getRegion() + " " + item.getAddress());

        // The listener is removed before setChecked, so loading the stored default state does not
        // fire onChangeDefaultAddressAction. This includes a listener left over from an earlier
        // item. Only a later toggle by the user reaches the callback, with the item captured here.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(item.isDefault());
        mCheckBox.setOnCheckedChangeListener((v, isChecked) -> onChangeDefaultAddressAction.call(item, isChecked));

        mEditTv.setOnClickListener(v -> onModifyAddressAction.call(item));

        mDeleteTv.setOnClickListener(v -> showConfirmDialog(item, v));
    }

    /**
     * Deletion runs only from the dialog's positive button. Closing the dialog any other way calls
     * none of the callbacks.
     */
    public void showConfirmDialog(UserDeliveryAddress item, View v) {
        new ConfirmDialog.Builder(v.getContext())
                .message("您确定删除该收货地址吗？")
                .onPositiveClick((d, w) -> onDeleteAction.call(item.getId()))
                .show();
    }
}
