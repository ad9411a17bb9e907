/*
 * Hosts a two-tab pager of auction previews for today and tomorrow, with tabs labelled by dates
 * from ServerTimeBo. onCreateView inflates and binds the layout, registers on the event bus,
 * builds the pages and attaches the pager and indicator, which are also handed to both page
 * fragments. A date-update event relabels the tabs, and refresh() broadcasts an event instead of
 * calling the pages. onDestroyView unregisters and releases what was handed out.
 */
package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticFragmentPagerAdapter;
import com.os.bdauction.bo.ServerTimeBo;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.widget.TabFragmentLayout;
import com.os.bdauction.widget.TitleView;
import com.os.bdauction.widget.viewpagerindicator.ViewPagerIndicator;
import com.simpleguava.base.Verify;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

public class PreViewAuctionFragment1 extends BaseFragment implements TabFragmentLayout.TabRefreshable {

    @Bind(R.id.my_auction_view_pager_indicator1)
    ViewPagerIndicator mIndicator;
    @Bind(R.id.my_auction_viewPager1)
    ViewPager mViewPager;

    @Bind(R.id.auction_list_title1)
    TitleView mTitleView;

    /**
     * Holds the today/tomorrow date pair from the last getFragments call. getTabTitles fetches its
     * own copy instead of reading this field.
     */
    String[] dates = null;

    public PreViewAuctionFragment1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auctin_list1, container, false);
        ButterKnife.bind(this, view);
        BusProvider.getDefault().register(this);
        mTitleView.setTitle("发现");
        Fragment[] fragments = getFragments();
        // Stops at once if getFragments returns null, before its length is used to size the
        // indicator and the pager limit.
        Verify.verifyNotNull(fragments);

        StaticFragmentPagerAdapter tabAdapter = new StaticFragmentPagerAdapter(getChildFragmentManager(), Arrays.asList(fragments));
        mViewPager.setAdapter(tabAdapter);
        ((ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams()).height = SmartScale.len(88);
        mIndicator.setTabItemTitles(getTabTitles());
        // One visible tab per page, two here. The offscreen limit of two below keeps both pages
        // alive while switching tabs.
        mIndicator.setVisibleTabCount(fragments.length);
        mIndicator.setViewPager(mViewPager, 0);
        FontManager.changeFont(mIndicator);
        mViewPager.setOffscreenPageLimit(fragments.length);
        return view;
    }

    protected String[] getTabTitles() {
        // Index 0 holds today's date and index 1 tomorrow's, which matches the page order in
        // getFragments.
        String[] dates = ServerTimeBo.getTodayDate();
        return new String[]{"今天（" + dates[0] + "）", "明天（" + dates[1] + "）"};
    }

    protected Fragment[] getFragments() {
        dates = ServerTimeBo.getTodayDate();
        return new Fragment[]{
                PreViewTodayListFragment.newInstance(dates[0], mIndicator, mViewPager),
                PreViewTomorrowListFragment.newInstance(dates[1], mIndicator, mViewPager),
        };
    }

    @Subscribe
    public void onAddAuction(UpdateListEvent.AddAuctionEvent addAuctionEvent) {
    }

    @Subscribe
    public void onUpdateDate(UpdateListEvent.updateDateEvent updateDateEvent){
        // Only the tab labels are rebuilt. The page fragments keep the dates they were created
        // with.
        mIndicator.setTabItemTitles(getTabTitles());
    }


    @Override
    public void onDestroyView() {
        BusProvider.getDefault().unregister(this);
        // The list pages' views are gone by now, so the pager and indicator handed to them are let
        // go, unless a newer view has handed in its own.
        if (PreViewTodayListFragment.mViewPager == mViewPager) {
            PreViewTodayListFragment.mIndicator = null;
            PreViewTodayListFragment.mViewPager = null;
        }
        if (PreViewTomorrowListFragment.mViewPager == mViewPager) {
            PreViewTomorrowListFragment.mIndicator = null;
            PreViewTomorrowListFragment.mViewPager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // The pages are not refreshed directly. Whatever is subscribed to PreViewRefreshingEvent
        // on the bus handles the event.
        BusProvider.getDefault().post(new UpdateListEvent.PreViewRefreshingEvent());
    }
}
