/*
 * Base for tabbed "my auction" style screens. onCreate asks the subclass for a title, an array of
 * fragments and tab titles, puts the fragments in a ViewPager and links a tab indicator to it. The
 * tab titles should line up one-to-one with the fragments, because the indicator shows exactly as
 * many tabs as there are fragments.
 */
package com.os.bdauction.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticFragmentPagerAdapter;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.widget.TitleView;
import com.os.bdauction.widget.viewpagerindicator.ViewPagerIndicator;
import com.simpleguava.base.Verify;

import java.util.Arrays;

public abstract class MyAuctionActivity extends BaseActivity {

    @Bind(R.id.my_auction_title)
    TitleView mTitleView;
    @Bind(R.id.my_auction_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.my_auction_view_pager_indicator)
    ViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rebate);
        ButterKnife.bind(this);
        mTitleView.setTitle(getTitleText());
        Fragment[] fragments = getFragments();
        // getFragments must not return null. This is checked before Arrays.asList would use it.
        Verify.verifyNotNull(fragments);
        StaticFragmentPagerAdapter tabAdapter = new StaticFragmentPagerAdapter<>(getSupportFragmentManager(), Arrays.asList(fragments));

        mViewPager.setAdapter(tabAdapter);
        ((ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams()).height = SmartScale.len(88);
        mIndicator.setTabItemTitles(getTabTitles());
        // Making the visible count equal the fragment count fits every tab on screen at once.
        mIndicator.setVisibleTabCount(fragments.length);
        // Links the indicator to the pager, starting on the first page.
        mIndicator.setViewPager(mViewPager, 0);
        FontManager.changeFont(mIndicator);
        // Setting the limit to the fragment count keeps every page alive once created, rather than
        // rebuilding pages while swiping.
        mViewPager.setOffscreenPageLimit(fragments.length);

    }

    /**
     * Text shown in the title bar.
     */
    protected abstract CharSequence getTitleText();

    /**
     * Pages in tab order; must not be null.
     */
    protected abstract Fragment[] getFragments();

    protected abstract String[] getTabTitles();

}
