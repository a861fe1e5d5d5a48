package com.daltaro.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.daltaro.VictoriousApp;

import java.io.File;

class VolleyManagerSingleton
{
	/**
	 * Created eagerly when the class loads, so the app context must already be available at that
	 * point.
	 */
	private static final VolleyManagerSingleton sInstance = new VolleyManagerSingleton();

	private final RequestQueue mRequestQueue;

	private VolleyManagerSingleton()
	{
		File cacheDir = VictoriousApp.getAppContext().getCacheDir();
		// The response cache on disk is capped at 1024 * 1024 bytes, that is 1 MiB.
		DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir, 1024 * 1024);

		BasicNetwork network = new BasicNetwork(new HurlStack());
		mRequestQueue = new RequestQueue(diskBasedCache, network);

		// The queue is started once here and shared by every request for the life of the process.
		mRequestQueue.start();
	}

	/**
	 * Returns an instance of this VolleyManagerSingleton.
	 *
	 * @return instance of this VolleyManagerSingleton.
	 */
	public static VolleyManagerSingleton getInstance()
	{
		return sInstance;
	}

	/**
	 * Place the Volley Request in the network queue.
	 *
	 * @param request a Volley Request.
	 */
	public <T> void addToRequestQueue(Request<T> request)
	{
		mRequestQueue.add(request);
	}
}
