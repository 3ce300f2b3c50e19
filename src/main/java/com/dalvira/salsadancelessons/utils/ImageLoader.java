package com.dalvira.salsadancelessons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	// One cache and one pool for every loader: each list screen makes its own loader
	static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each view should show now: a recycled row drops the result of its older load
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	static ExecutorService executorService = Executors.newFixedThreadPool(3);
	Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		imageView.setImageBitmap(cached);
		if (cached != null)
			return;
		executorService.submit(() -> {
			try (InputStream stream = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				if (bitmap != null)
					memoryCache.put(url, bitmap);
			} catch (IOException e) {
				Log.w("ImageLoader", "Image not loaded: " + url, e);
			}
			handler.post(() -> {
				if (url.equals(imageViews.get(imageView)))
					imageView.setImageBitmap(memoryCache.get(url));
			});
		});
	}
}
