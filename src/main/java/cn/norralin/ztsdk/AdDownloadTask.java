package cn.norralin.ztsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's apk (its download_url) into the download folder as <package>.apk, through a
 * .temp file renamed once whole. Tells the handler: START, PROGRESS (arg2 = percent), FINISHED
 * and FAILED, each with this task as the message's object.
 */
public final class AdDownloadTask implements Runnable
{
    public static final int START = 1;
    public static final int PROGRESS = 2;
    public static final int FINISHED = 3;
    public static final int FAILED = 4;

    public final AdEntity entity;
    public final int notifyId;
    public final long when;
    public final String filePath;
    private final Handler handler;
    private volatile boolean cancelled;

    public AdDownloadTask(Context context, AdEntity entity, Handler handler, int notifyId, long when, String downloadDir)
    {
        this.entity = entity;
        this.handler = handler;
        this.notifyId = notifyId;
        this.when = when;
        this.filePath = downloadDir + entity.getPackageName() + ".apk";
    }

    public final boolean isSameAd(AdEntity other)
    {
        return other != null && TextUtils.equals(entity.getDownloadUrl(), other.getDownloadUrl());
    }

    public final void cancel()
    {
        cancelled = true;
    }

    @Override
    public void run()
    {
        handler.obtainMessage(START, this).sendToTarget();
        File temp = new File(filePath + Constants.tempSuffix);
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(entity.getDownloadUrl()).openConnection();
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try
            {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1)
                {
                    if (cancelled)
                    {
                        throw new InterruptedException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent)
                    {
                        lastPercent = percent;
                        handler.obtainMessage(PROGRESS, 0, percent, this).sendToTarget();
                    }
                }
            }
            finally
            {
                out.close();
                in.close();
            }
            if (!temp.renameTo(new File(filePath)))
            {
                throw new java.io.IOException("rename failed: " + temp);
            }
            handler.obtainMessage(FINISHED, this).sendToTarget();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            temp.delete();
            handler.obtainMessage(FAILED, this).sendToTarget();
        }
    }
}
