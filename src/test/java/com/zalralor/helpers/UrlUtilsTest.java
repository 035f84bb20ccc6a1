/*
 * Tests of UrlUtils on image URLs of the form /i/W-H/SCALE/ID on the recognized host. They cover
 * resizing by cap, fit or percent, changing the scale segment, reading dimensions, leaving other
 * URLs alone, sizing to the device, telling URL kinds apart and building app links. They also
 * cover IntentExtras key names.
 */
package com.zalralor.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.zalralor.constants.IntentExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
	
	private static final String IMAGE = "http://cdn.mblrd.com/i/800-400/ca/abc";
	private static final String OTHER = "http://example.com/i/800-400/ca/abc";
	private static final String NO_DASH = "http://cdn.mblrd.com/i/800/ca/abc";
	
	@Test
	public void sizesImageUrls() {
		// 800-400 capped at 200 by 200: the width overshoots 4 times and the height 2 times, so
		// both sides are divided by 4. The scale segment becomes spng unless one is given.
		assertEquals("http://cdn.mblrd.com/i/200-100/spng/abc", UrlUtils.capSize(IMAGE, 200, 200));
		assertEquals("http://cdn.mblrd.com/i/200-100/ca/abc", UrlUtils.capSize(IMAGE, 200, 200, "ca"));
		assertEquals("http://cdn.mblrd.com/i/800-400/swpng/abc", UrlUtils.changeScaleType(IMAGE, "swpng"));
		assertEquals("http://cdn.mblrd.com/i/10-20/ca/abc", UrlUtils.changeDimensions(IMAGE, 10, 20));
		assertEquals("http://cdn.mblrd.com/i/100-50/spng/abc", UrlUtils.maxFitToSize(IMAGE, 100, 100));
		// A 400 by 100 box is limited by height, 400 / 100 = 4, giving 200-100.
		assertEquals("http://cdn.mblrd.com/i/200-100/spng/abc", UrlUtils.maxFitToSize(IMAGE, 400, 100));
		assertEquals(new Point(800, 400), UrlUtils.getImageDimensions(IMAGE));
		assertEquals("http://cdn.mblrd.com/i/400-200/spng/abc", UrlUtils.scalePercent(IMAGE, 0.5F));
	}
	
	@Test
	public void capsWidthByMaxXAndHeightByMaxY() {
		// 1000-100 under a 500 width cap is halved to 500-50. For 300-1000 under 200 by 200, the
		// height's overshoot of 5 beats the width's 1.5, giving 60-200.
		assertEquals("http://cdn.mblrd.com/i/500-50/spng/x", UrlUtils.capSize("http://cdn.mblrd.com/i/1000-100/spng/x", 500, 2000));
		assertEquals("http://cdn.mblrd.com/i/50-500/spng/x", UrlUtils.capSize("http://cdn.mblrd.com/i/100-1000/spng/x", 2000, 500));
		// both over: the larger overshoot decides
		assertEquals("http://cdn.mblrd.com/i/60-200/spng/x", UrlUtils.capSize("http://cdn.mblrd.com/i/300-1000/spng/x", 200, 200));
	}
	
	@Test
	public void leavesOtherUrlsAndUnreadableSizesUnchanged() {
		assertEquals(OTHER, UrlUtils.capSize(OTHER, 200, 200));
		assertEquals(OTHER, UrlUtils.maxFitToSize(OTHER, 100, 100));
		assertEquals(OTHER, UrlUtils.scalePercentDeviceSize(OTHER, 0.5F));
		// A size already within the caps is returned untouched and keeps its ca scale segment.
		assertEquals(IMAGE, UrlUtils.capSize(IMAGE, 1000, 1000));
		assertEquals(UrlUtils.BLANK_IMAGE_URL, UrlUtils.capSize(UrlUtils.BLANK_IMAGE_URL, 0, 0));
		// Without a dash the size cannot be read, so the dimensions are null and every resizing
		// call returns the URL unchanged.
		assertNull(UrlUtils.getImageDimensions(NO_DASH));
		assertEquals(NO_DASH, UrlUtils.capSize(NO_DASH, 200, 200));
		assertEquals(NO_DASH, UrlUtils.changeScaleType(NO_DASH, "spng"));
		assertEquals(NO_DASH, UrlUtils.maxFitToSize(NO_DASH, 100, 100));
	}
	
	@Test
	public void sizesImageUrlsToTheDevice() {
		// On Robolectric's default 320 by 470 screen, half is 160-235, and the background gets the
		// full screen width.
		assertEquals("http://cdn.mblrd.com/i/160-235/spng/abc", UrlUtils.scalePercentDeviceSize(IMAGE, 0.5F));
		assertEquals("http://cdn.mblrd.com/i/320-470/swpng/abc", UrlUtils.changeWidthScaledBackground(IMAGE));
		// A 1:2 card gets its long side set to 470 either way round. 100-120 is widened to the
		// screen's 320, giving 384.
		assertEquals("http://cdn.mblrd.com/i/235-470/swpng/abc", UrlUtils.changeWidthScaledPhotocard("http://cdn.mblrd.com/i/100-200/ca/abc"));
		assertEquals("http://cdn.mblrd.com/i/470-235/swpng/abc", UrlUtils.changeWidthScaledPhotocard("http://cdn.mblrd.com/i/200-100/ca/abc"));
		assertEquals("http://cdn.mblrd.com/i/320-384/swpng/abc", UrlUtils.changeWidthScaledPhotocard("http://cdn.mblrd.com/i/100-120/ca/abc"));
	}
	
	@Test
	public void tellsUrlKindsAndBuildsAppLinks() {
		assertTrue(UrlUtils.isMoroImageUrl(IMAGE));
		assertFalse(UrlUtils.isMoroImageUrl(OTHER));
		assertFalse(UrlUtils.isMoroImageUrl(UrlUtils.BLANK_IMAGE_ENCODED_URL));
		// Non-numeric dimensions fail the image URL check.
		assertFalse(UrlUtils.isMoroImageUrl("http://cdn.mblrd.com/i/ab-cd/ca/abc"));
		assertTrue(UrlUtils.isMoroUrl("moro://news?id=1"));
		assertFalse(UrlUtils.isMoroUrl(OTHER));
		assertTrue(UrlUtils.isMapUrl("http://maps.google.com/?q=here"));
		assertFalse(UrlUtils.isMapUrl(null));
		assertTrue(UrlUtils.isPlayStoreUrl("market://details?id=a"));
		assertTrue(UrlUtils.isPlayStoreUrl("https://play.google.com/store/apps/details?id=a"));
		assertFalse(UrlUtils.isPlayStoreUrl(OTHER));
		assertEquals("moro://news?category_id=5&id=7&data_type=rss", UrlUtils.buildMoroUrl("news", "5", "7", "rss"));
		// Null or empty parts are left out, and the rest keep the order category_id, id,
		// data_type.
		assertEquals("moro://news?id=7", UrlUtils.buildMoroUrl("news", null, "7", ""));
		assertEquals("moro://news", UrlUtils.buildMoroUrl("news", "", null, null));
	}
	
	@Test
	public void namespacesIntentExtras() {
		// Keys are prefixed with a fixed namespace.
		assertEquals("com.zalralor.application.id", IntentExtras.get("id"));
	}
}
