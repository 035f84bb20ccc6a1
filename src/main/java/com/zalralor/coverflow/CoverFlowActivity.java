/*
 * Shows a CoverFlow fed by a CoverFlowAdapter with the rows of the config stored under
 * "dynamic_config". When none is stored, it fetches one on an AsyncTask and then shows what was
 * stored. The adapter is destroyed with the activity.
 */
package com.zalralor.coverflow;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigModel;
import com.zalralor.helpers.FileSystemAccessor;

/**
 * The launcher: a cover flow of the stored config's rows, fetched first when none is stored.
 */
public class CoverFlowActivity extends Activity {
	
	private CoverFlowAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigHelper.get();
		adapter = new CoverFlowAdapter(this);
		CoverFlow coverFlow = new CoverFlow(this);
		coverFlow.setAdapter(adapter);
		setContentView(coverFlow);
		
		Object config = FileSystemAccessor.get().getReadFileToObject("dynamic_config");
		if(config != null) {
			adapter.setItems(((ConfigModel) config).getRows());
		} else {
			// The fetch does network I/O, which Android refuses on the main thread. When the fetch
			// fails nothing is stored, the task gets null and the cover flow stays empty.
			new AsyncTask<Void, Void, Object>() {
				@Override
				protected Object doInBackground(Void... params) {
					ConfigHelper.get().initConfigModel();
					return FileSystemAccessor.get().getReadFileToObject("dynamic_config");
				}
				
				@Override
				protected void onPostExecute(Object config) {
					if(config != null) {
						adapter.setItems(((ConfigModel) config).getRows());
					}
				}
			}.execute();
		}
	}
	
	@Override
	protected void onDestroy() {
		adapter.destroy();
		super.onDestroy();
	}
}
