/*
 * Drives the app's browsing screens under Robolectric against the backend from AppTestSupport.
 * Each test launches through the splash with startApp or launch, then taps rows, banners and tabs
 * or pulls lists, and checks the intents the app starts and the texts it shows. Several tests
 * change auctions on the backend and restore the returned earlier values in finally blocks. Every
 * screen built through open is recorded in OPEN, and closeScreens tears them all down after each
 * test, newest first. nextStarted consumes started intents one by one, so assertions must take
 * them in the order the app starts them.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.AppTestSupport.settle;
import static com.os.bdauction.AppTestSupport.visibleTexts;
import static com.os.bdauction.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.widget.autoscrollviewpager.AutoScrollViewPager;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home, rebate and preview tabs and their live updates, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class BrowseTest {
    /**
     * Static so the static helpers can record what they open; closeAll empties it after every
     * test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * Used to read seeded auctions and users, change them, and send pushes to the app.
     */
    private final BackendServer backend = AppTestSupport.backend();

    @Test
    public void firstLaunchShowsTheIntroOnceWhoseEndLeadsToRegisterThenTheTabs() {
        // The guide flag is not saved yet, so this splash shows the intro instead of moving on.
        ActivityController<SplashActivity> splash = open(SplashActivity.class, null);
        settle(3000);
        // peekNextStartedActivity leaves the queue as it is; null after 3000 ms means the first
        // launch waits on the intro and starts nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(visibleTexts(splash.get()).contains("必得拍 新手引导"));
        // walkIntro returns the labels of the buttons it pressed, in order: eight here, and the
        // last one leaves the intro.
        assertEquals(Arrays.asList("开始", "下一步", "下一步", "下一步", "下一步", "下一步", "下一步", "立即体验"),
                AppTestSupport.walkIntro(splash.get()));
        Intent register = nextStarted();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        ActivityController<RegisterActivity> registering = open(RegisterActivity.class, register);
        // Backing out of registering still leads on to the tab screen, not out of the app.
        registering.get().onBackPressed();
        assertEquals(TabActivity.class.getName(), nextStarted().getComponent().getClassName());
        close(splash);
        close(registering);
        // the next launch goes from the splash to the tabs
        launch();
        // a splash left before its end starts nothing afterwards
        ActivityController<SplashActivity> left = open(SplashActivity.class, null);
        // Back is pressed at once, before the 3000 ms that launch waits for; settling past that
        // time and finding no started activity shows that the pending start was dropped.
        left.get().onBackPressed();
        close(left);
        settle(3000);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void homeTabShowsBannersAndAuctionsAndOpensWhatTheyPointAt() throws Exception {
        // startApp saves the guide flag first, so the splash goes straight to the tab screen.
        ActivityController<TabActivity> home = startApp();
        TabActivity tab = home.get();
        List<String> texts = visibleTexts(tab);
        // The message is the whole list of shown texts, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("欧米茄海马系列腕表", "和田玉手镯", "景德镇手绘茶具", "戴森 V12 吸尘器")));

        // a row opens the detail screen that the auction's status calls for
        row(tab, "欧米茄海马系列腕表").performClick();
        assertDetail(RebateAuctionDetailActivity.class, 101, nextStarted());
        row(tab, "和田玉手镯").performClick();
        assertDetail(GuessAuctionDetailActivity.class, 103, nextStarted());

        // the banners scroll by themselves; each kind opens its page, list or auction
        AutoScrollViewPager banners = find(tab.getWindow().getDecorView(), AutoScrollViewPager.class);
        assertEquals(5, banners.getAdapter().getCount());
        // seen.add returns false once the auto-scroll comes back to a page already handled, which
        // ends the loop; the check after the loop requires all five pages to have been visited.
        Set<Integer> seen = new HashSet<>();
        while (seen.add(banners.getCurrentItem())) {
            int page = banners.getCurrentItem();
            // currentPage draws a frame first, so the click goes to the page the pager actually
            // shows.
            currentPage(tab, banners).performClick();
            Intent started = nextStarted();
            if (page == 0) {
                assertEquals(WebContentActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(backend.baseUrl() + "/static/intro.html", started.getStringExtra("extra_url"));
            } else if (page == 2) {
                assertDetail(RebateAuctionDetailActivity.class, 101, started);
            } else if (page == 4) {
                // the treasure list opens on its own screen, which the server answers empty
                assertEquals(TreasureActivity.class.getName(), tab.getPackageManager().getActivityInfo(started.getComponent(), 0).name);
                Activity treasure = open(TreasureActivity.class, started).get();
                assertTrue(waitUntil(((LoadingView) treasure.findViewById(R.id.auction_list_loading))::isLoadingSuccess));
                ListView list = ((PullToRefreshListView) treasure.findViewById(R.id.auction_list_pull_to_refresh)).getRefreshableView();
                // When the adapter count equals the footer count the list holds no auction rows,
                // only footers.
                assertEquals(list.getFooterViewsCount(), list.getAdapter().getCount());
                assertTrue(visibleTexts(treasure).contains("珍宝拍"));
            } else {
                // the tab screen is single in its task: the running one gets the intent
                assertEquals(TabActivity.class.getName(), started.getComponent().getClassName());
                // Because of the single-task launch mode no second tab screen is built; the intent
                // is delivered to the running one through newIntent.
                assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, tab.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
                home.newIntent(started);
                // Page 1 switches to a list showing the 戴森 row, page 3 to the preview tab, whose
                // date headers start with 明天（ as built in the preview test.
                String shown = page == 1 ? "戴森 V12 吸尘器" : "明天（";
                assertTrue(waitUntil(() -> visibleTexts(tab).stream().anyMatch(t -> t.startsWith(shown))));
                // That text belongs to the home statistics, so its absence shows the intent moved
                // the screen off the home tab.
                assertFalse(visibleTexts(tab).contains("登录查看"));
                // Returns to the home tab so the banners are in view for the next page.
                tab.findViewById(R.id.view_tab_home).performClick();
            }
            // Waits for the auto-scroll to leave this page, then settles so the scroll finishes
            // and currentPage finds a page aligned with scrollX.
            assertTrue(waitUntil(() -> banners.getCurrentItem() != page));
            settle(1000);
        }
        assertEquals(5, seen.size());
    }

    @Test
    public void homeStatisticsAskToLogInUntilLoggedInAndFollowASettledAuctionOnAPull() {
        TabActivity tab = startApp().get();
        // the seed's paid rebates: 12.5 and 74 to one user, from two auctions
        assertTrue(visibleTexts(tab).containsAll(Arrays.asList("86.5\n获利总金额", "1\n已获利人数", "43.25\n拍品平均获利", "登录查看")));
        // tap climbs from the text to its nearest clickable parent.
        tap(text(tab, "登录查看"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppTestSupport.login();
        double rewards = backend.user(AppTestSupport.MOBILE).getDoubleValue("heaprebate");
        // The %,.2f pattern groups thousands and keeps two decimals, e.g. 1234.5 becomes
        // 1,234.50元.
        String shown = String.format("%,.2f元", rewards);
        assertTrue(waitUntil(() -> visibleTexts(tab).contains(shown)));

        // two other users bid 600 and 610 on the ended 紫砂壶 石瓢, which the server then settles: its pool of 1.00 is paid
        backend.bidAs(10002, 106);
        backend.bidAs(10003, 106);
        // No push is sent; only the pull below makes the home list reload its statistics.
        backend.changeAuction(106, new JSONObject().fluentPut("status", 1));
        pull(find(tab.getWindow().getDecorView(), PullToRefreshListView.class));
        // After settling, 86.5 + 1.00 = 87.5; the two new bidders make 3 users; 87.5 / 3 auctions
        // = 29.166…, shown as 29.17.
        assertTrue(waitUntil(() -> visibleTexts(tab).containsAll(Arrays.asList("87.5\n获利总金额", "3\n已获利人数", "29.17\n拍品平均获利"))));
        // Status 1 set above has become 2 on the server, which is the settled state this test
        // expects.
        assertEquals(2, backend.auction(106).getIntValue("status"));
    }

    @Test
    public void rebateTabListsRebateAuctionsAndReloadsWhenSelectedAgain() {
        TabActivity tab = startApp().get();
        tab.findViewById(R.id.view_tab_rebate).performClick();
        assertTrue(waitUntil(() -> visibleTexts(tab).containsAll(Arrays.asList("苹果 iPhone 15 Pro 256G", "青花缠枝莲纹瓶", "紫砂壶 石瓢"))));
        // This auction is on the home list but is not a rebate auction, so the rebate tab leaves
        // it out.
        assertFalse(visibleTexts(tab).contains("景德镇手绘茶具"));
        // an ended row shows how many bid, and no deposit
        View ended = row(tab, "华为 MateBook 14 笔记本");
        assertTrue(ended.findViewById(R.id.holder_auction_bid_people_tv).isShown());
        assertEquals("已出价 2人", ((TextView) ended.findViewById(R.id.holder_auction_bid_people_tv)).getText().toString());
        assertFalse(ended.findViewById(R.id.holder_auction_deposit_tv).isShown());

        int users = backend.auction(102).getIntValue("userCnt");
        // changeAuction returns the earlier values, which the finally block writes back so later
        // tests see the seed.
        JSONObject before = backend.changeAuction(102, new JSONObject().fluentPut("userCnt", users + 1));
        try {
            // The change was not pushed, so the list still shows the old count until it reloads.
            assertTrue(visibleTexts(tab).contains("待出价 " + users + "人"));
            // Selecting the already selected tab again reloads its list.
            tab.findViewById(R.id.view_tab_rebate).performClick();
            assertTrue(waitUntil(() -> visibleTexts(tab).contains("待出价 " + (users + 1) + "人")));
        } finally {
            backend.changeAuction(102, before);
        }
    }

    @Test
    public void previewTabSplitsTodayAndTomorrowAndJumpsToTomorrowWhenTodayIsEmpty() {
        // the previews start tonight (和田玉手镯, 景德镇手绘茶具) and tomorrow at noon (青花缠枝莲纹瓶, 黄金转运珠手链)
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String today = "今天（" + format.format(day.getTime()) + "）";
        long now = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = "明天（" + format.format(day.getTime()) + "）";
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // tonight is halfway between now and the next midnight (now 18:00 gives 21:00); noon is
        // that midnight plus 12 hours, i.e. noon tomorrow.
        long tonight = now + (day.getTimeInMillis() - now) / 2, noon = day.getTimeInMillis() + 12 * 3_600_000;
        // The first two go to tonight and the last two to tomorrow noon, per the i < 2 test below.
        long[] pids = {103, 201, 104, 202};
        // Holds each auction's earlier values; entries stay null if a change failed, and finally
        // restores only those set.
        JSONObject[] seeded = new JSONObject[pids.length];
        try {
            for (int i = 0; i < pids.length; i++) seeded[i] = backend.changeAuction(pids[i], startAt(i < 2 ? tonight : noon));
            TabActivity tab = startApp().get();
            tab.findViewById(R.id.view_tab_preview).performClick();
            assertTrue(waitUntil(() -> visibleTexts(tab).containsAll(Arrays.asList(today, tomorrow, "和田玉手镯", "景德镇手绘茶具"))));
            // Only today's page is shown at first.
            assertFalse(visibleTexts(tab).contains("青花缠枝莲纹瓶"));
            tap(text(tab, tomorrow));
            // frame draws the window so the pager scrolls to the tapped day.
            assertTrue(waitUntil(() -> frame(tab).containsAll(Arrays.asList("青花缠枝莲纹瓶", "黄金转运珠手链"))));
            assertFalse(visibleTexts(tab).contains("和田玉手镯"));

            // today's previews move to tomorrow: a refresh finds today empty and shows tomorrow
            backend.changeAuction(103, startAt(noon));
            backend.changeAuction(201, startAt(noon));
            // The list is not reloaded yet, so today still shows the old entry.
            tap(text(tab, today));
            assertTrue(waitUntil(() -> frame(tab).contains("和田玉手镯")));
            // Selecting the tab again refreshes: today is now empty, so the screen lands on
            // tomorrow with all four auctions.
            tab.findViewById(R.id.view_tab_preview).performClick();
            assertTrue(waitUntil(() -> frame(tab).containsAll(Arrays.asList("和田玉手镯", "青花缠枝莲纹瓶", "景德镇手绘茶具", "黄金转运珠手链"))));
        } finally {
            for (int i = 0; i < pids.length; i++) if (seeded[i] != null) backend.changeAuction(pids[i], seeded[i]);
        }
    }

    private static JSONObject startAt(long time) {
        // The end is set 3_600_000 ms, one hour, after the start.
        return new JSONObject().fluentPut("startTime", time).fluentPut("endTime", time + 3_600_000);
    }

    @Test
    public void listsAndTheOpenDetailFollowAuctionPushes() {
        TabActivity tab = startApp().get();
        JSONObject phone = backend.auction(102);
        row(tab, "苹果 iPhone 15 Pro 256G").performClick();
        Activity detail = open(RebateAuctionDetailActivity.class, nextStarted()).get();
        // The next bid price: the current price plus one step.
        long price = phone.getLongValue("curPrice") + phone.getLongValue("step");
        assertTrue(waitUntil(() -> visibleTexts(detail).contains("当前价(元)\n" + phone.getLongValue("curPrice"))));

        // The server's values change here, but the app only sees them after the push below.
        JSONObject before = backend.changeAuction(102, new JSONObject().fluentPut("curPrice", price)
                .fluentPut("bidCnt", phone.getIntValue("bidCnt") + 1).fluentPut("userCnt", phone.getIntValue("userCnt") + 1));
        // Status 1 is the running state shown as 竞价中 once pushed.
        JSONObject started = backend.changeAuction(103, new JSONObject().fluentPut("status", 1));
        try {
            backend.pushAuctionUpdate(102);
            assertTrue(waitUntil(() -> visibleTexts(detail).contains("当前价(元)\n" + price)));
            assertTrue(waitUntil(() -> visibleTexts(tab).containsAll(Arrays.asList("当前价 " + price + "元", "待出价 " + (phone.getIntValue("userCnt") + 1) + "人"))));
            // Auction 103 has not been pushed yet, so its row keeps the preview status: each push
            // updates only its own auction.
            assertEquals("预展", String.valueOf(statusOf(tab, "和田玉手镯")));
            backend.pushAuctionUpdate(103);
            assertTrue(waitUntil(() -> "竞价中".equals(String.valueOf(statusOf(tab, "和田玉手镯")))));
        } finally {
            backend.changeAuction(102, before);
            backend.changeAuction(103, started);
        }
        // two pushes close together both reach the list
        backend.pushAuctionUpdate(102);
        backend.pushAuctionUpdate(103);
        assertTrue(waitUntil(() -> visibleTexts(tab).contains("当前价 " + phone.getLongValue("curPrice") + "元")
                && "预展".equals(String.valueOf(statusOf(tab, "和田玉手镯")))));
        // A clear push drops 戴森's row while the other ended auction 紫砂壶 stays.
        backend.pushAuctionClear(107);
        assertTrue(waitUntil(() -> !visibleTexts(tab).contains("戴森 V12 吸尘器")));
        assertTrue(visibleTexts(tab).contains("紫砂壶 石瓢"));
    }

    @Test
    public void userPushesLightTheRedPointAndLogAFrozenUserOut() {
        TabActivity tab = startApp().get();
        String mobile = "13911100410";
        boolean[] sent = new boolean[1];
        UserInfoBo.sendVerificationCodeForRegister(mobile, code -> sent[0] = true);
        assertTrue(waitUntil(() -> sent[0]));
        // Registering logs the new user in, so the pushes below go to that user's socket.
        UserInfoBo.register(mobile, backend.lastSmsCode(mobile), "pass4321", info -> { }, null);
        assertTrue(waitUntil(UserInfoBo::isLogin));
        long uid = UserInfoBo.getUserId();
        assertTrue(waitUntil(() -> backend.socketLoggedIn(UserInfoBo.getUserToken())));

        View redPoint = tab.findViewById(R.id.tab_red_point);
        // This coupon push goes to the other seeded user, so the logged-in user's red point must
        // stay hidden.
        backend.pushAddCoupon(backend.user(AppTestSupport.MOBILE).getLongValue("uid"));
        settle(500);
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
        // A coupon for the logged-in user lights the tab red point.
        backend.addCoupon(uid, 2, 5);
        assertTrue(waitUntil(() -> redPoint.getVisibility() == View.VISIBLE));

        // Freezing the user logs the app out and shows a dialog.
        backend.freezeUser(uid);
        assertTrue(waitUntil(() -> !UserInfoBo.isLogin()));
        Dialog frozen = ShadowDialog.getLatestDialog();
        assertTrue(frozen.isShowing());
        text(frozen.getWindow(), "你的账户已被冻结");
        // The logout clears the red point.
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
        // Back does not dismiss the frozen dialog; only its button does.
        frozen.onBackPressed();
        assertTrue(frozen.isShowing());
        tap(text(frozen.getWindow(), "确定"));
        // Confirming starts the tab screen on the home tab.
        assertEquals(Tab.HOME, nextStarted().getSerializableExtra(Tab.class.getName()));
    }

    // ---------------------------------------------------------------- support

    /** A launch after the first one (its intro was seen): the launcher's splash, then the tab screen that it starts. */
    static ActivityController<TabActivity> startApp() {
        // The flag key is HAS_SHOW_GUIDE plus the version 2.1.3; saved as true, it makes the
        // splash skip the intro.
        SharedPreferencesUtils.savePreference(SplashActivity.HAS_SHOW_GUIDE + "2.1.3", true);
        return launch();
    }

    /** The launcher's splash, then the tab screen that it starts. */
    private static ActivityController<TabActivity> launch() {
        // A null intent means the launcher's intent.
        ActivityController<SplashActivity> splash = open(SplashActivity.class, null);
        // After 3000 ms the splash must have started the tab screen and be finishing.
        settle(3000);
        Intent next = nextStarted();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        close(splash);
        ActivityController<TabActivity> tab = open(TabActivity.class, next);
        // 没有更多了 is the home list's end text, so the screen is loaded before the test goes on.
        assertTrue(waitUntil(() -> visibleTexts(tab.get()).contains("没有更多了")));
        return tab;
    }

    /** Builds the screen from the intent (the launcher's when null) and takes it through to resumed. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller;
    }

    static void close(ActivityController<?> screen) {
        // Lets a screen be closed twice, once by a test and again by closeAll.
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    /** The screens a test opened go away with it, as with the app's process on a device. */
    static void closeAll() {
        // Newest first, so screens close in the reverse of their opening order.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            close(OPEN.get(i));
        }
        OPEN.clear();
    }

    /** The next screen the app starts (waiting for it), in the order started. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // first test; the array carries it out of the lambda.
        assertTrue("no screen started", waitUntil(() ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    static void assertDetail(Class<? extends Activity> screen, long pid, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default -1 makes a missing extra fail the check.
        assertEquals(pid, intent.getLongExtra("auctionId", -1));
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow(), text);
    }

    /** The shown TextView with exactly this text. */
    static TextView text(Window window, String text) {
        TextView[] found = new TextView[1];
        walk(window.getDecorView(), v -> {
            // The first match in depth-first order wins; isShown skips views that are hidden or
            // sit under a hidden parent.
            if (found[0] == null && v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                found[0] = (TextView) v;
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        return found[0];
    }

    /** What the screen shows once a frame is drawn (which moves scrolling pagers on). */
    static List<String> frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size; a decor not yet laid out at zero size would make
        // createBitmap throw.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return visibleTexts(activity);
    }

    static CharSequence statusOf(Activity activity, String title) {
        return ((TextView) row(activity, title).findViewById(R.id.holder_auction_status_tv)).getText();
    }

    /** A tap on the view, once it is on screen: the nearest clickable view that holds it takes the click. */
    static void tap(View view) {
        assertTrue(waitUntil(view::isAttachedToWindow));
        // Climbs parents until one is clickable, so a tap on a label reaches its row or button.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row that shows the text. */
    static View row(Activity activity, String text) {
        View view = text(activity, text);
        // Climbs until the parent is a ListView, which makes this view the row itself.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // An Object array because the lambda must set it; type.cast returns null when nothing
        // matched.
        Object[] found = new Object[1];
        walk(root, v -> {
            if (found[0] == null && type.isInstance(v) && v.isShown()) {
                found[0] = v;
            }
        });
        return type.cast(found[0]);
    }

    /**
     * Visits a view before its children, so matches come in depth-first order.
     */
    private static void walk(View view, java.util.function.Consumer<View> visit) {
        visit.accept(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), visit);
            }
        }
    }

    /** The page in view (the scroll moves on as a frame is drawn). */
    private static View currentPage(Activity activity, ViewPager pager) {
        frame(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page in view; in
            // mid-scroll none matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** A finger drags the list down from its top and lets go. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        // Moves every 40 px from 140 to 900, 20 moves, with event times t + y so time grows along
        // the drag.
        for (int y = 140; y <= 900; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts 1000 ms after the touch, at the bottom of the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
    }
}
