/*
 * Screen that lists the bid records of one auction, passed in the intent as a parcelable. onCreate
 * binds the views, adds a header row of column labels and wires both pull-to-refresh and the
 * loading view's reload button to loadData, which also runs once at start. loadData fetches the
 * list over HTTP by the auction's pid and, on success, replaces the list's adapter with one whose
 * rows come from getItemSupplier. The title, labels, URL, empty text and row holder are protected
 * hooks, so a subclass can show another kind of record through the same flow.
 */
package com.os.bdauction.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.R;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.BidRecord;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.viewholder.BidRecordHolder;
import com.os.bdauction.viewholder.base.ViewHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.TitleView;
import com.os.soft.rad.beans.OSResponse;
import com.simpleguava.base.Supplier;
import com.simpleguava.base.Verify;

import java.util.Arrays;
import java.util.List;

public class TreasureBidRecordActivity extends BaseActivity {

	/**
	 * Intent key for the Auction; onCreate fails verification if it is absent.
	 */
	public static final String EXTRA_AUCTION = "extra_auction";
	
	@Bind(R.id.at_bid_record_title) TitleView mTitle;
	@Bind(R.id.at_bid_record_list)PullToRefreshListView mPullToRefresh;
	@Bind(R.id.at_bid_record_loading) LoadingView mLoading;
	
	/**
	 * Holds only the latest request, since every loadData call overwrites it.
	 */
	private Request mRequest;
	protected Auction mAuction;
	private ListView mListView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAuction = (Auction)getIntent().getParcelableExtra(EXTRA_AUCTION);
		Verify.verifyNotNull( mAuction, "Intent EXTRA_AUCTION ： null");
		
		setContentView(R.layout.activity_bid_record);
		ButterKnife.bind(this);
		mTitle.setTitle(getMTitle());
		
		// The header is added here, before loadData ever sets an adapter on this list.
		mListView = mPullToRefresh.getRefreshableView();
		mListView.addHeaderView(getHeaderView());
		mListView.setSaveEnabled(false);
		
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		
		mLoading.setReloadListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				loadData();
			}
		});
		
		loadData();
	}
	
	/**
	 * Cancelling the pending request keeps Volley from delivering a response to the destroyed
	 * screen; only the last request started is cancelled.
	 */
	@Override
	protected void onDestroy() {
		if(mRequest != null){
			mRequest.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Both outcomes update the loading view and end the pull-to-refresh spinner, so a refresh
	 * started by a pull always stops.
	 */
	protected final void onLoadSuccess(){
		mLoading.onLoadingSuccess();
		mPullToRefresh.onRefreshComplete();
	}
	protected final void onLoadFail(){
		mLoading.onLoadingFail();
		mPullToRefresh.onRefreshComplete();
	}
	/**
	 * The header layout's children are paired by index with getIndicators, so the verify requires
	 * one label per child; with the default four labels the layout needs exactly four TextView
	 * children.
	 */
	private View getHeaderView(){
		ViewGroup header = (ViewGroup)View.inflate(this, R.layout.layout_bid_record_title, null);
		FontManager.changeFont(header);
		List<CharSequence> indicators = getIndicators();
		Verify.verify(indicators.size() == header.getChildCount(), "indicators: %1$s not match indicators count: %2$d", indicators.toString(),header.getChildCount());
		for(int i = 0; i < header.getChildCount(); i ++){
			TextView indicator = (TextView)header.getChildAt(i);
			indicator.setText(indicators.get(i));
		}
		return header;
	}
	protected List<CharSequence> getIndicators(){
		return Arrays.<CharSequence>asList("状态","参拍者","价格","时间");
	}
	protected CharSequence getMTitle() {
		return "出价记录";
	}
	protected String getRelativeUrl(){
		return "bidrecord";
	}
	protected CharSequence getEmptyIndicator() {
		return "暂无出价记录";
	}
	
	/**
	 * Each call to get builds a new row holder for the current auction, so every row gets its own
	 * holder.
	 */
	protected Supplier<ViewHolder<BidRecord>> getItemSupplier(){
		return new Supplier<ViewHolder<BidRecord>>(){
			@Override
			public ViewHolder<BidRecord> get() {
				return new BidRecordHolder(mAuction);
			}
		};
	}
	/**
	 * Sends the auction's pid as "aid" to the path from getRelativeUrl and parses the reply into
	 * BidRecord items; a non-success result code and a transport error both end in onLoadFail.
	 */
	private void loadData(){
		mRequest = RequestManager.newRequest(
				getRelativeUrl(), 
				BidRecord.class,
				new RequestManager.Params()
					.put("aid", mAuction.getPid()),
					new Response.Listener<OSResponse<BidRecord>>(){
						@Override
						public void onResponse(OSResponse<BidRecord> response) {
							if(ResultCode.isSuccess(response.getCode())){
								onLoadSuccess();
								// The empty view is created only once; every result, empty or not,
								// sets a new adapter over its list.
								if(response.getList().isEmpty() && mListView.getEmptyView() == null){
									mPullToRefresh.setEmptyView(emptyView());
								}
								mListView.setAdapter(new ViewHolderAdapter<>(response.getList(), R.layout.holder_bid_record_item, getItemSupplier()));
							} else {
								onLoadFail();
							}
						}
					},
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError error) {
							onLoadFail();
						}
					});
	}
	
	/**
	 * Inflates a text view showing getEmptyIndicator, centred horizontally and pushed down by a
	 * scaled top padding of 100 units.
	 */
	private TextView emptyView(){
		TextView emptyView = (TextView)View.inflate(this, R.layout.widget_text_view, null);
		emptyView.setText(getEmptyIndicator());
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyView.setPadding(0, SmartScale.len(100), 0, 0);
		emptyView.setBackgroundColor(Color.TRANSPARENT);
		FontManager.changeFont(emptyView);
		return emptyView;
	}
	
	
	
}
