/*
 * Shared base for auction detail screens. onCreate reads the Auction from the intent and inflates
 * and binds the common layout. It inserts the subclass's spec view and rules text, then subscribes
 * to a per-second tick and to auction update broadcasts before starting the first detail load.
 * Until an AucDetail has loaded, ticks are dropped. Update broadcasts still replace mAuction but
 * skip all view work. Pull-to-refresh, the loading view's reload action and refreshAuctionDetail
 * all run the same loader. onDestroy releases the subscriptions, any pending requests and the bus
 * registration.
 */
package com.os.bdauction.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticPagerAdapter;
import com.os.bdauction.bo.AucDetailBo;
import com.os.bdauction.bo.AuctionUpdateBo;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.dialog.ImageBrowser;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.WebSocketRequest;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.PlaceHolder;
import com.os.bdauction.utils.PrintError;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.utils.StaticPages;
import com.os.bdauction.utils.SysTime;
import com.os.bdauction.utils.VFormatter;
import com.os.bdauction.widget.AucIntroView;
import com.os.bdauction.widget.CircleViewPagerIndicator;
import com.os.bdauction.widget.KeyBoardView;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.ProductInfoView;
import com.os.bdauction.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 专场详情Base Activity
 * 实现固定部分的UI以及固定部分的业务逻辑
 * 1. 下拉刷新,加载时，加载失败时的View显示
 * 2. Bus事件的注册与注销
 * 其他信息View，留给派生类自行处理
 */
public abstract class AuctionDetailBaseActivity extends BaseActivity
{
    /**
     * 专场进入
     */
    public static final String EXTRA_AUCTION = "extra_auction";
    /**
     * Starts as the intent extra and is replaced by a clone whenever an update batch contains an
     * equal auction.
     */
    protected Auction mAuction;
    /**
     * 专场详情信息
     */
    protected AucDetail mAucDetail;

    /**
     * Inner scroll view of the pull-to-refresh wrapper; it only becomes available after binding in
     * onCreate.
     */
    protected ScrollView mScrollView;

    /**********************************业务******************************************/

    private WebSocketRequest mAuctionDetailRequest;

