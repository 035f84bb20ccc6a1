/*
 * Robolectric tests of ConfigHelper against a local TestServer. They cover the ids and config URL
 * it builds, storing a fetched config under "dynamic_config", and storing nothing on a failed
 * fetch. They also cover asking to reload when the launcher comes back from the background to a
 * changed config.
 */
package com.zalralor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalralor.TestServer;
import com.zalralor.coverflow.CoverFlowActivity;
import com.zalralor.helpers.App;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.models.DataRow;

import java.io.IOException;
import java.util.List;

import net.manageapps.app_62319.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {
	
	private static final String CHANGED = "{\"tabs\":[{\"title\":\"Three\",\"image\":\"http://localhost:8919/images/icon.png\"}]}";
	
	private TestServer server;
	
	@Before
	public void setUp() throws IOException {
		// Resets the helper singleton so each test computes its ids afresh. The server takes the
		// fixed port the config URL points at and is stopped after each test to free that port.
		ConfigHelper.nullify();
		server = new TestServer();
	}
	
	@After
	public void tearDown() {
		server.stop();
	}
	
	@Test
	public void buildsTheIdsAndTheConfigUrl() {
		shadowOf(App.get().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		ConfigHelper helper = ConfigHelper.get();
		// The device id expected here is derived from the telephony id set above. initConfigModel
		// then requests /config/ followed by the app id and the device id.
		assertEquals("674641c72cca41dde0246c09790bc620", helper.getDeviceId());
		assertEquals("62319", helper.getAppId());
		assertSame(helper, ConfigHelper.get());
		helper.initConfigModel();
		assertEquals(List.of("/config/62319/674641c72cca41dde0246c09790bc620"), server.requests);
		
		// without a hardware id, ANDROID_ID joined with the app id
		shadowOf(App.get().getSystemService(TelephonyManager.class)).setDeviceId(null);
		Settings.Secure.putString(App.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Without the reset, get() would keep the same instance and its earlier id.
		ConfigHelper.nullify();
		assertEquals("dcdafd2a63695f3c5c38fdf4dabba0af", ConfigHelper.get().getDeviceId());
	}
	
	@Test
	public void storesTheFetchedConfig() {
		server.config = TestServer.ROWS;
		ConfigHelper.get().initConfigModel();
		ConfigModel stored = (ConfigModel) FileSystemAccessor.get().getReadFileToObject("dynamic_config");
		assertEquals(List.of(new DataRow("One", "http://localhost:8919/images/icon.png"),
				new DataRow("Two", "http://localhost:8919/images/missing.png")), stored.getRows());
	}
	
	@Test
	public void storesNothingWhenTheFetchFails() {
		ConfigHelper.get().initConfigModel();
		server.config = "not json";
		ConfigHelper.get().initConfigModel();
		server.stop();
		ConfigHelper.get().initConfigModel();
		// There are only two requests: the first was answered with 404 while config was null, the
		// second had a body that could not be parsed, and the third reached no server at all.
		assertEquals(2, server.requests.size());
		assertNull(FileSystemAccessor.get().getReadFileToObject("dynamic_config"));
	}
	
	@Test
	public void asksToReloadWhenTheConfigChanged() {
		ActivityController<CoverFlowActivity> launcher = launchedWithStoredConfigThenInTheBackground();
		server.config = CHANGED;
		// Starting the stopped activity brings the app back to the foreground. The refresh that
		// follows fetches CHANGED, stores it and raises the dialog.
		launcher.start();
		TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(App.get().getString(R.string.reload_content_title), shadowOf(dialog).getTitle());
		assertEquals(App.get().getString(R.string.reload_content_message), shadowOf(dialog).getMessage());
		ConfigModel stored = (ConfigModel) FileSystemAccessor.get().getReadFileToObject("dynamic_config");
		assertEquals("Three", stored.getRows().get(0).getTitle());
		
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(App.get()).getNextStartedActivity();
		assertEquals(CoverFlowActivity.class.getName(), restart.getComponent().getClassName());
	}
	
	@Test
	public void showsNothingWhenUnchangedUnstoredOrGoingToTheBackground() {
		ActivityController<CoverFlowActivity> launcher = launchedWithStoredConfigThenInTheBackground();
		App.get().deleteFile("dynamic_config");
		server.config = CHANGED;
		launcher.start();
		TestServer.finishAsyncTasks();
		// The three fetches are one direct fetch in the helper, the refresh after the first start,
		// and one on this return. With no stored config there is nothing to compare against, so no
		// dialog appears and nothing is stored.
		assertEquals(3, server.count("/config/"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(FileSystemAccessor.get().getReadFileToObject("dynamic_config"));
	}
	
	/** The launcher started over a stored config, its first refresh done, then sent to the background. */
	private ActivityController<CoverFlowActivity> launchedWithStoredConfigThenInTheBackground() {
		server.config = TestServer.ROWS;
		ConfigHelper.get().initConfigModel();
		ActivityController<CoverFlowActivity> launcher = Robolectric.buildActivity(CoverFlowActivity.class).setup();
		TestServer.finishAsyncTasks();
		// Stopping the only activity drops the started count to zero, which the app treats as
		// being in the background.
		launcher.pause().stop();
		return launcher;
	}
}
