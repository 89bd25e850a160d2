/*
 * Runs on the UI thread when the detail response has a non-zero return code. It shows a short
 * failure toast and closes the detail page.
 */
package cn.norralin.ztsdk.activity;

import android.widget.Toast;

final class RequestFailedRunnable implements Runnable {
    private final AppDetailCallback callback;

    RequestFailedRunnable(AppDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.activity.getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
        this.callback.activity.finish();
    }
}
