package com.zalralor.coverflow;

import static com.zalralor.TestServer.idleUntil;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalralor.models.DataRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, with Robolectric as its host: runs the launcher against the config server on
 * this machine and prints, for each row, its title and whether its image arrived. The README runs
 * it by name; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
	
	@Test
	public void run() {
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
		controller.destroy();
	}
	
	private static boolean shows(CoverFlow coverFlow, String title) {
		return coverFlow.getSelectedView() != null && title.equals(coverFlow.getSelectedView().getContentDescription());
	}
	
	private static Drawable image(CoverFlow coverFlow) {
		return ((ImageView) coverFlow.getSelectedView()).getDrawable();
	}
}
