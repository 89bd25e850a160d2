/*
 * Runnable used by HttpRequester.fetchAsync. It runs the blocking fetch on the thread that
 * executes it and passes the result, which may be null, to the callback if one was given.
 */
package cn.norralin.ztsdk;

import java.util.List;

final class RequestTask implements Runnable
{
	private final ResponseCallback callback;
	final HttpRequester requester;
	private final String url;
	private final List params;

	RequestTask(HttpRequester requester, String url, List params,
			ResponseCallback callback) {
		super();
		this.requester = requester;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		String result = requester.fetch(url, params);

		if (callback != null)
			callback.onResult(result);
	}
}
