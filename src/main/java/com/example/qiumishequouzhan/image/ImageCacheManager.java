package com.example.qiumishequouzhan.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * The caches that an AsyncImageLoader keeps pictures in: one in memory, and a folder of files.
 */
public class ImageCacheManager {
	private final LruCache<String, Bitmap> memoryCache;
	private final File placardFileCache;

	public ImageCacheManager(Context context) {
		// An eighth of the heap, counted in bytes.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		placardFileCache = new File(context.getCacheDir(), "placard");
		placardFileCache.mkdirs();
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}

	public File getPlacardFileCache() {
		return placardFileCache;
	}
}
