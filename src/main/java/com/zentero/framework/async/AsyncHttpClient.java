/*
 * Runs HTTP requests on a thread pool shared by every client built with the same context, and
 * tracks each submitted request through a RequestHandle.
 */
package com.zentero.framework.async;

import android.content.Context;

import com.zentero.framework.LogUtil;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous http client.
 */
@SuppressWarnings({
	"rawtypes", "unchecked"
})
public class AsyncHttpClient extends HttpClientBase {
	private ExecutorService executor;

	// Keyed weakly by context, so a pool's entry can be dropped once its context is no longer
	// strongly referenced elsewhere.
	private static final WeakHashMap executorCache = new WeakHashMap();

	private static final String LOG_TAG = "AsyncHttpClient";

	public AsyncHttpClient(Context context) {
		super(context);
		// Passing null means a new pool is created only if none is cached for this context yet.
		setExecutor(null);
	}

	// one executor is shared per context; its idle threads end, so a context's pool leaves none behind
	private void setExecutor(ExecutorService executorService) {
		if (executorCache.get(context) != null) {
			executor = (ExecutorService) executorCache.get(context);
		} else {
			if (executorService == null) {
				// Five core threads with a ten-second keep-alive.
				ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(5);
				pool.setKeepAliveTime(10L, TimeUnit.SECONDS);
				pool.allowCoreThreadTimeOut(true);
				executorService = pool;
			}
			executorCache.put(context, executorService);
			executor = executorService;
		}
	}

	/**
	 * do the request
	 * 
	 * @param request
	 * @param configuration
	 * @return a callback to check the result
	 */
	 RequestHandle performAsync(HttpRequest request, RequestConfig configuration) {
		LogUtil.d(LOG_TAG, "making async request");
		RequestHandle.Impl handle = new RequestHandle.Impl(request);
		// The configuration is marked async before the request is queued. The handle is then
		// registered with RequestTracker under this client's context.
		configuration.setIsAsyncRequest(true);
		executor.execute(request);
		RequestTracker.track(context, handle);
		return handle;
	}
	
	 RequestHandle createRequest(){
		return new DefaultRequest();
	}

	public static final class AsyncClientHelper extends ClientBuilder {
		private AsyncHttpClient asyncClient;

		public AsyncClientHelper(Context context) {
			this(context, new AsyncHttpClient(context));
		}

		public AsyncClientHelper(Context context, AsyncHttpClient asyncClient) {
			super(context);
			this.asyncClient = asyncClient;
		}

	}
	
	private static class DefaultRequest extends RequestHandle.Impl{

		DefaultRequest() {
			super(null);
		}
		
	}

	@Override
	Object newRequest() {
		return createRequest();
	}

	// Delegates to performAsync, which relies on the executor chosen in the constructor.
	@Override
	Object sendAsync(HttpRequest request, RequestConfig configuration) {
		return performAsync(request, configuration);
	}
}
