/*
 * Hosts the tab bar screen: callers start it with a Tab extra, which onCreate and onNewIntent pass
 * to the tab bar. It is registered with the shared event bus from onCreate until onDestroy. The
 * home-load and tab-change events may reveal one of two guide overlays, each gated by the
 * has_not_login preference and a Once key with the Forever life cycle. Tapping an overlay hides
 * it, and back must be pressed twice within a second to leave.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.bo.ForceUpdate;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.TabChangeEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.Once;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.widget.TabBar;
import com.os.soft.rad.context.AppContext;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.squareup.otto.Subscribe;

/**
 * Tab 容器界面
 */
public class TabActivity extends BaseActivity {
	public static final String TAG = TabActivity.class.getName();
	/**
	 * Once keys recording whether the home and mine guides have already been shown.
	 */
	private static final String GUIDE_HOME = "guide_home";
	private static final String GUIDE_MIME = "guide_mime";

	/**
	 * Time in ms of the last back press that showed the exit hint. Starting at 0 makes the first
	 * press always show the hint.
	 */
	private long lastClickBack = 0;

	@Bind(R.id.at_tab_tabBar)
	TabBar mTab;

	@Bind(R.id.at_home_guide)
	ImageView mHomeGuideIV;

	@Bind(R.id.at_mime_guide)
	ImageView mMineGuideIV;

	/**
	 * @param tab     默认显示的页面
	 */
	public static void startFotShowTab(final Context context, @NonNull Tab tab) {
		context.startActivity(getStartIntent(context, tab));
	}

	public static Intent getStartIntent(@NonNull Context context, Tab tab) {
		// The Tab is stored under its class name, the same key that onCreate and onNewIntent read
		// back.
		return new Intent(context, TabActivity.class).putExtra(Tab.class.getName(), tab);
	}

	@OnClick(R.id.at_home_guide)
	public void OnHomeGuideClick(View v) {
		mHomeGuideIV.setVisibility(View.GONE);
	}

	@OnClick(R.id.at_mime_guide)
	public void OnMineGuideClick(View v) {
		mMineGuideIV.setVisibility(View.GONE);
	}

	@Override
	protected boolean shouldStat() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		ButterKnife.bind(this);
		// Registration lets the @Subscribe handlers below receive events. onDestroy undoes it.
		BusProvider.getDefault().register(this);

		// With no extra (null), the TabBar keeps its own default tab. Posted, so that the pager,
		// which listens to the bus once attached, gets the change.
		final Tab intentTab = (Tab) getIntent().getSerializableExtra(Tab.class.getName());
		if (intentTab != null) {
			mTab.post(() -> mTab.showTab(intentTab));
		}
		ForceUpdate.checkForceUpdate(this, true);
	}

	@Subscribe
	public void onHomePageLoadSuccessEvent(UpdateListEvent.HomeLoadFinishEvent event) {
		// The home guide appears only when has_not_login is true and GUIDE_HOME has not yet run
		// under the Forever life cycle. Both conditions are required.
		boolean firstHome = !Once.hasExecuted(TabActivity.GUIDE_HOME, Once.LifeCycle.Forever);
		final boolean notLogin = SharedPreferencesUtils.getPreference("has_not_login", false);
		if (notLogin && firstHome) {
			Once.executeOnce(TabActivity.GUIDE_HOME, () -> {
				mHomeGuideIV.setVisibility(View.VISIBLE);
			}, Once.LifeCycle.Forever);
		}
	}


	@Subscribe
	public void onTabChanged(TabChangeEvent event) {
		Tab tab = event.tab;
		switch (tab) {
			case ME:
				// Only the ME tab has a guide, gated the same way as the home guide but by
				// GUIDE_MIME. Other tabs fall through to the empty default.
				boolean firstMine = !Once.hasExecuted(TabActivity.GUIDE_MIME, Once.LifeCycle.Forever);
				final boolean notLogin = SharedPreferencesUtils.getPreference("has_not_login", false);
				if (notLogin && firstMine) {
					Once.executeOnce(TabActivity.GUIDE_MIME, () -> {
						mMineGuideIV.setVisibility(View.VISIBLE);
					}, Once.LifeCycle.Forever);
				}
				break;
			default:
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		long currentTimes = System.currentTimeMillis();
		// Example: presses at 5000 and 5800 ms are 800 ms apart, so the second one exits. Presses
		// at 5000 and 6200 ms are 1200 ms apart, so the hint shows again and the window restarts
		// from 6200.
		if (currentTimes - lastClickBack > 1000) {
			lastClickBack = currentTimes;
			Toasts.show(TabActivity.this, "再点一次返回键退出");
		} else {
			// The shared active-activity reference is cleared before the activity finishes, so it
			// no longer points here.
			AppContext.activeActivity = null;
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Here the tab is switched at once rather than posted. A null extra leaves the current tab
		// unchanged.
		final Tab intentTab = (Tab) intent.getSerializableExtra(Tab.class.getName());
		if (intentTab != null) {
			mTab.showTab(intentTab);
		}
	}
}
