/*
 * Posts an error report in the background; when the server answers with return code 0, the stored
 * crash logs are deleted.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class ErrorReportTask extends AsyncTask<String, Void, String> {

    private Context    context;
    private HttpRequester poster;

    public ErrorReportTask(Context context) {
        this.context = context;
        poster = new HttpRequester(this.context);
    }

    @Override
    protected String doInBackground(String... strings) {
        // With no argument or an empty string nothing is sent and "" is returned.
        if (strings.length > 0) {
            String eventJson = strings[0];
            if (!TextUtils.isEmpty(eventJson)) {
                // DeviceInfo.buildParams runs before every post.
                DeviceInfo.buildParams(context);
                return poster.post("https://ads.adservice.example/v1/ad/errr", eventJson);
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread; any other return code keeps the logs. The directory below is
        // the one CrashHandler.resolveLogDir computes.
        if (AdJsonParser.parseRetCode(s) == 0) {
            super.onPostExecute(s);
            // The server took the report, so the stored crash logs can be cleared.
            FileUtils.clearDir(
                    Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                            Environment.getExternalStorageDirectory().getPath() + File.separator +
                            Constants.appTag + File.separator + context.getPackageName() +
                            File.separator + "crashLog" :
                            context.getFilesDir().getAbsolutePath() + File.separator +
                            Constants.appTag + File.separator + context.getPackageName() +
                            File.separator + "crashLog");
        }
    }
}
