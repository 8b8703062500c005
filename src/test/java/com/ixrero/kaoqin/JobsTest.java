package com.ixrero.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrero.kaoqin.activity.ContactActivity;
import com.ixrero.kaoqin.activity.LoginActivity;
import com.ixrero.kaoqin.activity.MainUiActivity;
import com.ixrero.kaoqin.activity.QueryActivity;
import com.ixrero.kaoqin.activity.UserInfoActivity;
import com.ixrero.kaoqin.http.HttpUtil;
import com.ixrero.kaoqin.http.json.DecodeJson;
import com.ixrero.kaoqin.utils.Cfg;

import java.time.Duration;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** One test for each job in JOBS.md, started where a user starts it. */
public class JobsTest extends AppTestBase {
	private static final String API = "http://attendance.example/TAServer/api/ta/";

	private String post(String action) {
		NameValuePair[] token = {new BasicNameValuePair("token", app.getUserinfo().getToken())};
		return HttpUtil.postByHttpClient(app, token, API + action, null);
	}

	@Test
	public void start_showsTheSavedFieldsOnTheLauncherScreen() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		Cfg.saveStr(app, "account", "张三");
		Cfg.saveStr(app, "phone", "13800000001");
		Cfg.saveStr(app, "comp", "IX001");
		app.onCreate();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, launch);
		assertEquals("张三", text(login.findViewById(R.id.login_account)));
		assertEquals("13800000001", text(login.findViewById(R.id.login_phone_no)));
		assertEquals("IX001", text(login.findViewById(R.id.login_comp_no)));
		assertEquals("860000000000001", app.getUserinfo().getUuid());
	}

	@Test
	public void logIn_savesTheFieldsKeepsTheSessionAndOpensTheMainScreen() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		((TextView) login.findViewById(R.id.login_account)).setText("张三");
		((TextView) login.findViewById(R.id.login_phone_no)).setText("13800000001");
		((TextView) login.findViewById(R.id.login_comp_no)).setText("IX001");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainUiActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("张三", Cfg.loadStr(app, "account", ""));
		assertFalse(app.getUserinfo().getToken().isEmpty());
		assertEquals(0, app.getUserinfo().isSignIn());
		assertEquals("#2E7D32", app.getUserinfo().getCropConf().getColor());
		assertNotNull(app.getUserinfo().getBgBitmap());
	}

	@Test
	public void wifiInfo_showsTheWifiNameAndRouterMac() throws Exception {
		connectWifi();
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.login_wifi_info).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Office", text(dialog.findViewById(R.id.wifi_dialog_name)));
		assertEquals("aa:bb:cc:dd:ee:ff", text(dialog.findViewById(R.id.wifi_dialog_mac)));
	}

	@Test
	public void mainScreen_showsTheServersStatusTheCompanyAndItsBackground() throws Exception {
		login();
		post("signin");
		app.getUserinfo().setBgBitmap(null);
		MainUiActivity main = openMain();
		assertTrue(text(main.findViewById(R.id.main_sign_in)).matches("已签到\\d\\d:\\d\\d"));
		View desc = main.findViewById(R.id.main_res);
		assertEquals("准时打卡，快乐工作", text(desc));
		assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) desc.getBackground()).getColor());
		waitFor(() -> app.getUserinfo().getBgBitmap() != null);
		assertSame(app.getUserinfo().getBgBitmap(),
				((BitmapDrawable) main.findViewById(R.id.main_layout).getBackground()).getBitmap());
	}

	@Test
	public void clock_ticksWhileTheScreenIsUpAndStopsWithIt() throws Exception {
		login();
		ActivityController<MainUiActivity> screen = Robolectric.buildActivity(MainUiActivity.class).setup();
		View time = screen.get().findViewById(R.id.main_time);
		((TextView) time).setText("");
		waitFor(() -> text(time).matches("\\d\\d:\\d\\d"));
		screen.pause().stop().destroy();
		Thread.sleep(100);
		shadowOf(app).clearBroadcastIntents();
		Thread.sleep(1500);
		assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "updateTime".equals(i.getAction())));
	}

	@Test
	public void signInAndOut_bySlidingOnWifi() throws Exception {
		connectWifi();
		login();
		MainUiActivity main = openMain();
		View status = main.findViewById(R.id.main_sign_in);
		assertEquals("未签到", text(status));
		slide(main);
		waitFor(() -> text(status).matches("已签到\\d\\d:\\d\\d"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("打卡成功", text(done.findViewById(R.id.wifi_dialog_name)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(done.isShowing());
		slide(main);
		waitFor(() -> text(status).matches("已签退\\d\\d:\\d\\d"));
		slide(main);
		waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void exit_takesTwoBackPressesWithinTwoSeconds() throws Exception {
		login();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		for (Activity screen : Arrays.asList(openMain(), open(LoginActivity.class))) {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void userCentre_showsTheUserAndGoesBack() throws Exception {
		login();
		UserInfoActivity user = open(UserInfoActivity.class);
		assertEquals("张三", text(user.findViewById(R.id.user_account)));
		assertEquals("13800000001", text(user.findViewById(R.id.user_phone)));
		assertEquals("研发部", text(user.findViewById(R.id.user_partment)));
		assertEquals("IX001", text(user.findViewById(R.id.user_comp_no)));
		user.findViewById(R.id.user_back).performClick();
		assertTrue(user.isFinishing());
	}

	@Test
	public void logOut_endsTheSessionAndReturnsToLogin() throws Exception {
		login();
		String token = app.getUserinfo().getToken();
		UserInfoActivity user = open(UserInfoActivity.class);
		user.findViewById(R.id.user_logout).performClick();
		waitFor(user::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", app.getUserinfo().getToken());
		app.getUserinfo().setToken(token);
		assertEquals(30001, DecodeJson.instance(app).readResCode(post("queryAttendanceStatus")));
	}

	@Test
	public void contacts_listTheStaffAndCallOnATap() throws Exception {
		login();
		ContactActivity contacts = open(ContactActivity.class);
		ListView list = contacts.findViewById(R.id.contact_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("艾克斯科技", text(row.findViewById(R.id.con_tv_crop)));
		assertEquals("", text(row.findViewById(R.id.con_tv_depa)));
		assertEquals("李四", text(row.findViewById(R.id.con_tv_name)));
		assertEquals("13800000002", text(row.findViewById(R.id.con_tv_hpone)));
		list.performItemClick(row, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打13800000002", text(dialog.findViewById(R.id.wifi_dialog_tittle)));
		dialog.findViewById(R.id.wifi_dialog_call).performClick();
		Intent call = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		dialog.findViewById(R.id.wifi_dialog_nocall).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void records_listEveryDayOrOnlyTheExceptions() throws Exception {
		login();
		UserInfoActivity user = open(UserInfoActivity.class);
		user.findViewById(R.id.user_sign_all_row).performClick();
		QueryActivity all = open(QueryActivity.class, shadowOf(user).getNextStartedActivity());
		ListView list = all.findViewById(R.id.query_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View late = list.getAdapter().getView(1, null, list);
		assertEquals("20261202", text(late.findViewById(R.id.query_tv_dotime)));
		assertEquals("09:15", text(late.findViewById(R.id.query_tv_sigintime)));
		assertEquals("18:02", text(late.findViewById(R.id.query_tv_sigouttime)));
		assertEquals("迟到", text(late.findViewById(R.id.query_tv_sigindes)));
		assertEquals("正常", text(late.findViewById(R.id.query_tv_sigoutdes)));
		assertEquals("早退", text(list.getAdapter().getView(2, null, list).findViewById(R.id.query_tv_sigoutdes)));
		assertEquals("未签退", text(list.getAdapter().getView(3, null, list).findViewById(R.id.query_tv_sigoutdes)));

		user.findViewById(R.id.user_sign_err_row).performClick();
		QueryActivity exceptions = open(QueryActivity.class, shadowOf(user).getNextStartedActivity());
		assertEquals("异常考勤记录", text(exceptions.findViewById(R.id.query_tittle)));
		ListView errors = exceptions.findViewById(R.id.query_list);
		waitFor(() -> errors.getAdapter().getCount() == 3);
		assertEquals("20261202", text(errors.getAdapter().getView(0, null, errors).findViewById(R.id.query_tv_dotime)));
	}
}
