/*
 * Lets the user pick a delivery address for the order passed in the starting intent, and returns
 * RESULT_OK or RESULT_CANCELED to the caller. onCreate binds views, registers on the event bus,
 * attaches the adapter and loads the user's addresses. Tapping a row saves that address to the
 * order through OrderBo and finishes. An address created on the add-new screen comes back through
 * onActivityResult and is appended to the list. Pending requests and the bus registration are
 * released through beforeOnDestroy.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.AddressBo;
import com.os.bdauction.bo.OrderBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.AddressHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;

import rx.functions.Action1;

public class PickAddressActivity extends BaseActivity {
    @Bind(R.id.at_pick_address_loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.at_pick_address_list)
    ListView mAddressList;
    TextView mEmpty;
    View mFooterViewNo;

    private Order mOrder;
    /**
     * Runs when an AddressHolder row is tapped. Whether the save succeeds or fails, the dialog is
     * dismissed and the screen finishes; the result code tells the caller whether the order now
     * has the address, and on failure the server's reason is shown as a toast.
     */
    private Action1<UserDeliveryAddress> onUserSelectAddress = userDeliveryAddress -> {
        final CycleProgressDialog progress = new CycleProgressDialog.Builder(getContext()).message("正在保存收货地址").show();
        Request<?> r = OrderBo.setAddressForOrder(
                mOrder.getId()
                , userDeliveryAddress.getId()
                , () -> {
                    progress.cancel();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                , resultCode -> {
                    progress.cancel();
                    Toasts.show(getContext(), resultCode.reason);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
        );
        // Cancelling the Volley request before destroy keeps its callbacks from firing against a
        // finished activity.
        beforeOnDestroy(() -> r.cancel());
    };


    /**
     * The caller must be an Activity so the outcome reaches its onActivityResult with requestCode;
     * the order travels as a parcelable keyed by its class name, which onCreate reads back.
     */
    public static void startForPickAddress(@NonNull Activity context
            , @NonNull Order order
            , int requestCode) {
        context.startActivityForResult(new Intent(context, PickAddressActivity.class)
                        .putExtra(Order.class.getName(), order)
                , requestCode);
    }

    /**
     * Starts empty and is filled by loadAddress; every holder shares the same select action.
     */
    private ViewHolderAdapter<UserDeliveryAddress> mAddressAdapter = new ViewHolderAdapter<>(
            Collections.<UserDeliveryAddress>emptyList()
            , R.layout.holder_address_item
            , () -> new AddressHolder(onUserSelectAddress));


    private static final int REQUEST_ADD_NEW_ADDRESS = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result is ignored, so data is only read when the add screen reported success.
        if (requestCode == REQUEST_ADD_NEW_ADDRESS && resultCode == RESULT_OK) {
            UserDeliveryAddress addNewAddress = data.getParcelableExtra(UserDeliveryAddress.class.getName());
            mAddressAdapter.getDataList().add(addNewAddress);
            // The list now has at least one entry, so the empty-state footer goes; if it was never
            // added, ListView simply finds nothing to remove.
            mAddressList.removeFooterView(mFooterViewNo);
            mAddressAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any row can be tapped, since the select action reads its id.
        mOrder = getIntent().getParcelableExtra(Order.class.getName());

        setContentView(R.layout.activity_pick_address);
        ButterKnife.bind(this);

        final Bus mBus = BusProvider.getDefault();
        mBus.register(this);
        beforeOnDestroy(() -> mBus.unregister(this));

        mAddressList.setAdapter(mAddressAdapter);
        // Only inflates the empty-state footer; loadAddress attaches it if the list comes back
        // empty.
        footerViewNo();

        loadAddress();
    }


    public View footerView() {
        View inflate = View.inflate(this, R.layout.view_add_new_address, null);
        FontManager.changeFont(inflate);
        // The cast holds because the footer was inflated with this activity as context.
        inflate.setOnClickListener(v -> EditDeliveryAddressActivity.startForAddNewAddress((Activity) v.getContext(), REQUEST_ADD_NEW_ADDRESS));
        return inflate;
    }

    public void footerViewNo() {
        mFooterViewNo = View.inflate(this, R.layout.view_no_address, null);
        FontManager.changeFont(mFooterViewNo);
    }

    private void loadAddress() {
        Request<?> r = AddressBo.getMyAddressList(
                list -> {
                    mLoadingView.onLoadingSuccess();
                    // For example, an empty list yields two footers, no-address then add-new,
                    // while three addresses yield just the add-new footer below them.
                    if (list.size() == 0) {
                        mAddressList.addFooterView(mFooterViewNo);
                    }
                    mAddressList.addFooterView(footerView());
                    mAddressAdapter.clearAndAddAll(list);
                    mAddressAdapter.notifyDataSetChanged();
                }
                , code -> {
                    Toasts.show(getContext(), "加载收货地址失败");
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
        );

        beforeOnDestroy(() -> r.cancel());
    }


    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent t) {
        // Closes without setting a result, so the caller sees RESULT_CANCELED.
        finish();
    }


}