    /**********************************业务层端******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so the bus holds the
        // activity for its whole lifetime.
        BusProvider.getDefault().register(this);

        // ------------------ 设置专场信息 ------------------
        mAuction = getIntent().getParcelableExtra(EXTRA_AUCTION);
        // Failing before setContentView means a launch without the extra crashes at once instead
        // of showing an empty detail screen.
        if (mAuction == null) {
            throw new IllegalStateException("auction == null");
        }

        setContentView(R.layout.activity_auction_detail_base);
        // The binder requires every view, so this must follow setContentView; all the view fields
        // used below are null until this line runs.
        ButterKnife.bind(this);

        // ------------------ UI及其业务初始化 ------------------
        mScrollView = mRefreshView.getRefreshableView();

        // Sets the slide show height to the screen width, giving a square frame that matches the
        // square placeholder used in showAuctionInfo.
        VFormatter
                .view()
                .heightWithoutTransformSize(SmartScale.screenWidth())
                .apply(mSlideShow);


        // The subclass supplies the spec view; its font is changed before it is inserted into the
        // shared container.
        View auctionTypeSpecView = getSpecView();
        FontManager.changeFont(auctionTypeSpecView);
        mBaseSpecContainer.addView(auctionTypeSpecView);

        mAuctionRules.setText(getAuctionRulesText());

        // Both refresh triggers call the same loader, and that loader ends the pull-to-refresh
        // state on success and on failure alike.
        mRefreshView.setOnRefreshListener(refreshView -> loadAuctionDetail());
        mLoadingView.setReloadListener(v -> loadAuctionDetail());

        // ------------------ 启动业务 ------------------
        observerTickEvent();
        // Both observers are set up before the first load, so early events are gated by
        // canUpdateUI rather than lost by subscribing too late.
        observerAuctionUpdate();
        loadAuctionDetail();
    }


    /**
     * Collects both subscriptions so that onDestroy can release them with a single unsubscribe.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    private void observerTickEvent() {
        // Delivery on the main thread lets subclasses touch views inside onTick; errors in the
        // stream go to PrintError.
        mSubscription.add(SysTime.TICK_OBSERVABLE
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // 专场信息尚未加载
                    if (!canUpdateUI()) {
                        return;
                    }
                    // 可以展示
                    onTick();
                }, new PrintError()));
    }

    /**
     * 专场信息更新
     */
    private void observerAuctionUpdate() {
        mSubscription.add(AuctionUpdateBo
                .auctionUpdateObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<Auction> updateAuctions = o;
                    // indexOf relies on Auction.equals to find this screen's auction in the batch.
                    // A result of -1 means the batch does not include it.
                    int index = updateAuctions.indexOf(mAuction);
                    if (index == -1) {
                        return;
                    }
                    // A clone is stored rather than the list element itself.
                    mAuction = updateAuctions.get(index).clone();

                    // 专场详情尚未加载
                    if (!canUpdateUI()) {
                        return;
                    }
                    // 展示专场信息
                    showAuctionInfo();
                    // 派生类进行对应处理
                    onAuctionUpdate();
                }, new PrintError()));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops ticks and updates from reaching views while the rest of the
        // teardown runs.
        mSubscription.unsubscribe();

        // Both requests may still be null if autoRemind never issued one or no load was started.
        if (mAutoRemindRequest != null) {
            mAutoRemindRequest.cancel();
        }
        if (mAuctionDetailRequest != null) {
            mAuctionDetailRequest.cancel();
        }
        BusProvider.getDefault().unregister(this);
        super.onDestroy();
    }


    /******************************派生类实现的逻辑****************************************/

    /**
     * 专场信息更新，用于刷新主要信息用
     */
    protected abstract void onAuctionUpdate();
    /**
     * @return 专场规格View
     */
    protected abstract View getSpecView();

    /**
     * 显示UI，最后的初始化操作做
     */
    protected void onShowUI() {}

    /**
     * 每秒回调，专场详情加载后才调用
     */
    protected void onTick() {}

    /**
     * @return 专场规则
     */
    protected abstract String getAuctionRulesText();

    /**
     * @return 专场介绍链接
     */
    protected abstract String getAuctionIntroLink();

    /************************************UI控件*************************************/

    @Bind(R.id.at_auction_detail_loading)
    LoadingView mLoadingView;

    /**
     * 专场简介
     */
    @Bind(R.id.at_auction_detail_base_intro)
    AucIntroView mBaseIntro;
    /**
     * 规格
     */
    @Bind(R.id.at_auction_detail_base_spec_container)
    FrameLayout mBaseSpecContainer;
    /**
     * 拍品信息
     */
    @Bind(R.id.at_auction_detail_base_product_info)
    ProductInfoView mBaseProductInfo;
    /**
     * 专场图片
     */
    @Bind(R.id.widget_slide_show)
    AutoScrollViewPager mSlideShow;
    /**
     * 专场图片指示器
     */
    @Bind(R.id.widget_slide_show_indicator)
    CircleViewPagerIndicator mSlideShowIndicator;
    /**
     * 键盘
     */
    @Bind(R.id.at_auction_detail_keyboard)
    protected KeyBoardView mKeyBoardView;
    /**
     * 拍品规则
     */
    @Bind(R.id.at_auction_detail_base_rule_tv)
    TextView mAuctionRules;
    /**
     * 刷新
     */
    @Bind(R.id.at_auction_detail_scroll_view)
    PullToRefreshScrollView mRefreshView;

    /**
     * Opens the page returned by getAuctionIntroLink, not the text shown in mAuctionRules.
     */
    @OnClick(R.id.at_auction_detail_base_rule_tv)
    public void onRulesClick(View v) {
        WebContentActivity.startWithUrl(v.getContext(), getAuctionIntroLink());
    }

    @OnClick(R.id.at_auction_detail_base_service_tv)
    public void onServiceClick(View v) {
        WebContentActivity.startWithUrl(v.getContext(), StaticPages.service());
    }

    /**
     * 返回
     */
    @OnClick(R.id.at_auction_detail_back_btn)
    public void onBackBtnClicK(View v) {
        finish();
    }



    /************************************接口、控制方法**************************************/

    /**
     * 自动提醒
     */
    protected final void autoRemind(Auction auction) {
        //还未设置提醒，自动添加
        if (!RemindBo.hasSetRemind(auction)) {
            // The request is kept so onDestroy can cancel it. Each new call overwrites the field,
            // so only the latest request is cancelled. Success does nothing; failure only logs.
            mAutoRemindRequest = RemindBo.addPassiveRemind(auction,
                    () -> {}, () -> Log.e("自动提醒添加失败", ""));
        }
    }
    private Request mAutoRemindRequest;

    /**
     * 引导用户登录时调用
     */
    protected final void loginFirst() {
        ActivityChanger.from(this).to(LoginActivity.class);
    }

    /**
     * 刷新页面
     */
    protected final void refreshAuctionDetail() {
        loadAuctionDetail();
    }

    /********************************业务*************************************/

    /**
     * 是否可以更新UI
     */
    private boolean canUpdateUI() {
       // mAucDetail is null until the first successful load and is never reset, so a later failed
       // refresh leaves UI updates enabled.
       return mAucDetail!=null;
    }

    /**
     * 加载专场详情
     */
    private void loadAuctionDetail(){
        // Each call overwrites mAuctionDetailRequest, so onDestroy cancels only the most recent
        // load.
        mAuctionDetailRequest = AucDetailBo.loadAuctionDetail(mAuction, ((aucDetail) -> {
            // On success the loading and refresh states end first. The detail is then stored so
            // canUpdateUI turns true, and the shared views are filled. onShowUI runs last, so
            // subclasses see filled views.
            mLoadingView.onLoadingSuccess();
            mRefreshView.onRefreshComplete();
            mAucDetail = aucDetail;
            showAuctionInfo();
            mBaseProductInfo.setAucDetail(aucDetail);
            onShowUI();
        }), ((error) ->{
            // Failure only switches the loading view to its failed state and ends the pull; any
            // previously loaded detail stays in place.
            mLoadingView.onLoadingFail();
            mRefreshView.onRefreshComplete();
        })).bind(this);
    }

    /**
     * 加载并且展示专场信息
     */
    private void showAuctionInfo() {
        // Called after every successful load and every relevant update, so the intro and slide
        // show are rebuilt from the current mAuction each time.
        mBaseIntro.setAuction(mAuction);
        // A new adapter is built on every call from the current image list; the factory below
        // creates one page per image URL.
        mSlideShow.setAdapter(new StaticPagerAdapter<>(
                mAuction.getImgs(),
                (context, url) -> {
                    ImageView imageView = (ImageView) View
                            .inflate(context, R.layout.widget_image_view, null);
                    // The listener reads mAuction and the pager's current item at click time, so
                    // the browser opens on the image being shown.
                    imageView.setOnClickListener(v ->
                            new ImageBrowser(v.getContext())
                                    .setImageUrlList(mAuction.getImgs(), mSlideShow.getCurrentItem())
                                    .show());
                    // The placeholder is screen width by screen width, matching the square slide
                    // show; centerCrop fills that frame without stretching.
                    Glide
                            .with(context)
                            .load(Api.imageRequestApi(url))
                            .placeholder(PlaceHolder.getPlaceHolder(SmartScale.screenWidth(),
                                    SmartScale.screenWidth()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(imageView);
                    // MATCH_PARENT in both directions makes each image fill its page.
                    ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                    params.width = ViewPager.LayoutParams.MATCH_PARENT;
                    params.height = ViewPager.LayoutParams.MATCH_PARENT;
                    imageView.setLayoutParams(params);
                    return imageView;
                }));
        // Re-attaches the indicator after the adapter has been replaced, so its dots follow the
        // new page count.
        mSlideShowIndicator.setViewPager(mSlideShow);
    }

}
