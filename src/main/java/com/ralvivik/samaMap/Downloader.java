/*
 * Each execute call runs one HTTP GET on a new thread and reads the whole body into memory as
 * UTF-8. It then posts the result through a main-looper Handler, so the listener runs on the UI
 * thread exactly once per call, even after an error.
 */
package com.ralvivik.samaMap;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's text in the background and hands it to the listener on the main thread
 * (empty when it could not be had).
 */
public class Downloader {

	public interface DownloadListener {
		void onDownloadFinished(String result);
	}

	private final String url;
	private final DownloadListener listener;

	public Downloader(String url, DownloadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void execute() {
		new Thread() {
			@Override
			public void run() {
				String result = "";
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(10000);
					InputStream in = c.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// read returns -1 at the end of the stream, which ends the loop.
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					result = out.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String text = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onDownloadFinished(text);
					}
				});
			}
		}.start();
	}
}
