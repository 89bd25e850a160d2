/*
 * Process-wide handler for uncaught exceptions. init stores the context, saves the previous
 * default handler, installs this one and chooses the log directory. On a crash it collects the OS
 * release, manufacturer, radio and model into an SdkInfo and writes the stack trace with all
 * causes to crash.log. It then either starts CrashRestartThread or passes the crash on to the
 * saved handler. init must run first, because writing the report reads the context.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.norralin.ztsdk.entity.SdkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily and shared by every getInstance caller.
     */
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    Context context;

    /**
     * Created on first use and filled during a crash; setLogPath records where the report was
     * written.
     */
    private SdkInfo crashInfo;

    String logDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Prints the exception, then each cause in turn, into one text; the message and a millisecond
     * timestamp are set on crashInfo on the way.
     */
    private String buildCrashReport(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        crashInfo.setMessage(ex.getMessage());
        crashInfo.setTimestamp(System.currentTimeMillis());
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the full path of crash.log, or null when writing failed.
     */
    private String writeReport(Throwable ex) {
        String fullName = null;
        Context ctx = context;
        if (crashInfo == null) {
            crashInfo = new SdkInfo();
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                crashInfo.setOsRelease(Build.VERSION.RELEASE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "Error while collect package info", e);
        }
        // Reads Build's static fields by name through reflection; a field that throws is logged
        // and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.getName().equals("MANUFACTURER")) {
                    crashInfo.setManufacturer(field.get(null).toString());
                } else if (field.getName().equals("RADIO")) {
                    crashInfo.setRadio(field.get(null).toString());
                } else if (field.getName().equals("MODEL")) {
                    crashInfo.setModel(field.get(null).toString());
                }
            } catch (Exception e) {
                Log.e("CrashHandler", "Error while collect crash info", e);
            }
        }

        try {
            long timestamp = System.currentTimeMillis();

            // A blank directory is resolved again before use.
            if (logDir == null || "".equals(logDir.trim())) {
                resolveLogDir();
            }
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                // An existing directory is emptied first, so only the latest crash.log is kept.
                FileUtils.clearDir(logDir);
            }

            File reportFile = new File(logDir, "crash.log");
            FileOutputStream fos = new FileOutputStream(reportFile);
            fos.write(buildCrashReport(ex).getBytes("utf-8"));
            fos.flush();
            fos.close();
            fullName = logDir + File.separator + "crash.log";
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing report file...", e);
        }
        return fullName;
    }

    /**
     * Uses external storage when mounted, else the app's internal files dir; both end in
     * appTag/packageName/crashLog. ErrorReportTask builds the same path, so the two must change
     * together.
     */
    private void resolveLogDir() {
        logDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getPath() + File.separator +
                Constants.appTag + File.separator + context.getPackageName() + File.separator +
                "crashLog" :
                context.getFilesDir().getAbsolutePath() + File.separator + Constants.appTag +
                File.separator + context.getPackageName() + File.separator + "crashLog";
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        resolveLogDir();
    }

    /**
     * With no saved previous handler, the report is written and nothing else follows.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (this.crashInfo == null) {
            this.crashInfo = new SdkInfo();
        }
        ex.printStackTrace();
        String crashLogPath = writeReport(ex);
        this.crashInfo.setLogPath(crashLogPath);
        if (defaultHandler != null) {
            // The system's own handler is bypassed in favour of a separate thread.
            if (defaultHandler.toString().startsWith("com.android.internal.os")) {
                new CrashRestartThread(this).start();
            } else {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
