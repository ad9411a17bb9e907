/*
 * Lists the bid records of one auction, either as rebate details or as guess records, and is
 * subclassed per screen. The auction arrives as an Intent extra. RecordType, chosen from the
 * auction's type, supplies the title, the empty text, the header, the row holder and the loading
 * function. loadRecord runs that function with the shared loadSuccess and loadFail callbacks,
 * which update the pull-to-refresh list, the loading view and the adapter. Only the latest request
 * is kept in mRequest: a new load cancels the previous one, and destruction cancels any request
 * still pending.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.utils.Resources;
import com.os.bdauction.viewholder.GuessRecordHolder;
import com.os.bdauction.viewholder.RebateRecordHolder;
import com.os.bdauction.viewholder.base.ViewHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.TitleView;
import com.simpleguava.base.Supplier;
import com.simpleguava.collect.FluentIterable;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func3;

/**
 * 显示拍卖信息(有可能是获利明细 or 竞猜记录)
 */
public abstract class AuctionRecordActivity extends BaseActivity {

	/**
	 * dst is the concrete subclass to launch, and the auction goes under the Auction class-name
	 * key that onCreate reads.
	 */
	protected static void start(@NonNull Context context,
	                             Class<? extends AuctionRecordActivity> dst,
	                             @NonNull Auction auction) {
		Intent starter = new Intent(context, dst)
				.putExtra(Auction.class.getName(), auction);
		context.startActivity(starter);
	}

	@Bind(R.id.at_rebate_record_title)
    TitleView mTitle;
    @Bind(R.id.at_rebate_record_refresh)
    PullToRefreshListView mRefresh;
    @Bind(R.id.at_rebate_record_loading)
    LoadingView mLoading;
    @Bind(R.id.at_rebate_record_empty)
    TextView mEmpty;

    private Auction auction;
    private ViewHolderAdapter<BidRecord> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auction = getIntent().getParcelableExtra(Auction.class.getName());
        final RecordType recordType = RecordType.fromAuction(auction);
        // The adapter starts empty, and each row is built by the type's holder supplier with its
        // holder layout.
        mAdapter = new ViewHolderAdapter<>(Collections.emptyList(), recordType.holderLayout, recordType
            .supplier);
        setContentView(R.layout.activity_rebate_record);
        ButterKnife.bind(this);
        mRefresh.getRefreshableView().setFooterDividersEnabled(false);
        mRefresh.getRefreshableView().setDivider(Resources.drawable(R.drawable.divider_hor_2));
        // The header is added before setAdapter, an order that older ListView versions require.
        mRefresh.getRefreshableView().addHeaderView(View.inflate(this, recordType.headerLayout, null));
        mRefresh.setAdapter(mAdapter);
        mRefresh.setEmptyView(mEmpty);
        mEmpty.setText(recordType.empty);
        mTitle.setTitle(recordType.title);
        // Retrying from the loading view and pulling to refresh both go through loadRecord, so
        // they share the same cancel-and-replace handling.
        mLoading.setReloadListener(v -> {
            loadRecord(recordType);
        });
        mRefresh.setOnRefreshListener(base -> loadRecord(recordType));
        // Cancelling the pending Volley request stops its callbacks from reaching views after the
        // activity is gone.
        beforeOnDestroy(() -> {
            if (mRequest != null) {
                mRequest.cancel();
            }
        });
        loadRecord(recordType);
    }
    

    private Request mRequest;

    /**
     * Cancels any earlier request so that only the newest response fills the list, then returns
     * the new request that is kept for later cancellation.
     */
    private Request loadRecord(RecordType recordType) {
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = recordType.loadDataFunc.call(auction, loadSuccess, loadFail);
        return mRequest;
    }

    /**
     * Stops the refresh spinner, marks loading as done and replaces the whole list with the
     * returned records.
     */
    private Action1<List<BidRecord>> loadSuccess = bidRecords -> {
        mRefresh.onRefreshComplete();
        mLoading.onLoadingSuccess();
        mAdapter.clearAndAddAll(bidRecords);
        mAdapter.notifyDataSetChanged();
    };

    /**
     * The result code is ignored, so the rows already shown stay in place while the loading view
     * shows its failure state.
     */
    private Action1<ResultCode> loadFail = code -> {
        mRefresh.onRefreshComplete();
        mLoading.onLoadingFail();
    };

    enum RecordType {
        Rebate(AuctionType.Rebate, "获利明细", "暂无获利明细", R.layout.holder_rebate_record, () -> new RebateRecordHolder(),
            (auction, success, fail) -> AuctionBo.loadRebateRecord(auction, success, fail), R.layout.layout_rebate_record_header),
        Guess(AuctionType.Guess, "猜价记录", "暂无猜价记录", R.layout.holder_guess_record, () -> new GuessRecordHolder(),
            (auction, success, fail) -> AuctionBo.loadGuessRecord(auction, success, fail), R.layout.layout_guess_record_header);

        final AuctionType auctionType;
        final CharSequence title;
        final CharSequence empty;
        final int holderLayout;
        final Supplier<ViewHolder<BidRecord>> supplier;
        /**
         * Takes the auction and the success and failure callbacks, and returns the Volley request
         * so that it can be cancelled.
         */
        final Func3<Auction, Action1<List<BidRecord>>, Action1<ResultCode>, Request> loadDataFunc;
        final int headerLayout;

        RecordType(AuctionType auctionType, CharSequence title, CharSequence empty, int holderLayout,
                   Supplier<ViewHolder<BidRecord>> supplier,
                   Func3<Auction, Action1<List<BidRecord>>, Action1<ResultCode>, Request> loadDataFunc, int headerLayout) {
            this.auctionType = auctionType;
            this.title = title;
            this.empty = empty;
            this.holderLayout = holderLayout;
            this.supplier = supplier;
            this.loadDataFunc = loadDataFunc;
            this.headerLayout = headerLayout;
        }

        /**
         * Returns the first constant whose auctionType is identical to the auction's type, falling
         * back to Rebate otherwise, so an auction of any other type opens the rebate layout and
         * loader.
         */
        public static RecordType fromAuction(@NonNull Auction auction) {
            return FluentIterable.of(RecordType.values())
                    .firstMatch(recordType -> auction.getType() == recordType.auctionType)
                    .or(Rebate);
        }
    }
}
