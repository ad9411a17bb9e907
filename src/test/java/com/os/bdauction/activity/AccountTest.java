/*
 * Drives the account screens end to end under Robolectric against the backend from
 * AppTestSupport.backend(), checking both what the screens show (toasts, labels, started intents)
 * and what the server stored. Each test starts from the "me" tab built by meTab. It then follows
 * the chain of started intents with next, which builds every following activity from the intent
 * the previous one fired. Validation results are read through clickForToast, which waits for the
 * shown-toast count to rise. Login state in UserInfoBo and the backend's user records outlive a
 * single step. Tests that change a user make a new one with freshMobile or newUser and keep
 * AppTestSupport.MOBILE, whose registration is refused and whose PASSWORD logs in, only for
 * read-only checks.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.AppTestSupport.backend;
import static com.os.bdauction.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.utils.ActivityChanger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/** Register, log in and out, find back the password, the personal page, re-login on 2003. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Unseeded, so each run draws different numbers; freshMobile redraws on a collision with a
     * known user.
     */
    private static final Random RANDOM = new Random();

    /** ButterKnife lets one click through until the main looper runs its posted re-enable: let it run. */
    @After
    public void runPostedWork() {
        AppTestSupport.settle(100);
    }

    @Test
    public void registerFromLoginScreen() {
        TabActivity tab = meTab().get();
        tab.findViewById(R.id.fg_mine_avatar_container).performClick();
        LoginActivity login = next(tab, LoginActivity.class).get();
        login.findViewById(R.id.at_login_register_btn).performClick();
        RegisterActivity register = next(login, RegisterActivity.class).get();

        // The empty phone number is caught on the send-code button itself, before any request is
        // made.
        assertEquals("请填写手机号码", clickForToast(register, R.id.at_register_send_verify_code_btn));
        // Seven digits: the format check on the agree button rejects it before the code and
        // password checks run.
        type(register, R.id.at_register_phone_et, "1390000");
        assertEquals("您输入的手机号码有误", clickForToast(register, R.id.at_register_agree_btn));
        type(register, R.id.at_register_phone_et, AppTestSupport.MOBILE);
        TextView send = register.findViewById(R.id.at_register_send_verify_code_btn);
        // The server refuses a number it already knows; the next two asserts show that no
        // countdown started, since the button is still enabled and keeps its label.
        assertEquals("该手机已被注册", clickForToast(register, R.id.at_register_send_verify_code_btn));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
        String mobile = freshMobile();
        type(register, R.id.at_register_phone_et, mobile);
        send.performClick();
        // The send is asynchronous, so this polls until the countdown label shows and the button
        // is disabled.
        assertTrue(waitUntil(() -> send.getText().toString().endsWith("秒 重发") && !send.isEnabled()));
        // The backend records each code it sends, so the test reads it there instead of from an
        // SMS.
        String code = backend().lastSmsCode(mobile);
        assertNotNull(code);

        assertEquals("请填写验证码", clickForToast(register, R.id.at_register_agree_btn));
        // Picks a code that surely differs from the real one: "222222" if the sent code is
        // "111111", else "111111". It is rejected only at the later step, after both password
        // rules pass, which shows the password is checked before the code.
        type(register, R.id.at_register_verification_code_et, code.equals("111111") ? "222222" : "111111");
        // Five characters, one under the six-character minimum.
        type(register, R.id.at_register_password_et, "abc12");
        assertEquals("密码不能小于6位", clickForToast(register, R.id.at_register_agree_btn));
        // Long enough, but the underscore breaks the letters-and-digits rule.
        type(register, R.id.at_register_password_et, "abc_123");
        assertEquals("密码只能使用字母、数字", clickForToast(register, R.id.at_register_agree_btn));
        type(register, R.id.at_register_password_et, "abc1234");
        assertEquals("您输入的验证码有误", clickForToast(register, R.id.at_register_agree_btn));
        // A failed verification must leave the user logged out.
        assertFalse(UserInfoBo.isLogin());
        TextView legal = register.findViewById(R.id.at_register_legal_confirm_tv);
        ((Spanned) legal.getText()).getSpans(0, legal.length(), ClickableSpan.class)[0].onClick(legal);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").endsWith("/readme.html"));

        type(register, R.id.at_register_verification_code_et, code);
        // With the real code the account is created, the register screen finishes and the new
        // number is logged in.
        assertEquals("注册成功", clickForToast(register, R.id.at_register_agree_btn));
        assertTrue(register.isFinishing());
        assertEquals(mobile, UserInfoBo.getUserInfo().getMobile());
        // The backend keeps the password exactly as typed, so it can be compared as a plain
        // string.
        assertEquals("abc1234", backend().user(mobile).getString("pwd"));
        // Robolectric does not deliver activity results by itself; after the hand-back the login
        // screen finishes too. The default nickname is "用户" plus the last four digits: 13912345678
        // gives "用户5678".
        returnResult(login, register);
        assertTrue(login.isFinishing());
        assertEquals("用户" + mobile.substring(7), text(tab, R.id.fg_mine_nick_name));
    }

    @Test
    public void loginFromMeTabThenLogOut() {
        ActivityController<TabActivity> tab = meTab();
        // While logged out, the nickname field shows the register/login prompt, and the settings
        // entry leads to the login screen.
        assertEquals("注册/登录", text(tab.get(), R.id.fg_mine_nick_name));
        tab.get().findViewById(R.id.fg_mine_setting).performClick();
        LoginActivity login = next(tab.get(), LoginActivity.class).get();

        // Three tries: an empty password is refused on the device, a wrong one by the server, and
        // only the right one logs in.
        assertEquals("请输入密码", loginAs(login, AppTestSupport.MOBILE, ""));
        assertEquals("账号或密码错误", loginAs(login, AppTestSupport.MOBILE, "wrong1"));
        assertFalse(UserInfoBo.isLogin());
        assertEquals("登录成功", loginAs(login, AppTestSupport.MOBILE, AppTestSupport.PASSWORD));
        assertTrue(login.isFinishing());
        assertEquals(AppTestSupport.MOBILE, UserInfoBo.getUserInfo().getMobile());
        // The tab shows the logged-in nickname without any result being handed back.
        assertEquals(UserInfoBo.getUserNicky(), text(tab.get(), R.id.fg_mine_nick_name));

        tab.get().findViewById(R.id.fg_mine_setting).performClick();
        SettingActivity setting = next(tab.get(), SettingActivity.class).get();
        setting.findViewById(R.id.at_setting_log_out_btn).performClick();
        // The log-out confirmation is the latest dialog Robolectric recorded; its positive button
        // logs out and finishes the settings screen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出?", ((TextView) confirm.findViewById(R.id.dialog_configurable_content)).getText().toString());
        confirm.findViewById(R.id.dialog_configurable_positive_btn).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(UserInfoBo.isLogin());
        assertEquals("注册/登录", text(tab.get(), R.id.fg_mine_nick_name));
        // INVISIBLE keeps the edit entry's space in the layout while it is hidden after log-out.
        assertEquals(View.INVISIBLE, tab.get().findViewById(R.id.fg_mine_edit).getVisibility());

        // A screen that needs login opens, with its extras, once the login it led to succeeds.
        ActivityChanger.from(tab.get()).with("from", "test").needLogin().to(SettingActivity.class);
        // needLogin sends the user to the login screen first. After that login succeeds, the login
        // screen itself starts SettingActivity with the "from" extra carried over.
        LoginActivity again = next(tab.get(), LoginActivity.class).get();
        assertEquals("登录成功", loginAs(again, AppTestSupport.MOBILE, AppTestSupport.PASSWORD));
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("test", opened.getStringExtra("from"));
    }

    @Test
    public void findBackPasswordThenLogInWithIt() {
        // newUser leaves the new user logged in, so the next line logs out to make the avatar lead
        // to the login screen.
        String mobile = newUser("first1");
        UserInfoBo.deleteUserInfo();
        TabActivity tab = meTab().get();
        tab.findViewById(R.id.fg_mine_avatar_container).performClick();
        LoginActivity login = next(tab, LoginActivity.class).get();
        login.findViewById(R.id.at_login_forget_pw_tv).performClick();
        FindBackPassWordActivity find = next(login, FindBackPassWordActivity.class).get();

        // A number the server doesn't know is refused, and the send button stays enabled.
        type(find, R.id.at_pw_relate_phone_number_et, freshMobile());
        assertEquals("该手机号不存在", clickForToast(find, R.id.at_pw_relate_send_verify_code_btn));
        assertTrue(find.findViewById(R.id.at_pw_relate_send_verify_code_btn).isEnabled());
        type(find, R.id.at_pw_relate_phone_number_et, mobile);
        find.findViewById(R.id.at_pw_relate_send_verify_code_btn).performClick();
        // This only waits for the code to be recorded; the countdown is not checked on this
        // screen.
        assertTrue(waitUntil(() -> backend().lastSmsCode(mobile) != null));
        type(find, R.id.at_pw_relate_verify_code_et, backend().lastSmsCode(mobile));
        // "new12" is too short and "sec|ond2" holds a bar, so each hits one rule before "Second2"
        // passes.
        type(find, R.id.at_pw_relate_password_et, "new12");
        assertEquals("密码不能小于6位", clickForToast(find, R.id.as_pw_reset_btn));
        type(find, R.id.at_pw_relate_password_et, "sec|ond2");
        assertEquals("密码只能使用字母、数字", clickForToast(find, R.id.as_pw_reset_btn));
        type(find, R.id.at_pw_relate_password_et, "Second2");
        assertEquals("密码修改成功", clickForToast(find, R.id.as_pw_reset_btn));
        assertTrue(find.isFinishing());
        // A successful reset also logs the user in.
        assertTrue(UserInfoBo.isLogin());
        returnResult(login, find);
        assertTrue(login.isFinishing());

        // Logs out again to prove that the old password now fails and only the new one works.
        UserInfoBo.deleteUserInfo();
        tab.findViewById(R.id.fg_mine_avatar_container).performClick();
        login = next(tab, LoginActivity.class).get();
        assertEquals("账号或密码错误", loginAs(login, mobile, "first1"));
        assertEquals("登录成功", loginAs(login, mobile, "Second2"));
        assertEquals(mobile, UserInfoBo.getUserInfo().getMobile());
    }

    @Test
    public void personalPageNicknameAndRealName() {
        String mobile = newUser("abc1234");
        TabActivity tab = meTab().get();
        tab.findViewById(R.id.fg_mine_edit).performClick();
        ActivityController<PersonalActivity> personal = next(tab, PersonalActivity.class);
        // A fresh user's nickname is "用户" plus the last four digits.
        assertEquals("用户" + mobile.substring(7), text(personal.get(), R.id.personal_nick_name));
        // The phone is masked as its first three digits, five stars and its last three:
        // 13912345678 gives "139*****678".
        assertEquals("手机号： " + mobile.substring(0, 3) + "*****" + mobile.substring(8),
                text(personal.get(), R.id.personal_phone_number));
        assertEquals("立即认证", text(personal.get(), R.id.personal_real_name_authentication_indicator));

        personal.get().findViewById(R.id.personal_modify_nick_name).performClick();
        ModifyNickNameActivity nick = next(personal.get(), ModifyNickNameActivity.class).get();
        // Pauses the personal page while the child screen is in front, so its later resume
        // re-reads the nickname as in a real lifecycle.
        personal.pause();
        // Two characters is one below the three-character minimum; the next try adds a bar, which
        // breaks the character rule.
        type(nick, R.id.at_edit_nick_name_et, "ab");
        assertEquals("不能少于3个字符", clickForToast(nick, R.id.save_btn));
        type(nick, R.id.at_edit_nick_name_et, "拍友|ab");
        assertEquals("只能使用数字、英文、汉字", clickForToast(nick, R.id.save_btn));
        // The known account's nickname, read from the backend field "nikcy", is taken, so the save
        // is refused.
        type(nick, R.id.at_edit_nick_name_et, backend().user(AppTestSupport.MOBILE).getString("nikcy"));
        assertEquals("昵称已被使用", clickForToast(nick, R.id.save_btn));
        // "拍友" plus the last six digits stays unique for each fresh number, so this save succeeds.
        String newNick = "拍友" + mobile.substring(5);
        type(nick, R.id.at_edit_nick_name_et, newNick);
        assertEquals("保存成功", clickForToast(nick, R.id.save_btn));
        assertTrue(nick.isFinishing());
        personal.resume();
        assertEquals(newNick, text(personal.get(), R.id.personal_nick_name));
        assertEquals(newNick, backend().user(mobile).getString("nikcy"));

        personal.get().findViewById(R.id.personal_real_name_authentication_container).performClick();
        RealNameAuthenticationActivity auth = next(personal.get(), RealNameAuthenticationActivity.class).get();
        personal.pause();
        assertEquals("请输入姓名", clickForToast(auth, R.id.real_name_auth_agree_btn));
        type(auth, R.id.real_name_auth_name_et, "张三");
        // Ten digits fail the rule that allows only 15 or 18.
        type(auth, R.id.real_name_auth_id_et, "1101011990");
        assertEquals("请输入15或18位身份证号码", clickForToast(auth, R.id.real_name_auth_agree_btn));
        // An 18-character number ending in X passes.
        type(auth, R.id.real_name_auth_id_et, "11010119900307123X");
        assertEquals("认证成功", clickForToast(auth, R.id.real_name_auth_agree_btn));
        assertTrue(auth.isFinishing());
        personal.resume();
        assertEquals("已认证", text(personal.get(), R.id.personal_real_name_authentication_indicator));
        assertTrue(backend().user(mobile).getBooleanValue("identified"));
        // Reopening the screen shows the saved data masked: the name keeps its first character,
        // and the ID keeps its first three and last three characters with twelve stars between.
        auth = next(personal.get(), RealNameAuthenticationActivity.class, R.id.personal_real_name_authentication_container);
        assertEquals("张*", text(auth, R.id.real_name_auth_name_et));
        assertEquals("110************23X", text(auth, R.id.real_name_auth_id_et));
    }

    @Test
    public void personalPageLoginAndPayPasswords() {
        String mobile = newUser("abc1234");
        TabActivity tab = meTab().get();
        tab.findViewById(R.id.fg_mine_edit).performClick();
        PersonalActivity personal = next(tab, PersonalActivity.class).get();

        ResetLoginPasswordActivity loginPwd = next(personal, ResetLoginPasswordActivity.class, R.id.personal_modify_login_password);
        // The reset screen fills in the masked phone itself; the user never types it.
        assertEquals(mobile.substring(0, 3) + "*****" + mobile.substring(8), text(loginPwd, R.id.at_pw_relate_phone_number_et));
        // sendCode waits for both the recorded code and the countdown label before it returns.
        String code = sendCode(loginPwd, mobile);
        type(loginPwd, R.id.at_pw_relate_verify_code_et, code);
        // The bar breaks the character rule; "Lake2468" is then stored as typed in "pwd".
        type(loginPwd, R.id.at_pw_relate_password_et, "riv|er135");
        assertEquals("密码只能使用字母、数字", clickForToast(loginPwd, R.id.as_pw_reset_btn));
        type(loginPwd, R.id.at_pw_relate_password_et, "Lake2468");
        assertEquals("密码修改成功", clickForToast(loginPwd, R.id.as_pw_reset_btn));
        assertTrue(loginPwd.isFinishing());
        assertEquals("Lake2468", backend().user(mobile).getString("pwd"));

        // A new user has no pay password yet. The pay screen takes exactly six digits, so "12345"
        // is refused, and saving "654321" flips the flag.
        assertFalse(UserInfoBo.hasSetPayPwd());
        ResetPayPasswordActivity payPwd = next(personal, ResetPayPasswordActivity.class, R.id.personal_modify_pay_password);
        code = sendCode(payPwd, mobile);
        type(payPwd, R.id.at_pw_relate_verify_code_et, code);
        type(payPwd, R.id.at_pw_relate_password_et, "12345");
        assertEquals("支付密码只能使用6位数字", clickForToast(payPwd, R.id.as_pw_reset_btn));
        type(payPwd, R.id.at_pw_relate_password_et, "654321");
        assertEquals("密码修改成功", clickForToast(payPwd, R.id.as_pw_reset_btn));
        assertTrue(payPwd.isFinishing());
        assertEquals("654321", backend().user(mobile).getString("paypwd"));
        assertTrue(UserInfoBo.hasSetPayPwd());
    }

    @Test
    public void reLoginWhenTheServerAnswers2003() {
        newUser("abc1234");
        TabActivity tab = meTab().get();
        tab.findViewById(R.id.fg_mine_edit).performClick();
        PersonalActivity personal = next(tab, PersonalActivity.class).get();
        ModifyNickNameActivity nick = next(personal, ModifyNickNameActivity.class, R.id.personal_modify_nick_name);
        // The server now treats the user's token as expired, so the next authenticated request
        // gets the re-login answer.
        backend().expireToken(UserInfoBo.getUserId());

        type(nick, R.id.at_edit_nick_name_et, "过期的昵称");
        nick.findViewById(R.id.save_btn).performClick();
        // The app logs out by itself on that answer, then shows the notify dialog, and the tab
        // falls back to the logged-out label.
        assertTrue(waitUntil(() -> !UserInfoBo.isLogin()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的登录已失效，请重新登录", ((TextView) dialog.findViewById(R.id.dialog_notify_message)).getText().toString());
        assertEquals("注册/登录", text(tab, R.id.fg_mine_nick_name));
        dialog.findViewById(R.id.dialog_notify_confirm_btn).performClick();
        // Lets the confirm button's posted work run. After that, the nickname screen has started
        // the login screen, and it and the personal page are finishing.
        AppTestSupport.settle(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(nick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nick.isFinishing());
        assertTrue(personal.isFinishing());
    }

    // ---------------------------------------------------------------- driving the screens

    private static ActivityController<TabActivity> meTab() {
        // setup() runs create, start and resume. The short settle after the tab click lets the
        // "me" page load before anything reads it.
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        tab.get().findViewById(R.id.view_tab_mine).performClick();
        AppTestSupport.settle(200);
        return tab;
    }

    /** Builds the activity that the given one started last, from the app's own intent. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Settles first so that work posted by the click has started the activity.
        // getNextStartedActivity consumes the intent, so each call sees a new one. Building from
        // the app's own intent passes its extras to the new activity.
        AppTestSupport.settle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the view and builds the activity that the click started. */
    private static <T extends Activity> T next(Activity from, Class<T> type, int clicked) {
        from.findViewById(clicked).performClick();
        return next(from, type).get();
    }

    /** Hands the finished activity's result back to the one that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished activity's own starting intent identifies the request that Robolectric
        // recorded for startActivityForResult; only the result code travels, because the data is
        // null.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }

    /**
     * setText replaces the field's content, so repeated calls on one field start fresh each time.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the text of the toast that follows. */
    private static String clickForToast(Activity activity, int id) {
        // Takes the count before the click, so an earlier toast can't satisfy the wait; if no new
        // toast arrives, the assertion fails with "no toast".
        int before = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        assertTrue("no toast", waitUntil(() -> ShadowToast.shownToastCount() > before));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String loginAs(LoginActivity login, String mobile, String password) {
        // Both fields are overwritten on every call, so nothing from a previous attempt remains.
        type(login, R.id.at_login_phone_number_et, mobile);
        type(login, R.id.at_login_pw_et, password);
        return clickForToast(login, R.id.at_login_btn);
    }

    /** Taps "send code" on a password screen, sees the countdown and returns the code sent. */
    private static String sendCode(Activity screen, String mobile) {
        TextView send = screen.findViewById(R.id.at_pw_relate_send_verify_code_btn);
        send.performClick();
        assertTrue(waitUntil(() -> backend().lastSmsCode(mobile) != null && send.getText().toString().endsWith("秒 重发")));
        return backend().lastSmsCode(mobile);
    }

    /** A mobile number that the stand-in doesn't know yet. */
    private static String freshMobile() {
        String mobile;
        do {
            // "139" followed by eight digits from 10,000,000 to 99,999,999 gives an 11-digit
            // number: nextInt returning 2,345,678 gives 13912345678.
            mobile = "139" + (10_000_000 + RANDOM.nextInt(90_000_000));
        } while (backend().user(mobile) != null);
        return mobile;
    }

    /** A new user registered through the app's own UserInfoBo (smscode, regist), left logged in. */
    private static String newUser(String password) {
        String mobile = freshMobile();
        // The callbacks set the flag and waitUntil polls it. It is cleared between the two calls
        // so the second wait can't pass on the first callback.
        AtomicBoolean done = new AtomicBoolean();
        UserInfoBo.sendVerificationCodeForRegister(mobile, code -> done.set(true));
        assertTrue(waitUntil(done::get));
        done.set(false);
        UserInfoBo.register(mobile, backend().lastSmsCode(mobile), password, info -> done.set(true), null);
        assertTrue(waitUntil(done::get));
        return mobile;
    }
}
