/*
 * Builds an ImageView for each config row and loads the row's image through the bitmap manager,
 * asking for a URL size fitted to the item box. With reflection on, each bitmap is shown with a
 * faded mirror of its lower part below it.
 */
package com.zalralor.coverflow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalralor.helpers.UrlUtils;
import com.zalralor.models.DataRow;

/**
 * Shows each row's image, fitted to fitInX x fitInY, with defaultImage until it arrives.
 */
public class CoverFlowAdapter extends AbstractCoverFlowAdapter {
	
	public CoverFlowAdapter(Activity aActivity) {
		super(aActivity);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView imageView = new ImageView(activity);
		DataRow row = items.get(position);
		imageView.setLayoutParams(new Gallery.LayoutParams(fitInX, fitInY));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setContentDescription(row.getTitle());
		imageView.setImageDrawable(defaultImage);
		// maxFitToSize keeps the aspect ratio, so an 800-400 image for a 120 by 160 box is asked
		// for as 120-60. The callback replaces the default image on the main thread.
		bitmapMgr.fetchBitmapOnThread(UrlUtils.maxFitToSize(row.getImageUrl(), fitInX, fitInY),
				bitmap -> imageView.setImageBitmap(reflection ? withReflection(bitmap) : bitmap));
		return imageView;
	}
	
	/**
	 * The image with a mirror of reflectionPercent of its height under it, fading out downwards.
	 */
	private Bitmap withReflection(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		int reflectionHeight = (int) (height * reflectionPercent);
		// This is zero when the image is too short for even one reflected row. Bitmap.createBitmap
		// rejects a zero height, so the image is returned as it is.
		if(reflectionHeight == 0) {
			return image;
		}
		Matrix mirror = new Matrix();
		mirror.preScale(1, -1);
		Bitmap reflected = Bitmap.createBitmap(image, 0, height - reflectionHeight, width, reflectionHeight, mirror, false);
		Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(image, 0, 0, null);
		canvas.drawBitmap(reflected, 0, height, null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		// DST_IN keeps the reflection's colors and scales their alpha by the gradient, from 0x70
		// at the image's edge down to 0 at the bottom.
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, height + reflectionHeight, fade);
		return result;
	}
}
