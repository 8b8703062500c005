package com.ixrero.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixrero.kaoqin.activity.LoginActivity;
import com.ixrero.kaoqin.activity.MainUiActivity;
import com.ixrero.kaoqin.utils.Cfg;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the app refuses, and the sign-in state it carries across days. */
public class RefusalsTest extends AppTestBase {

	@Test
	public void login_refusesAnEmptyFieldAndAWrongEmployee() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		View button = login.findViewById(R.id.login_btn);
		button.performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.login_account)).setText("张三");
		button.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.login_phone_no)).setText("13800000009");
		button.performClick();
		assertEquals("公司识别码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("", Cfg.loadStr(app, "account", ""));

		((TextView) login.findViewById(R.id.login_comp_no)).setText("IX001");
		button.performClick();
		waitFor(() -> "登录失败! 公司识别码、姓名或手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", app.getUserinfo().getToken());
	}

	@Test
	public void signIn_isRefusedWithoutWifi() throws Exception {
		login();
		slide(openMain());
		assertEquals("没有链接WIFI，请链接WIFI!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEndedToken_showsTheServersMessage() throws Exception {
		login();
		app.getUserinfo().setToken("ended");
		open(MainUiActivity.class);
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSignInFromAnEarlierDay_isFollowedBySignInNotSignOut() throws Exception {
		connectWifi();
		login();
		MainUiActivity main = openMain();
		app.getUserinfo().setSignIn(2);
		app.getUserinfo().setSigninDate("2000年01月01日");
		slide(main);
		waitFor(() -> text(main.findViewById(R.id.main_sign_in)).startsWith("已签到"));
	}

	@Test
	public void anEmptyOrIncompleteAnswer_showsTheRequestFailed() throws Exception {
		connectWifi();
		login();
		MainUiActivity main = openMain();
		String[] body = {""};
		HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		other.createContext("/", ex -> {
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		other.start();
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try {
			open(MainUiActivity.class);
			waitFor(() -> ShadowToast.showedToast("请求失败!"));
			ShadowToast.reset();
			body[0] = "{\"code\":200,\"msg\":\"ok\"}";
			open(MainUiActivity.class);
			waitFor(() -> ShadowToast.showedToast("请求失败!"));
			ShadowToast.reset();
			slide(main);
			waitFor(() -> ShadowToast.showedToast("请求失败!"));
		} finally {
			other.stop(0);
		}
	}
}
