/*
 * Base adapter for a cover-flow view. It holds a list of DataRow items, reflection settings, a
 * target size taken from CoverFlow.DEFAULT_SIZE, a BitmapManager and a placeholder drawable.
 * Subclasses supply getView and use these fields to draw each item.
 */
package com.zalralor.coverflow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.helpers.App;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

import net.manageapps.app_62319.R;

public abstract class AbstractCoverFlowAdapter extends BaseAdapter {
	
	public static final String TAG_ABSTRACT_CF_ADAPTER 	= AbstractCoverFlowAdapter.class.getName();
	
	protected boolean reflection					= true;
	protected float reflectionPercent				= 0.33F;
	protected int fitInY							= CoverFlow.DEFAULT_SIZE.y;
	protected int fitInX							= CoverFlow.DEFAULT_SIZE.x;
	protected List<DataRow> items					= new ArrayList<DataRow>();
	protected Activity activity;
	protected BitmapManager bitmapMgr;
	protected Drawable defaultImage;
	
	public AbstractCoverFlowAdapter(Activity aActivity) {
		activity = aActivity;
		// Each subclass gets a BitmapManager named after its own class, with retries turned off.
		bitmapMgr = new BitmapManager(getClass().getSimpleName());
		bitmapMgr.setAllowRetries(false);
		defaultImage = App.get().getResources().getDrawable(R.drawable.default_image);
	}
	
	public void setReflection(boolean reflection) {
		this.reflection = reflection;
	}
	
	public void setReflectionPercent(float reflectionPercent) {
		this.reflectionPercent = reflectionPercent;
	}
	
	public void setItems(List<DataRow> newItems) {
		items.clear();
		// The items are copied into the adapter's own list, so later changes to the caller's list
		// don't show until setItems is called again.
		items.addAll(newItems);
		notifyDataSetChanged();	
	}
	
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();	
	}
	
	public void destroy() {
		if(bitmapMgr != null) {
			bitmapMgr.destroy();
			// Subclasses must check bitmapMgr for null after destroy(), and calling destroy()
			// again does nothing.
			bitmapMgr = null;
		}
	}	
	
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item across setItems calls.
		return position;
	}
}
