/*
 * Base for the SDK's activities. onCreate sets up the application context, a UI-thread handler, an
 * HTTP requester and the shared event sender, so subclasses must call super.onCreate before using
 * any of them.
 */
package cn.norralin.ztsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.norralin.ztsdk.EventSender;
import cn.norralin.ztsdk.HttpRequester;

public class BaseActivity extends Activity {
    protected Context context;
    protected HttpRequester requester;
    protected EventSender eventSender;
    protected Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getApplicationContext();
        // Created on the thread running onCreate, so anything posted to it runs on the main
        // thread.
        this.uiHandler = new Handler();
        this.requester = new HttpRequester(this.context);
        this.eventSender = EventSender.getInstance(this.context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void showToast(String content) {
        Toast.makeText(this.context, content, Toast.LENGTH_SHORT).show();
    }
}
