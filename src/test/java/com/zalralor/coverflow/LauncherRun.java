package com.zalralor.coverflow;

import static com.zalralor.TestServer.finishAsyncTasks;
import static com.zalralor.TestServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalralor.models.DataRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, with Robolectric as its host: runs the launcher against the config server on
 * this machine and prints, for each row, its title and whether its image arrived, then whether
 * it asks to reload on its return from the background. The README runs it by name; the normal
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
	
	@Test
	public void run() throws InterruptedException {
		ActivityController<CoverFlowActivity> controller = Robolectric.buildActivity(CoverFlowActivity.class).setup();
		CoverFlow coverFlow = (CoverFlow) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		CoverFlowAdapter adapter = (CoverFlowAdapter) coverFlow.getAdapter();
		idleUntil(() -> coverFlow.getCount() > 0);
		System.out.println("Rows shown: " + coverFlow.getCount());
		for(int i = 0; i < coverFlow.getCount(); i++) {
			String title = ((DataRow) adapter.getItem(i)).getTitle();
			coverFlow.setSelection(i);
			idleUntil(() -> shows(coverFlow, title) && image(coverFlow) != adapter.defaultImage);
			System.out.println(title + ": " + (shows(coverFlow, title) && image(coverFlow) != adapter.defaultImage ? "image arrived" : "default image"));
		}
		
		// to the background and back; the config can be edited meanwhile
		controller.pause().stop();
		Thread.sleep(Long.getLong("background.seconds", 0) * 1000);
		controller.start().resume();
		finishAsyncTasks();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(dialog == null ? "No reload asked" : "Asks: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		controller.pause().stop().destroy();
	}
	
	private static boolean shows(CoverFlow coverFlow, String title) {
		return coverFlow.getSelectedView() != null && title.equals(coverFlow.getSelectedView().getContentDescription());
	}
	
	private static Drawable image(CoverFlow coverFlow) {
		return ((ImageView) coverFlow.getSelectedView()).getDrawable();
	}
}
