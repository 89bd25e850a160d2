package cn.norralin.ztsdk;

import android.content.Context;
import android.os.AsyncTask;

import cn.norralin.ztsdk.entity.ConfigEntity;

/**
 * Uploads the oldest waiting events of both stores, report_event_limit at most from each, and
 * removes them only when the server answers ret 0.
 */
public final class EnvUploadTask extends AsyncTask<Void, Void, Void> {

    private static final String EVENT_URL = "http://ads.adservice.example/v1/ad/event";

    private Context context;
    private HttpRequester poster;

    public EnvUploadTask(Context context) {
        this.context = context;
        poster = new HttpRequester(this.context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ConfigEntity config = AppState.config != null ? AppState.config : new ConfigEntity();
        int limit = config.getReportEventLimit();
        AdEventStore actionStore = new AdEventStore(context);
        int sent = upload(actionStore, limit);
        if (sent > 0) {
            actionStore.removeOldestEvents(sent);
        }
        ImpEventStore impStore = new ImpEventStore(context);
        sent = upload(impStore, limit);
        if (sent > 0) {
            impStore.removeEvents(sent);
        }
        return null;
    }

    /**
     * The number of events the server took, 0 when none waited or the upload failed.
     */
    private int upload(BaseEventStore store, int limit) {
        int count = Math.min(store.getRawEvents().length, limit);
        if (count == 0) {
            return 0;
        }
        String result = poster.post(EVENT_URL, store.serializeHead(limit));
        return AdJsonParser.parseRetCode(result) == 0 ? count : 0;
    }
}
