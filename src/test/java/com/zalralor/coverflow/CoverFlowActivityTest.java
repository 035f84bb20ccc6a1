/*
 * Robolectric tests of CoverFlowActivity against a TestServer that serves the two-row config. One
 * shows a stored config with its images; the other fetches a config when none is stored and
 * releases the bitmap manager on destroy.
 */
package com.zalralor.coverflow;

import static com.zalralor.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalralor.TestServer;
import com.zalralor.config.ConfigHelper;
import com.zalralor.helpers.FileSystemAccessor;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowActivityTest {
	
	private TestServer server;
	
	@Before
	public void setUp() throws IOException {
		ConfigHelper.nullify();
		server = new TestServer();
		server.config = TestServer.ROWS;
	}
	
	@After
	public void tearDown() {
		server.stop();
	}
	
	@Test
	public void showsTheStoredRowsAndTheirImages() throws InterruptedException {
		// Storing the config before launch makes the activity take the stored path.
		ConfigHelper.get().initConfigModel();
		CoverFlow coverFlow = coverFlow(Robolectric.buildActivity(CoverFlowActivity.class).setup());
		CoverFlowAdapter adapter = (CoverFlowAdapter) coverFlow.getAdapter();
		ImageView one = (ImageView) coverFlow.getChildAt(0);
		// Waits until the first image has replaced the default.
		idleUntil(() -> one.getDrawable() != adapter.defaultImage);
		assertEquals(2, coverFlow.getCount());
		assertEquals("One", one.getContentDescription());
		assertEquals(CoverFlow.DEFAULT_SIZE.y, one.getLayoutParams().height);
		// the 48 px image with a reflection of a third of it under it
		assertEquals(48 + 15, ((BitmapDrawable) one.getDrawable()).getBitmap().getHeight());
		
		// the image that failed keeps the default and is not fetched again
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The sleep and idle let the failed fetch of missing.png be delivered. Rebuilding the
		// views then asks for that image again, and the server must still see only one request.
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals("Two", coverFlow.getChildAt(1).getContentDescription());
		assertSame(adapter.defaultImage, ((ImageView) coverFlow.getChildAt(1)).getDrawable());
		assertEquals(1, server.count("/images/missing.png"));
	}
	
	@Test
	public void fetchesTheConfigWhenNoneIsStoredAndEndsWithTheScreen() {
		ActivityController<CoverFlowActivity> launcher = Robolectric.buildActivity(CoverFlowActivity.class).setup();
		CoverFlow coverFlow = coverFlow(launcher);
		// Nothing is stored, so the rows appear only after the background fetch has been
		// delivered.
		idleUntil(() -> coverFlow.getCount() == 2);
		assertEquals(2, coverFlow.getCount());
		assertNotNull(FileSystemAccessor.get().getReadFileToObject("dynamic_config"));
		
		launcher.pause().stop().destroy();
		// Destroying the activity destroys the adapter, which leaves the adapter with no bitmap
		// manager.
		assertNull(((CoverFlowAdapter) coverFlow.getAdapter()).bitmapMgr);
	}
	
	private static CoverFlow coverFlow(ActivityController<CoverFlowActivity> launcher) {
		// The CoverFlow is the content view's only child because the activity sets it as its whole
		// content.
		return (CoverFlow) ((ViewGroup) launcher.get().findViewById(android.R.id.content)).getChildAt(0);
	}
}
