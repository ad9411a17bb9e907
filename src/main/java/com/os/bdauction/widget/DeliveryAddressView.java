package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.UserDeliveryAddress;

/**
 * Shows the delivery address of an order. With an address it shows consignee, phone and address,
 * and a tap asks to change it (unless disableChangeAddress was called); without one it says so and
 * offers to add a new address.
 */
public class DeliveryAddressView extends LinearLayout {
    @Bind(R.id.view_delivery_address_info)
    LinearLayout mInfoContainer;
    @Bind(R.id.view_delivery_address_name_phone)
    TextView mNameAndPhone;
    @Bind(R.id.view_delivery_address_address)
    TextView mAddress;
    @Bind(R.id.view_delivery_address_arrow)
    TextView mArrow;
    @Bind(R.id.view_delivery_address_empty)
    TextView mEmpty;
    @Bind(R.id.view_delivery_address_add_new)
    TextView mAddNewAddress;
    private boolean mChangeAddressEnabled = true;

    public DeliveryAddressView(Context context) {
        this(context, null);
    }

    public DeliveryAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_delivery_address, this);
        ButterKnife.bind(this);
        setAddress(null);
    }

    /**
     * A null address shows the no-address state with the add-new entry.
     */
    public void setAddress(@Nullable UserDeliveryAddress address) {
        boolean hasAddress = address != null;
        mInfoContainer.setVisibility(hasAddress ? VISIBLE : GONE);
        mEmpty.setVisibility(hasAddress ? GONE : VISIBLE);
        mAddNewAddress.setVisibility(hasAddress ? GONE : VISIBLE);
        if (hasAddress) {
            mNameAndPhone.setText("收件人：" + address.getName() + "  " + address.getPhone());
            String region = address.getRegion();
            mAddress.setText("收件地址：" + (TextUtils.isEmpty(region) ? "" : region + " ") + address.getAddress());
        }
    }

    /**
     * After this the address can no longer be tapped to change it.
     */
    public void disableChangeAddress() {
        mChangeAddressEnabled = false;
        mArrow.setVisibility(GONE);
        mInfoContainer.setOnClickListener(null);
        mInfoContainer.setClickable(false);
    }

    public void setAddNewAddressListener(OnClickListener listener) {
        mAddNewAddress.setOnClickListener(listener);
    }

    public void setChangeAddressListener(OnClickListener listener) {
        if (mChangeAddressEnabled) {
            mInfoContainer.setOnClickListener(listener);
        }
    }
}
