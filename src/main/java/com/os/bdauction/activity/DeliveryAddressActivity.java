/*
 * Shows the user's delivery addresses in a list and lets them delete one, choose the default, edit
 * one or add a new one. loadMyAddresses fetches the list through AddressBo and fills the adapter's
 * data list. The delete and default-change callbacks then edit that same list in place and ask the
 * adapter to redraw. Two footers sit under the list: the add-new footer, and above it the
 * no-address footer while the list is empty. Each request is handed to beforeOnDestroy for
 * cancelling, and a re-login event from the bus closes the screen.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.AddressBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.DeliveryAddressItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.ListIterator;

import rx.functions.Action1;
import rx.functions.Action2;

public class DeliveryAddressActivity extends BaseActivity {

    /**
     * Request codes for the edit screen; onActivityResult reloads the list when either one comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_ADD_ADDRESS = 11;
    public static final int REQUEST_MODIFY_ADDRESS = 12;

    @Bind(R.id.at_delivery_list) ListView mAddressListView;
    @Bind(R.id.at_delivery_loading_view) LoadingView mLoadingView;
    ViewHolderAdapter<UserDeliveryAddress> mAdapter;
    TextView mEmpty;
    View footerView;
    View footerViewNo;

    /**
     * A row's holder calls this with the id to delete. Only after the server reports success is
     * the first entry with that id removed from the adapter's list.
     */
    final Action1<Long> deleteAction = (addressId) -> {
        Request request = AddressBo.delAddress(addressId, () -> {
            if (mAdapter != null) {
                ListIterator<UserDeliveryAddress> it = mAdapter.getDataList().listIterator();
                while (it.hasNext()) {
                    UserDeliveryAddress item = it.next();
                    if (item.getId() == addressId) {
                        it.remove();
                        break;
                    }
                }
                // When the last address is removed, the add footer is taken off and added again
                // after the no-address footer, so the notice sits above the add button. For
                // example, deleting the only address leaves the order no-address, then add-new.
                if (mAdapter.getDataList().size() == 0) {
                    mAddressListView.removeFooterView(footerView);
                    mAddressListView.addFooterView(footerViewNo);
                    mAddressListView.addFooterView(footerView);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, (code) -> {
            Toasts.show(getContext(), code.reason);
        });
        beforeOnDestroy(request::cancel);
    };

    /**
     * Unchecking sends no request and only redraws the rows from the unchanged data. Checking asks
     * the server first and changes the local flags only on success.
     */
    private Action2<UserDeliveryAddress, Boolean> changeDefaultAddressAction = (address, isChecked) -> {
        if (!isChecked) {
            mAdapter.notifyDataSetChanged();
        } else {
            Request request = AddressBo.changeDefaultAddress(address.getId(), () -> {
                changeDefaultAddress(address.getId());
                mAdapter.notifyDataSetChanged();
                Toasts.show(getContext(), "成功设置默认收货地址");
            }, (code) -> {
                Toasts.show(getContext(), code.reason);
            });
            beforeOnDestroy(request::cancel);
        }
    };

    /**
     * Marks the entry with the matching id as default and clears the flag on every other one; if
     * no id matches, all flags end up false.
     */
    final void changeDefaultAddress(long newDefaultAddressId) {
        for (UserDeliveryAddress deliveryAddress : mAdapter.getDataList()) {
            if (deliveryAddress.getId() == newDefaultAddressId) {
                deliveryAddress.setIsDefault(true);
            } else {
                deliveryAddress.setIsDefault(false);
            }
        }
    }

    private Action1<UserDeliveryAddress> modifyAddress = (address) -> {
        EditDeliveryAddressActivity.startForEditAddress(mySelf(), address, REQUEST_MODIFY_ADDRESS);
    };

    /**
     * Both footers are removed before reloading because the success callback of loadMyAddresses
     * adds them again, which would otherwise stack duplicates.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_ADDRESS && resultCode == RESULT_OK) {
            // 仅为刷新页面
            mAddressListView.removeFooterView(footerViewNo);
            mAddressListView.removeFooterView(footerView);
            loadMyAddresses();
        }
        if (requestCode == REQUEST_MODIFY_ADDRESS && resultCode == RESULT_OK) {
            // 仅为刷新页面
            mAddressListView.removeFooterView(footerViewNo);
            mAddressListView.removeFooterView(footerView);
            loadMyAddresses();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_address);
        ButterKnife.bind(this);
        // Registering on the shared bus lets onReLoginEvent be delivered; unregistering is queued
        // with beforeOnDestroy.
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));

        // The holder factory gives each row the three actions, so taps on a row lead back into
        // this activity.
        mAdapter = new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_delivery_address_item,
                () -> new DeliveryAddressItemHolder(deleteAction, changeDefaultAddressAction, modifyAddress));

        mAddressListView.setAdapter(mAdapter);
        mLoadingView.setReloadListener((v) -> {
            loadMyAddresses();
        });

        // Both footer views must exist before loadMyAddresses runs, because its success callback
        // adds them to the list.
        footerView();
        footerViewNo();
        loadMyAddresses();
    }

    public void footerView() {
        View footer = View.inflate(this, R.layout.view_add_new_address, null);
        footerView = footer;
        FontManager.changeFont(footer);
        footer.setOnClickListener((v) -> {
            EditDeliveryAddressActivity.startForAddNewAddress((Activity)v.getContext(), REQUEST_ADD_ADDRESS);
        });
    }

    public void footerViewNo() {
        View footerNo = View.inflate(this, R.layout.view_no_address, null);
        footerViewNo = footerNo;
        FontManager.changeFont(footerNo);
    }

    private void loadMyAddresses() {
        Dialog progressDialog = new CycleProgressDialog.Builder(this).message("正在加载...").build();
        // The dialog is shown only when the loading view already reports success, that is on a
        // reload over a list already shown. Both callbacks cancel it.
        if (mLoadingView.isLoadingSuccess()) {
            progressDialog.show();
        }
        Request request = AddressBo.getMyAddressList((addresses) -> {
            mLoadingView.onLoadingSuccess();
            progressDialog.cancel();

            if (addresses.size() == 0){
                mAddressListView.addFooterView(footerViewNo);
            }

            mAddressListView.addFooterView(footerView);
            // The adapter's own list is refilled rather than replaced, because the delete and
            // default callbacks edit that same list.
            mAdapter.getDataList().clear();
            mAdapter.getDataList().addAll(addresses);
            mAdapter.notifyDataSetChanged();

        }, (code) -> {
            // On failure the loading view is still marked successful, and the list keeps its
            // previous contents.
            mLoadingView.onLoadingSuccess();
            progressDialog.cancel();
        });
        beforeOnDestroy(request::cancel);
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
