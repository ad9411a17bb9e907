/*
 * Shows the user's coupons of one use type as a pull-to-refresh list. newInstance stores the
 * type's ordinal in the arguments, and onCreate turns it back into a CouponUseType. onViewCreated
 * binds the views, sets the empty text and the adapter, and wires both the pull gesture and the
 * loading view's reload button to loadData, then loads once. loadData fetches every coupon through
 * CouponBo and keeps only those of this fragment's type.
 */
package com.os.bdauction.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.CouponBo;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.viewholder.MyCouponItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.simpleguava.base.Supplier;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class MyCouponFragment extends BaseFragment {

    @Bind(R.id.comm_refreshListView)
    PullToRefreshListView mPullToRefreshListView;

    @Bind(R.id.comm_loading)
    LoadingView loadingView;

    @Bind(R.id.comm_listView_empty)
    TextView emptyView;

    /**
     * Which coupons this list keeps. It is set in onCreate from the arguments and read by the
     * empty-text switch and by the filter in loadData.
     */
    private CouponUseType couponType;

    /**
     * Created in onViewCreated over an empty list, then refilled after each successful load.
     */
    private ViewHolderAdapter<UserCoupon> mAuctionAdapter = null;

    public static MyCouponFragment newInstance(CouponUseType useType) {
        Bundle args = new Bundle();
        // Only the ordinal is stored, keyed by the enum's class name. onCreate reads it back with
        // the same key, so the two must stay matched.
        args.putInt(CouponUseType.class.getName(), useType.ordinal());
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int useTypeOrdinal = getArguments().getInt(CouponUseType.class.getName());
        // The ordinal indexes values() in declaration order, so an ordinal of 1 maps back to the
        // second declared constant.
        couponType = CouponUseType.values()[useTypeOrdinal];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so each created view registers once.
        BusProvider.getDefault().register(this);
        return inflater.inflate(R.layout.common_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Picks the text shown when the filtered list is empty. A type outside these three cases
        // leaves the layout's own text in place.
        switch (couponType) {
            case Valid:
                emptyView.setText("您还没有未使用的优惠券");
                break;
            case Used:
                emptyView.setText("您还没有已使用的优惠券");
                break;
            case Expired:
                emptyView.setText("您还没有已过期的优惠券");
                break;
        }
        mPullToRefreshListView.setEmptyView(emptyView);

        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        // The side padding and the divider height set below both use SmartScale.len(20).
        listView.setPadding(SmartScale.len(20), 0, SmartScale.len(20), 0);

        // Starts empty. Each row is inflated from holder_my_coupon_item and bound through a fresh
        // MyCouponItemHolder from the supplier.
        mAuctionAdapter = new ViewHolderAdapter<UserCoupon>(Collections.<UserCoupon>emptyList(), R.layout.holder_my_coupon_item, new Supplier<MyCouponItemHolder>() {
            @Override
            public MyCouponItemHolder get() {
                return new MyCouponItemHolder();
            }
        });

        listView.setAdapter(mAuctionAdapter);

        listView.setDivider(new ColorDrawable(Resources.color(R.color.bg_default)));
        listView.setDividerHeight(SmartScale.len(20));

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase base) {
                loadData();
            }
        });

        loadingView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // The initial load. Later loads come from a pull or from the reload button.
        loadData();
    }

    private void loadData() {
        // Each call issues a new request. Both callbacks end the pull-to-refresh state, so the
        // spinner stops whether or not the load came from a pull.
        final Request request = CouponBo.loadMyCoupon(new Action1<List<UserCoupon>>() {
            @Override
            public void call(List<UserCoupon> userCoupons) {
                loadingView.onLoadingSuccess();
                mPullToRefreshListView.onRefreshComplete();

                // The whole coupon list comes back and is narrowed to couponType here, replacing
                // everything the adapter held before.
                mAuctionAdapter.clearAndAddAll(CouponBo.filterCouponByUseType(userCoupons, couponType));
                mAuctionAdapter.notifyDataSetChanged();
                if (mAuctionAdapter.getCount() > 0) {
                    // Posted only when this type has at least one coupon, so an empty result posts
                    // nothing.
                    BusProvider.getDefault().post(new UpdateListEvent.MyCouponEvent());
                }
            }
        }, new Action1<ResultCode>() {
            @Override
            public void call(ResultCode resultCode) {
                loadingView.onLoadingFail();
                mPullToRefreshListView.onRefreshComplete();

                // Shows the reason text carried by the failing ResultCode.
                Toasts.show(getActivity(), resultCode.reason);
            }
        });

        // Hands beforeOnDestroyView a Runnable that cancels this request, so a load still in
        // flight can be stopped with the view.
        beforeOnDestroyView(new Runnable() {
            @Override
            public void run() {
                request.cancel();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getDefault().unregister(this);
    }
}
