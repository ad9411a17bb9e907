/*
 * Displays a delivery address in a list row and reports the user's tap through a callback given at
 * construction. Views are bound when the row is created and filled on each refresh.
 */
package com.os.bdauction.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

public class AddressHolder extends BaseViewHolder<UserDeliveryAddress> {

    private final Action1<UserDeliveryAddress> onUserSelectAddress;

    public AddressHolder(Action1<UserDeliveryAddress> onUserSelectAddress) {
        // A null callback is rejected here rather than later when a row is tapped.
        this.onUserSelectAddress = Preconditions.checkNotNull(onUserSelectAddress);
    }

    @Bind(R.id.holder_address_item_name)
    TextView mName;
    @Bind(R.id.holder_address_phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.holder_address_address)
    TextView mAddress;

    @Override
    public void onViewCreated(View root) {
        super.onViewCreated(root);
        ButterKnife.bind(this, root);
    }

    @Override
    public void refresh(View root, UserDeliveryAddress address, int position) {
        mName.setText("收件人：" + address.getName());
        mPhoneNumber.setText(address.getPhone());
        mAddress.setText("收件地址：" + address.getRegion() + " " + address.getAddress());
        // Set again on each refresh, so a reused row passes the address it currently shows.
        root.setOnClickListener(v -> onUserSelectAddress.call(address));
    }
}
