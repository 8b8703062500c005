package com.ixrero.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrero.kaoqin.activity.MainUiActivity;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import taserver.AttendanceServer;

/** The app on Robolectric's device, talking to the stand-in from stubs/ through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AttendanceServer server;
	protected App app;
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = AttendanceServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		app = (App) RuntimeEnvironment.getApplication();
		app.getUserinfo().clearInfo();
	}

	@After
	public void stopServer() {
		for (ActivityController<?> screen : screens)
			screen.destroy();
		server.stop();
	}

	/** Waits, at most 10 s, for the app's threads to answer through the main looper. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** Logs in as LoginActivity does: the fields are saved, then App.login. */
	protected void login() {
		app.saveUserInfo("张三", "13800000001", "IX001");
		assertEquals(200, app.login(app).getiRetCode());
	}

	/** Opens the main screen once the server's status shows on it. */
	protected MainUiActivity openMain() throws InterruptedException {
		app.getUserinfo().setSignIn(-1);
		MainUiActivity main = open(MainUiActivity.class);
		waitFor(() -> text(main.findViewById(R.id.main_sign_in)).length() > 0);
		return main;
	}

	/** Slides the sign-in bar to its end and lets go. */
	protected static void slide(MainUiActivity main) {
		SeekBar bar = main.findViewById(R.id.main_sign_in_button);
		bar.setProgress(bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	protected void connectWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Office");
		shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 23}));
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100000a;
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setDhcpInfo(dhcp);
	}
}
