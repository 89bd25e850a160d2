/*
 * Runs the image load through ImageLoader off the main thread, then hands the bitmap back to
 * AdPushService on the main thread so it can post the prepared notification for this ad.
 */
package cn.norralin.ztsdk;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.service.AdPushService;

/**
 * Loads a push ad's image, then shows its notification with it (or without it when it cannot be
 * had).
 */
public final class NotificationIconTask extends AsyncTask<String, Void, Bitmap> {

    private Context context;
    private Notification notification;
    private AdPushService service;
    private AdEntity entity;

    public NotificationIconTask(Context context, Notification notification, AdPushService service, AdEntity entity) {
        this.context = context;
        this.notification = notification;
        this.service = service;
        this.entity = entity;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // A missing or empty URL yields a null bitmap without trying a load, and onPostExecute
        // still runs.
        if (urls.length == 0 || urls[0] == null || urls[0].length() == 0) {
            return null;
        }
        return ImageLoader.getInstance(context).loadBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread with whatever loadBitmap returned, or null when there was no
        // URL.
        service.notifyWithImage(notification, bitmap, entity);
    }
}
