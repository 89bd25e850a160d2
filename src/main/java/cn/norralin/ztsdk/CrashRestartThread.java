package cn.norralin.ztsdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

/**
 * After a crash: tells the user, starts the app's launch activity again and ends this process.
 */
final class CrashRestartThread extends Thread
{
    final CrashHandler handler;

    CrashRestartThread(CrashHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉，程序出现异常，即将重启", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = handler.context.getPackageManager()
                        .getLaunchIntentForPackage(handler.context.getPackageName());
                if (intent != null)
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    handler.context.startActivity(intent);
                }
                Process.killProcess(Process.myPid());
                System.exit(10);
            }
        }, 2000);
        Looper.loop();
    }
}
