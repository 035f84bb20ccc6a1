/*
 * An Android Gallery widget for the config rows, with a default item size of 120 by 160.
 */
package com.zalralor.coverflow;

import android.content.Context;
import android.graphics.Point;
import android.widget.Gallery;

/**
 * Gallery of the config's rows.
 */
public class CoverFlow extends Gallery {
	
	public static final Point DEFAULT_SIZE	= new Point(120, 160);
	
	public CoverFlow(Context context) {
		super(context);
	}
}
