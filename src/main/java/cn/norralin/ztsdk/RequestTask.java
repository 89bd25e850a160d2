package cn.norralin.ztsdk;

import java.util.List;

/**
 * Runs the blocking fetch and hands the result, which may be null or the network-error JSON, to
 * the callback if one is set.
 */
final class RequestTask implements Runnable
{
	private final ResponseCallback callback;
	final HttpRequester requester;
	private final String url;
	private final List params;

	RequestTask(HttpRequester httprequester, String s, List list,
			ResponseCallback responsecallback) {
		super();
		requester = httprequester;
		url = s;
		params = list;
		callback = responsecallback;
	}

	@Override
	public void run() {
		String s = requester.fetch(url, params);

		if (callback != null)
			callback.onResult(s);
	}
}
