package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.os.bdauction.R;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;

/**
 * Shows the delivery address of an order. With an address it shows consignee, phone and address,
 * and a tap asks to change it (unless disableChangeAddress was called); without one it says so and
 * offers to add a new address.
 */
public class DeliveryAddressView extends LinearLayout {
    private final LinearLayout mInfoContainer;
    private final TextView mNameAndPhone;
    private final TextView mAddress;
    private final TextView mArrow;
    private final TextView mEmpty;
    private final TextView mAddNewAddress;
    private boolean mChangeAddressEnabled = true;

    public DeliveryAddressView(Context context) {
        this(context, null);
    }

    public DeliveryAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = isInEditMode() ? 30 : SmartScale.len(30);

        mNameAndPhone = new TextView(context);
        mAddress = new TextView(context);
        mAddress.setPadding(0, padding / 3, 0, 0);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.addView(mNameAndPhone);
        texts.addView(mAddress);

        mArrow = new TextView(context);
        mArrow.setText(">");
        mInfoContainer = new LinearLayout(context);
        mInfoContainer.setGravity(Gravity.CENTER_VERTICAL);
        mInfoContainer.setPadding(padding, padding, padding, padding);
        mInfoContainer.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mInfoContainer.addView(mArrow);
        addView(mInfoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEmpty = new TextView(context);
        mEmpty.setText("暂无收货地址");
        mEmpty.setGravity(Gravity.CENTER);
        mEmpty.setPadding(padding, padding, padding, padding / 2);
        addView(mEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAddNewAddress = new TextView(context);
        mAddNewAddress.setText("+ 添加收货地址");
        mAddNewAddress.setGravity(Gravity.CENTER);
        mAddNewAddress.setPadding(padding, padding / 2, padding, padding);
        addView(mAddNewAddress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (!isInEditMode()) {
            int textColor = Resources.color(R.color.text_black);
            mNameAndPhone.setTextColor(textColor);
            mAddress.setTextColor(textColor);
            mArrow.setTextColor(Resources.color(R.color.text_grey));
            mEmpty.setTextColor(Resources.color(R.color.text_grey));
            mAddNewAddress.setTextColor(Resources.color(R.color.highlight));
        }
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
