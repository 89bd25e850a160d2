/*
 * Handles a tap on an ad. With no network it only shows a toast. If the ad's package is installed,
 * it broadcasts an "active" event and launches the app. Otherwise it may record a click, then
 * either starts a download at once or shows a confirmation dialog, as AppState.config sets for
 * Wi-Fi or mobile. After either branch it opens the ad's click URL in a browser when it is an http
 * or https URL. Every event goes out through EventSender as an Intent, and downloads run in
 * AdDownloadService.
 */
package cn.norralin.ztsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.AdEvent;
import cn.norralin.ztsdk.service.AdDownloadService;

public final class AdClickHandler {

    /**
     * Used for toasts, dialogs and service and activity starts; handleAdClick adds NEW_TASK when
     * opening the click URL, so this may be a non-Activity context.
     */
    private Context context;
    private EventSender broadcaster;

    public AdClickHandler(Context context) {
        this.context = context;
        broadcaster = EventSender.getInstance(this.context);
    }

    /**
     * Wraps the event in an Intent under Constants.advertEventKey with nowSendFlag always true;
     * setting the class loader lets the Bundle unparcel AdEvent on read.
     */
    private void sendEventBroadcast(AdEvent adEvent){
        Intent intent = new Intent(Constants.advertEventKey);
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.nowSendFlag, true);
        bundle.putParcelable(Constants.advertEventName, adEvent);
        bundle.setClassLoader(AdEvent.class.getClassLoader());
        intent.putExtras(bundle);
        broadcaster.sendEvent(intent);
    }

    private void recordClickEvent(AdEntity adEntity) {
        AdEvent adEvent = new AdEvent();
        adEvent.setAction("clk");
        adEvent.setId(adEntity.getAdId());
        // Event times are Unix seconds, not milliseconds; every event built in this class uses the
        // same division.
        adEvent.setTime(System.currentTimeMillis()/1000);
        adEvent.setExtra(adEntity.getPackageName());
        sendEventBroadcast(adEvent);
    }

    /**
     * With confirm false the download starts at once; with true it starts only from the dialog's
     * confirm button through ConfirmClickListener, and cancel starts nothing.
     */
    private void promptDownload(final AdEntity adEntity, boolean confirm){
        if (confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("下载确认");
            builder.setMessage("确认要下载\"" + adEntity.getTitle() + "\"程序吗？");
            // The package size is added only off Wi-Fi and only when known; this second message
            // replaces the first.
            if (!"WIFI".equalsIgnoreCase(NetworkUtil.getNetworkType(context)) && !TextUtils.isEmpty(adEntity.getPackageSize())) {
                builder.setMessage("确认要下载" + adEntity.getTitle() + "程序吗？\n程序大小为" + adEntity.getPackageSize() + "。");
            }
            final AlertDialog dialog = builder.create();
            // A system-alert window type lets the dialog appear without an Activity context; it
            // has to be set before show().
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setButton("确认",
                             new ConfirmClickListener(this, dialog, adEntity));
            dialog.setButton2("取消",
                              new CancelClickListener(this, dialog));
            dialog.show();
        } else {
            startDownload(adEntity);
        }
    }

    /**
     * Package-private so ConfirmClickListener can call it; a "download" event is broadcast first,
     * then AdDownloadService gets the entity and a random notifyId.
     */
    void startDownload(AdEntity adEntity){
        AdEvent adEvent = new AdEvent();
        adEvent.setAction("download");
        adEvent.setId(adEntity.getAdId());
        adEvent.setTime(System.currentTimeMillis()/1000);
        adEvent.setExtra(adEntity.getPackageName());
        sendEventBroadcast(adEvent);
        Intent intent = new Intent(context, AdDownloadService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notifyId", DeviceInfo.randomNumber());
        bundle.putParcelable("data", adEntity);
        bundle.setClassLoader(AdEntity.class.getClassLoader());
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public void trackClick(AdEntity adEntity){
        recordClickEvent(adEntity);
    }

    /**
     * Example: connected, package absent, on Wi-Fi, config null: a click is recorded if
     * recordClick is true, the download starts with no prompt, then any network click URL opens.
     */
    public void handleAdClick(AdEntity adEntity, boolean recordClick) {
        if(!NetworkUtil.isNetworkConnected(context)){
            Toast.makeText(context, "网络连接已断开，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            if (adEntity != null) {
                // An empty package name becomes "unknow" only for the installed check; the event
                // and the launch intent still use the raw name.
                String pkgName = TextUtils.isEmpty(adEntity.getPackageName()) ? "unknow" :
                        adEntity.getPackageName();
                if (PackageUtil.isPackageInstalled(context, pkgName)) {
                    AdEvent adEvent = new AdEvent();
                    adEvent.setAction("active");
                    adEvent.setId(adEntity.getAdId());
                    adEvent.setTime(System.currentTimeMillis()/1000);
                    adEvent.setExtra(adEntity.getPackageName());
                    sendEventBroadcast(adEvent);
                    // Any failure to launch, such as a package with no launch intent, ends in a
                    // toast instead of a crash.
                    try {
                        Intent startLocalApp = context.getPackageManager().getLaunchIntentForPackage(
                                adEntity.getPackageName());
                        context.startActivity(startLocalApp);
                    } catch (Exception ea) {
                        Toast.makeText(context, "应用打开失败",
                                          Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (recordClick) {
                        recordClickEvent(adEntity);
                    }
                    // A null AppState.config means no confirmation on either network type.
                    if(NetworkUtil.isWifi(context)){
                        if (AppState.config != null && AppState.config.isConfirmOnWifi()) {
                            promptDownload(adEntity, true);
                        } else {
                            promptDownload(adEntity, false);
                        }
                    } else {
                        if(AppState.config != null && AppState.config.isConfirmOnMobile()){
                            promptDownload(adEntity, true);
                        } else {
                            promptDownload(adEntity, false);
                        }
                    }
                }
                // Runs after both branches, so the click URL opens even when the app was launched
                // or a download began.
                if (!TextUtils.isEmpty(adEntity.getClickUrl()) &&
                    URLUtil.isNetworkUrl(adEntity.getClickUrl())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(adEntity.getClickUrl()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
