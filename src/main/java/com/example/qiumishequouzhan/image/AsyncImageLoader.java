package com.example.qiumishequouzhan.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads pictures by URL: from memory at once, else in the background from the file cache or the
 * network, then onto the ImageView that asked for them.
 */
public class AsyncImageLoader {
	private final LruCache<String, Bitmap> memoryCache;
	private final File fileCache;

	public AsyncImageLoader(Context context, LruCache<String, Bitmap> memoryCache, File fileCache) {
		this.memoryCache = memoryCache;
		this.fileCache = fileCache;
	}

	/**
	 * The picture at url if it is in memory; otherwise null, and the picture is fetched and set
	 * on view unless view has since been bound to another URL. With saveToCache the fetched
	 * picture is kept in both caches.
	 */
	public Bitmap loadBitmap(final ImageView view, final String url, final boolean saveToCache) {
		view.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					File file = new File(fileCache, URLEncoder.encode(url, "UTF-8"));
					boolean cached = file.exists();
					byte[] data = read(cached ? new FileInputStream(file) : new URL(url).openStream());
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null && saveToCache && !cached) {
						OutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					}
					return bitmap;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				if (saveToCache) {
					memoryCache.put(url, bitmap);
				}
				if (url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}.execute();
		return null;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
