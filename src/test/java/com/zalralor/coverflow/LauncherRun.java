package com.zalralor.coverflow;

import static com.zalralor.TestServer.finishAsyncTasks;
import static com.zalralor.TestServer.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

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
		// Runs against the server named by R.string.base_url, not TestServer.
		ActivityController<CoverFlowActivity> controller = Robolectric.buildActivity(CoverFlowActivity.class).setup();
		CoverFlow coverFlow = (CoverFlow) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		CoverFlowAdapter adapter = (CoverFlowAdapter) coverFlow.getAdapter();
		// Gives up after ten seconds and then reports no rows.
		idleUntil(() -> coverFlow.getCount() > 0);
		System.out.println("Rows shown: " + coverFlow.getCount());
		for(int i = 0; i < coverFlow.getCount(); i++) {
			String title = ((DataRow) adapter.getItem(i)).getTitle();
			// Selecting makes the row's view the selected one, which arrived reads.
			coverFlow.setSelection(i);
			// A failed image waits the full ten seconds, then prints the default.
			idleUntil(() -> arrived(coverFlow, title));
			System.out.println(title + ": " + (arrived(coverFlow, title) ? "image arrived" : "default image"));
		}
		
		// to the background and back; the config can be edited meanwhile
		controller.pause().stop();
		// The background.seconds system property, 0 when unset, leaves time to edit the config.
		Thread.sleep(Long.getLong("background.seconds", 0) * 1000);
		controller.start().resume();
		// Waits for the fetch the return started before looking for a dialog.
		finishAsyncTasks();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(dialog == null ? "No reload asked" : "Asks: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		controller.pause().stop().destroy();
	}
	
	/** Whether the selected view is the titled row's and shows its image rather than the default. */
	private static boolean arrived(CoverFlow coverFlow, String title) {
		ImageView view = (ImageView) coverFlow.getSelectedView();
		return view != null && title.equals(view.getContentDescription())
				&& view.getDrawable() != ((CoverFlowAdapter) coverFlow.getAdapter()).defaultImage;
	}
}
