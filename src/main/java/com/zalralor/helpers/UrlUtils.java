/*
 * Rewrites image URLs whose host and dimension segments pass isMoroImageUrl by splitting them on
 * "/" and treating the fifth token as a "W-H" size and the sixth as a scale type. Every rewriting
 * method first checks the format, then edits those tokens, then rejoins the tokens with "/". Any
 * URL that fails the check or the parsing comes back unchanged. calculateMaxFit supplies
 * aspect-preserving sizes, and buildMoroUrl and the is* predicates handle in-app and external link
 * strings.
 */
package com.zalralor.helpers;

import android.graphics.Point;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UrlUtils {

	public static final String TAG = UrlUtils.class.getName();

	public static final Point BANNER_SIZE_LIMIT = new Point(640,480);

	public static final String BLANK_IMAGE_URL = "http://cdn.mblrd.com/i/1-1/ca/aHR0cDovL21vYmlsZXJvYWRpZS5jb20vaW1nLzF4MS5wbmc,";

	public static final String BLANK_IMAGE_ENCODED_URL = "http://cdn.mblrd.com/i/1-1/ca/aHR0cDovL2Nkbi5tYmxyZC5jb20vaS8xLTEvY2EvYUhSMGNEb3ZMMjF2WW1sc1pYSnZZV1JwWlM1amIyMHZhVzFuTHpGNE1TNXdibWMs";

	public static final Point DEFAULT_SIZE_LIMIT = new Point(200,200);

	public static final Point DEFAULT_SIZE_LIMIT_LARGE = new Point(640,640);

	public static String capSize(String path, int maxX, int maxY) {
		return capSize(path, maxX, maxY, "spng");
	}
	
	/**
	 * Only a dimension strictly above its cap triggers a rewrite; otherwise the input string is
	 * returned as is. A URL with no sixth token throws on tokens[5], which is logged, and the
	 * original path is returned because path is reassigned only after the join succeeds.
	 */
	public static String capSize(String path, int maxX, int maxY, String scaleType) {
		if (isMoroImageUrl(path)) {
			StringBuffer newUrl = new StringBuffer();
			try {
				String[] tokens = path.split("/");
				String[] dims = tokens[4].split("-");
				BigDecimal w = new BigDecimal(dims[0]);
				BigDecimal h = new BigDecimal(dims[1]);
				BigDecimal diffPercent = null;
				BigDecimal maxXValue = new BigDecimal(maxX);
				BigDecimal maxYValue = new BigDecimal(maxY);
				// Width is compared with maxX and height with maxY; when both exceed, the larger
				// overshoot is used so that neither side stays above its cap.
				if (w.compareTo(maxXValue) == 1) {
					// Worked example: a width of 800 with maxX 200 gives (800-200)/800 = 0.750,
					// and both sides then shrink by 75%, which keeps the aspect ratio.
					diffPercent = (w.subtract(maxXValue)).divide(w, 3, RoundingMode.HALF_UP);
						
				}
				if (h.compareTo(maxYValue) == 1) {
					BigDecimal hDiffPercent = (h.subtract(maxYValue)).divide(h, 3, RoundingMode.HALF_UP);
					// Worked example: 300-600 with caps 200x200 gives 0.333 for width and 0.667
					// for height. The larger value is used, so 300-200=100 and 600-400=200, giving
					// 100-200.
					diffPercent = diffPercent == null ? hDiffPercent : diffPercent.max(hDiffPercent);
				}
				if (diffPercent != null) {
					w = w.subtract(w.multiply(diffPercent).setScale(0, RoundingMode.HALF_UP));
					h = h.subtract(h.multiply(diffPercent).setScale(0, RoundingMode.HALF_UP));
					tokens[1] = "";
					tokens[4] = w + "-" + h;
					tokens[5] = scaleType;
					int count = 0;
					for (String token : tokens) {
						if (count++ > 0) {
							newUrl.append("/");
						}
						newUrl.append(token);
					}
					path = newUrl.toString();
				}
				
			} catch (Exception e) {
				Log.e(TAG, "failed to cap size for URL: " + path, e);
			}
		}
		return path;
	}

	public static String changeScaleType(String path, String newType) {
		if (isMoroImageUrl(path)) {
			StringBuffer newUrl = new StringBuffer();
			try {
				String[] tokens = path.split("/");
				// Rebuilding from the first two dash parts drops anything after a second dash. A
				// segment without a dash throws, and the URL is returned unchanged.
				String[] parts = tokens[4].split("-");
				tokens[1] = "";
				tokens[4] = parts[0] + "-" + parts[1];
				tokens[5] = newType;
				int count = 0;
				for (String token : tokens) {					
					if (count++ > 0) {
						newUrl.append("/");
					}
					newUrl.append(token);
				}
				Log.v(TAG, "Image Url Old: " + path);
				Log.v(TAG, "Image Url New: " + newUrl.toString());
				
				path = newUrl.toString();
			} catch (Exception e) {
				Log.e(TAG, "failed to change scale type for URL: " + path, e);
			}
		}
		return path;
	}

	public static String changeDimensions(String path, int width, int height) {
		if (isMoroImageUrl(path)) {
			try {
				StringBuffer newUrl = new StringBuffer();
				String[] tokens = path.split("/");
				tokens[1] = "";
				// The existing scale-type token is left as it is; callers that need "spng" call
				// changeScaleType afterwards.
				tokens[4] = width + "-" + height;
				int count = 0;
				for (String token : tokens) {
					if (count++ > 0) {
						newUrl.append("/");
					}
					newUrl.append(token);
				}
				Log.v(TAG, "Image Url Old: " + path);
				Log.v(TAG, "Image Url New: " + newUrl.toString());
				
				path = newUrl.toString();
			} catch (Exception e) {
				Log.e(TAG, "failed to change scale type for URL: " + path, e);
			}
		}
		return path;
	}

	/**
	 * Scales the image URL so that it fits within the given bounds,
	 * keeping the original aspect ratio.
	 */
	public static String maxFitToSize(String path, int fitInX, int fitInY) {

		// Each of the two rewrites repeats the format check, so a null size here means neither
		// runs.
		Point size = getImageDimensions(path);

		if (size != null) {

			Point newSize = calculateMaxFit(size.x, size.y, fitInX, fitInY);
			path = changeDimensions(path, newSize.x, newSize.y);
			path = changeScaleType(path, "spng");
		}

		return path;
	}

	/**
	 * Both original sides must be non-zero. A zero height throws ArithmeticException from divide,
	 * and nothing here catches it. Ratios and the factor are rounded to four places, and the
	 * derived side is floored, so it can come out one pixel short.
	 */
	public static Point calculateMaxFit(int origW, int origH, int sizeToFitInW, int sizeToFitInH) {
		Point retVal;
		BigDecimal bd_origW = new BigDecimal(origW);
		BigDecimal bd_origH = new BigDecimal(origH);
		BigDecimal bd_sizeToFitInW = new BigDecimal(sizeToFitInW);
		BigDecimal bd_sizeToFitInH = new BigDecimal(sizeToFitInH);
		
		BigDecimal origAspectRatio = bd_origW.divide(bd_origH, 4, RoundingMode.HALF_UP);
		BigDecimal fitInAspectRatio = bd_sizeToFitInW.divide(bd_sizeToFitInH, 4, RoundingMode.HALF_UP);
		BigDecimal factor = BigDecimal.ONE;
		int fitInFailsAt = fitInAspectRatio.compareTo(origAspectRatio);
		retVal = new Point(sizeToFitInW, sizeToFitInH);
		// Worked example: 800x400 into 300x300 gives ratios 2.0 and 1.0, so the comparison is -1
		// and the else branch runs. The factor is 0.375 and the result is 300x150. Equal ratios
		// also take the else branch.
		if (fitInFailsAt == 1) {
			// target is wider than the image, limit by Y
			factor = (bd_sizeToFitInH.divide(bd_origH, 4, RoundingMode.HALF_UP));
			BigDecimal dWidth = new BigDecimal(origW);
			dWidth = dWidth.multiply(factor);
			retVal.x = (int)Math.floor(dWidth.doubleValue());
		} else {
			
			// limit by X
			BigDecimal dHeight = new BigDecimal(origH);
			factor = (bd_sizeToFitInW.divide(bd_origW, 4, RoundingMode.HALF_UP));
			dHeight = dHeight.multiply(factor);
			retVal.y = (int)Math.floor(dHeight.doubleValue());
		}
		return retVal;
	}

	public static Point getImageDimensions(String path) {
		Point retVal = null;
		if (isMoroImageUrl(path)){
			try {
				String[] tokens = path.split("/");
				String[] dims = tokens[4].split("-");
				// Null results when the format check fails, the segment has no dash, or a part is
				// not a valid int. Parse failures are logged, not thrown.
				if (dims.length > 1) {
					retVal = new Point(Integer.valueOf(dims[0]), Integer.valueOf(dims[1]));
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
		return retVal;
	}

	/**
	 * The first non-empty parameter gets "?" and each later one gets "&", in the fixed order
	 * category_id, id, data_type. Empty values are skipped, so with all three empty only the
	 * scheme and controller remain.
	 */
	public static String buildMoroUrl(String controller, String categoryId, String id, String dataType) {
		String moroUrl = Strings.build("moro://", controller);
		String sep = "?";
		if (!Utils.isEmpty(categoryId)) {
			moroUrl = Strings.build(moroUrl, sep, "category_id=", categoryId);
			sep = "&";
		}
		if (!Utils.isEmpty(id)) {
			moroUrl = Strings.build(moroUrl, sep, "id=", id);
			sep = "&";
		}
		if (!Utils.isEmpty(dataType)) {
			moroUrl = Strings.build(moroUrl, sep, "data_type=", dataType);
		}
		
		return moroUrl;
	}

	/**
	 * @param url
	 * @param scalePercent factor applied to the image dimensions
	 */
	public static String scalePercent(final String url, final float scalePercent) {
		String retVal = url;
		if (isMoroImageUrl(url)) {
			try {
				String[] tokens = url.split("/");
				Point p = getImageDimensions(url);
				if (p != null) {
					// scalePercent is a multiplier, not a percentage: 640-480 with 0.5 becomes
					// 320-240. The casts below truncate toward zero.
					double dWidth = p.x * scalePercent;
					double dHeight = p.y * scalePercent;
					tokens[1] = "";
					tokens[4] = Strings.build( String.valueOf((int)dWidth), "-", String.valueOf((int)dHeight));
					tokens[5] = "spng";
					StringBuffer sb = new StringBuffer();
					int ct = 0;
					for (String token : tokens) {
						if(ct++ > 0)
							sb.append("/");
						sb.append(token);
					}
					retVal = sb.toString();
				}
			} catch (Exception e) {
				Log.e(TAG, "Failed to scale image URL: " + retVal, e);
			}
		}
		return retVal;
	}

	/**
	 * @param url
	 * @param scalePercent factor applied to the device dimensions
	 */
	public static String scalePercentDeviceSize(String url, float scalePercent) {
		// The URL's own dimensions are ignored; the new size comes only from the device size and
		// the factor.
		double dWidth = Utils.getDeviceWidth() * scalePercent;
		double dHeight = Utils.getDeviceHeight() * scalePercent;

		return changeScaleType(changeDimensions(url, (int) dWidth, (int) dHeight), "spng");
	}

	public static boolean isMoroImageUrl(String path) {
		boolean retVal = false;
		// Both blank constants would otherwise pass the host and numeric "1-1" checks, so they are
		// excluded first. This leaves them untouched by every rewriting method.
		if (!Utils.isEmpty(path) && !path.equalsIgnoreCase(BLANK_IMAGE_URL) && !path.equalsIgnoreCase(BLANK_IMAGE_ENCODED_URL)) {
			String[] tokens = path.split("/");
			boolean domain = false;
			boolean dimensions = false;

			if (tokens.length > 4) {
				domain = tokens[2].contains("mblrd");
				// Dashes are removed before the numeric test, so "640-480" passes.
				dimensions = Utils.isNumeric(tokens[4].replace("-", ""));
			}

			if (domain && dimensions) {
				retVal = true;
			}
			
			if (!retVal) {
				Log.v(TAG, "Image URL not in MoRo format: " + path);
			}
		}
		return retVal;
	}

	public static boolean isMoroUrl(String path) {
		// These predicates match the substring anywhere in the string, not only as a prefix.
		return !Utils.isEmpty(path) && path.contains("moro://");
	}

	public static boolean isMapUrl(String path) {
		return !Utils.isEmpty(path) && path.contains("maps.google.com");
	}

	public static boolean isPlayStoreUrl(String url) {
		return !Utils.isEmpty(url) && (url.contains("market://") || url.contains("play.google.com"));
	}

	public static String changeWidthScaledBackground(String url) {
		String retVal = url;
		if (isMoroImageUrl(url)) {
			try {
				String[] tokens = url.split("/");
				tokens[5] = "swpng";

				int width = Utils.getDeviceWidth();
				int height = Utils.getDeviceHeight();
				// Before writing the size, device pixels go through Utils.dips only when
				// Versions.preHoneycomb() is true.
				if (Versions.preHoneycomb()) {
					width = Utils.dips(width);
					height = Utils.dips(height);
				}
				tokens[4] = Strings.build( String.valueOf(width), "-", String.valueOf(height));
				StringBuffer sb = new StringBuffer();
				tokens[1] = "";
				int count = 0;
				for (String token : tokens) {
					
					if (count++ > 0) {
						sb.append("/");
					}
					sb.append(token);
				}
				retVal = sb.toString();
			} catch (Exception e) {
				Log.e(TAG, "Failed to manipulate grid background URL: " + url, e);
			}
		}
		return retVal;
	}

	public static String changeWidthScaledPhotocard(String url) {
		String retVal = url;
		if (isMoroImageUrl(url)) {
			try {
				String[] tokens = url.split("/");
				String[] parts = tokens[4].split("-");
				int originalWidth = Integer.parseInt(parts[0]);
				int originalHeight = Integer.parseInt(parts[1]);
				boolean flipped = false;
				// treat landscape images as portrait, swap back when building the URL
				if (originalWidth > originalHeight) {
					originalWidth = Integer.parseInt(parts[1]);
					originalHeight = Integer.parseInt(parts[0]);
					flipped = true;
				}
				int deviceHeight = Utils.getDeviceHeight();
				int deviceWidth = Utils.getDeviceWidth();
				int newWidth = deviceWidth;
				// Worked example: 1000-500 on a 720x1280 device swaps to 500 by 1000.
				// 1000*720/500=1440 exceeds 1280, so the height becomes 1280 and the width 640,
				// written flipped as 1280-640. Integer division truncates, and a zero width throws
				// and is caught.
				int newHeight = originalHeight * newWidth / originalWidth;
				if (newHeight > deviceHeight) {
					newHeight = deviceHeight;
					newWidth = newHeight * originalWidth / originalHeight;
				}
				if (flipped) {
					tokens[4] = Strings.build( String.valueOf(newHeight), "-", String.valueOf(newWidth));
				} else {
					tokens[4] = Strings.build( String.valueOf(newWidth), "-", String.valueOf(newHeight));
				}
				tokens[5] = "swpng";
				StringBuffer sb = new StringBuffer();
				tokens[1] = "";
				int count = 0;
				for (String token : tokens) {
					if (count++ > 0) {
						sb.append("/");
					}
					sb.append(token);
				}
				Log.v(TAG, "Orig (Backgrounds.GRID): " + url);
				Log.v(TAG, "New (Backgrounds.GRID): " + sb.toString());
				retVal = sb.toString();
			} catch (Exception e) {
				Log.e(TAG, "Failed to manipulate grid background URL: " + url, e);
			}
		}
		return retVal;
	}

}
