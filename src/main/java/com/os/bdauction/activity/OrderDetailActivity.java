/*
 * Shows the details of one order whose id comes from the launching intent. Startup requests the
 * user's address list and the order at the same time, and the Barrier fires only after both have
 * reported back. That callback fills the address view and marks the loading view as successful. A
 * later order reload, after returning from address picking or payment, shows a progress dialog
 * instead of the loading view. Paying first makes sure the order has a delivery address, saving
 * the user's default address to the order when needed. A re-login event on the shared bus closes
 * the screen.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.AddressBo;
import com.os.bdauction.bo.OrderBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.OrderStatus;
import com.os.bdauction.modalpresenter.OrderPresenter;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.Barrier;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.OrderDetailHolder;
import com.os.bdauction.widget.DeliveryAddressView;
import com.os.bdauction.widget.LoadingView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key holding the order id as a long.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Condition names the Barrier waits for; each load callback reports one of them.
     */
    private static final String LOAD_ADDRESS_FINISH = "loadAddressFinish";
    private static final String LOAD_ORDER_FINISH = "loadOrderFinished";
    // Runs once both the address list and the order have finished loading
    private Barrier mBarrier = new Barrier(() -> {
        refreshAddress();
        this.mLoadingView.onLoadingSuccess();
    },LOAD_ADDRESS_FINISH,LOAD_ORDER_FINISH);
    private UserDeliveryAddress mDefaultAddress;
    private Order mOrder;

    public static void startForShowOrderDetail(Context context, long orderId) {
        context.startActivity(new Intent(context, OrderDetailActivity.class)
                .putExtra(EXTRA_ORDER_ID, orderId)
        );
    }

    @Bind(R.id.at_order_detail_address)
    DeliveryAddressView mAddress;

    @Bind(R.id.at_order_detail_auction_info)
    View mAuctionInfo;

    @Bind(R.id.at_order_detail_order_info)
    TextView mOrderInfo;

    @Bind(R.id.at_order_detail_deposit_tv)
    TextView mDepositTv;

    @Bind(R.id.at_order_detail_final_payment_tv)
    TextView mFinalPaymentTv;

    @Bind(R.id.at_order_detail_loading)
    LoadingView mLoadingView;

    @Bind(R.id.detail_pay)
    Button mPayBtn;

    /**
     * Request codes that onActivityResult uses to tell an address-picking result from a payment
     * result.
     */
    private final int REQUEST_ADDRESS = 12;

    private final int REQUEST_PAY_ORDER = 13;

    private void refreshAddress() {
        // The order's own address wins; otherwise the user's default is shown, which stays null if
        // the address list failed or had no default.
        UserDeliveryAddress address = OrderBo.getAddressFromOrder(mOrder);
        mAddress.setAddress(address != null ? address : mDefaultAddress);
        // Once the order is paid, its delivery address can no longer be changed from this screen.
        if (OrderBo.hasPayForOrder(mOrder)){
            mAddress.disableChangeAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both successful results reload only the order; the address list is not fetched again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
            loadDetailOrder();
        }
        if (requestCode == REQUEST_PAY_ORDER && resultCode == RESULT_OK) {
            loadDetailOrder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregisters from the bus when the activity is destroyed, pairing the register call
        // above.
        beforeOnDestroy(()-> bus.unregister(this));

        // One listener serves both adding and changing an address, and passes mOrder as it is at
        // click time.
        View.OnClickListener listener = v -> PickAddressActivity.startForPickAddress((Activity) v.getContext(), mOrder, REQUEST_ADDRESS);
        mAddress.setAddNewAddressListener(listener);
        mAddress.setChangeAddressListener(listener);

        // Retry after a failed load reruns both requests, not just the one that failed.
        mLoadingView.setReloadListener(v -> loadAddressAndOrder());
        loadAddressAndOrder();
    }

    private void loadAddressAndOrder() {
        Request<?> request = AddressBo.getMyAddressList(
                addressList -> {
                    mDefaultAddress = AddressBo.getDefaultAddress(addressList);
                    mBarrier.onConditionSatisfied(LOAD_ADDRESS_FINISH);
                },
                        errorCode -> mBarrier.onConditionSatisfied(LOAD_ADDRESS_FINISH)
        );
        // Every load adds its own cancel hook, so each in-flight request is dropped when the
        // activity is destroyed.
        beforeOnDestroy(request::cancel);
        loadDetailOrder();
    }

    private void loadDetailOrder() {
        // A missing extra gives -1 as the id.
        long orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
        // Before the first success the loading view already shows progress, so the dialog is null;
        // later reloads use the dialog.
        Dialog load = mLoadingView.isLoadingSuccess() ? new CycleProgressDialog.Builder(this).message("正在加载...").show() : null;
        Request<?> request = OrderBo.getDetailOrder(orderId, order -> {
            mOrder = order;
            if (load != null) {
                load.cancel();
            }
            // Orders with status CloseNo hide the address section.
            if (order.getStatus() == OrderStatus.CloseNo){
                mAddress.setVisibility(View.GONE);
            }
            populateData(order);
            mBarrier.onConditionSatisfied(LOAD_ORDER_FINISH);
        }, code -> {
            if (load != null) {
                load.cancel();
            } else {
                // A failed first load shows the loading view's reload.
                mLoadingView.onLoadingFail();
            }
        });
        beforeOnDestroy(request::cancel);
    }

    /**
     * Builds the presenter and view holder again on every load and applies their output to the
     * views.
     */
    private void populateData(Order order) {
        OrderPresenter presenter = new OrderPresenter(order);
        OrderDetailHolder holder = new OrderDetailHolder(mAuctionInfo);
        holder.refresh(mAuctionInfo, order);
        mOrderInfo.setText(presenter.getTimeLineDescription());
        mDepositTv.setText(presenter.getDepositDescription());
        mFinalPaymentTv.setText(presenter.getFinalPaymentDescription());
        boolean hasPayForOrder = presenter.hasPayForOrder();
        // INVISIBLE keeps the button's layout space, unlike GONE.
        mPayBtn.setVisibility(hasPayForOrder ? View.INVISIBLE : View.VISIBLE);
        // Setting null removes any click handler left from an earlier unpaid state.
        mPayBtn.setOnClickListener(hasPayForOrder ? null : v -> onPayClick());
        refreshAddress();
    }

    private void onPayClick() {
        // Three cases: no address anywhere shows a toast; no order address but a default exists
        // saves that default first; otherwise payment opens directly.
        boolean hasAddress = OrderBo.hasValidAddress(mOrder);
        if (!hasAddress && mDefaultAddress == null) {
            Toasts.show(getContext(), "没有收货地址");
        } else if (mDefaultAddress != null && !hasAddress) {
            CycleProgressDialog progressDialog = new CycleProgressDialog.Builder(getContext())
                    .message("正在保存地址...")
                    .show();
            Request<?> request = OrderBo.setAddressForOrder(mOrder.getId(), mDefaultAddress.getId(),
                    () -> {
                        progressDialog.cancel();
                        // Copies the saved address into the local order so the payment screen sees
                        // it without reloading the order.
                        mOrder.setDeliverAddress(mDefaultAddress.getAddress());
                        mOrder.setDeliverName(mDefaultAddress.getName());
                        mOrder.setDeliverPhone(mDefaultAddress.getPhone());
                        mOrder.setDeliveryZipCode(mDefaultAddress.getZipCode());
                        PayOrderActivity.startForPayOrder(mySelf(), mOrder, REQUEST_PAY_ORDER);
                    },
                    resultCode -> {
                        progressDialog.cancel();
                        // The server's reason text is shown, and the order stays without an
                        // address.
                        Toasts.show(getContext(), resultCode.reason);
                    }
            );
            beforeOnDestroy(request::cancel);

        } else {
            PayOrderActivity.startForPayOrder(mySelf(), mOrder, REQUEST_PAY_ORDER);
        }
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent event) {
        // Closes the screen when the bus posts a re-login event.
        finish();
    }
}
