/*
 * Fetches bitmaps by URL on one named worker thread and delivers them on the main thread. A
 * request is answered from the cache, joined to a fetch already pending for that URL, or starts a
 * new fetch. That fetch's result is posted to deliver, which caches it and runs every waiting
 * callback. Requests and deliveries both run on the main thread, so the maps need no locking.
 */
package com.zalralor.dataaccess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Fetches bitmaps over HTTP on its own worker thread and keeps them per URL until destroy().
 * Requests and deliveries happen on the main thread.
 */
public class BitmapManager {
	
	public static final String TAG = BitmapManager.class.getName();
	
	private final ExecutorService worker;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Map<String, List<Consumer<Bitmap>>> pending = new HashMap<String, List<Consumer<Bitmap>>>();
	private final Set<String> failed = new HashSet<String>();
	private boolean allowRetries = true;
	
	public BitmapManager(final String name) {
		worker = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, name));
	}
	
	public void setAllowRetries(boolean allowRetries) {
		this.allowRetries = allowRetries;
	}
	
	/**
	 * Hands the URL's bitmap to onLoaded on the main thread once it is there; a failed URL is
	 * fetched again only while retries are allowed.
	 */
	public void fetchBitmapOnThread(final String url, Consumer<Bitmap> onLoaded) {
		// A cached bitmap reaches onLoaded before this call returns.
		if(bitmaps.containsKey(url)) {
			onLoaded.accept(bitmaps.get(url));
		} else if(pending.containsKey(url)) {
			pending.get(url).add(onLoaded);
		} else if(allowRetries || !failed.contains(url)) {
			List<Consumer<Bitmap>> waiting = new ArrayList<Consumer<Bitmap>>();
			waiting.add(onLoaded);
			pending.put(url, waiting);
			worker.execute(() -> {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(() -> deliver(url, bitmap));
			});
		}
	}
	
	private void deliver(String url, Bitmap bitmap) {
		// Removing the entry first lets a later request retry a failed URL. On failure the
		// callbacks are dropped and their views keep what they show. waiting is null when destroy
		// cleared it before the result arrived, and then nothing is cached.
		List<Consumer<Bitmap>> waiting = pending.remove(url);
		if(bitmap == null) {
			failed.add(url);
		} else if(waiting != null) {
			bitmaps.put(url, bitmap);
			for(Consumer<Bitmap> onLoaded : waiting) {
				onLoaded.accept(bitmap);
			}
		}
	}
	
	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try(InputStream in = connection.getInputStream()) {
				// An error status such as 404 makes getInputStream throw, and data that cannot be
				// decoded gives null; both count as a failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch(Exception e) {
			Log.e(TAG, "failed to fetch " + url, e);
			return null;
		}
	}
	
	public void destroy() {
		worker.shutdownNow();
		mainHandler.removeCallbacksAndMessages(null);
		bitmaps.clear();
		pending.clear();
	}
}
