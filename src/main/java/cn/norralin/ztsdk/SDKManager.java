/*
 * Keeps one process-wide manager that starts the SDK, holds the pop and exit ad views and runs
 * score requests. init sets up keys and crash handling, then fetches the push list and the config.
 * handleConfigResponse runs on the request thread, stores the results and posts the listener calls
 * and follow-up tasks to the main thread. All score calls go through requestScore and then
 * handleScoreResponse, which uses the updateScoreListener and scoreHandler fields set by the
 * latest request.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.norralin.ztsdk.activity.OfferWallActivity;
import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ConfigEntity;
import cn.norralin.ztsdk.entity.ScoreEntity;
import cn.norralin.ztsdk.entity.StringPair;
import cn.norralin.ztsdk.service.AdFloatService;
import cn.norralin.ztsdk.service.AdPushService;
import cn.norralin.ztsdk.view.ExitPopAd;
import cn.norralin.ztsdk.view.PopAdView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's entry point: init, the pop ad, the exit dialog, the offer wall and the score.
 */
public final class SDKManager
{
    private static final String PUSH_URL = "http://api.adserver.example/v1/ad/list/push";
    /**
     * requestScore appends the action name get, add or spend to this base.
     */
    private static final String SCORE_URL = "http://api.adserver.example/v1/store/score/";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static SDKManager instance;

    Context context;
    InitListener initListener;
    UpdateScoreListener updateScoreListener;
    /**
     * Both stay null until they are set elsewhere in the package; until then showPopAd and
     * showExitDialog do nothing.
     */
    PopAdView popAdvert;
    ExitPopAd exitPopAdvert;

    /**
     * Written on the request thread and read from any thread, so it is volatile.
     */
    private volatile boolean initSuccessed;
    /**
     * Bound to the main looper, so posted tasks and listener calls run on the UI thread whichever
     * thread the response arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler scoreHandler;
    private final HttpRequester requester;

    private SDKManager(Context context)
    {
        this.context = context;
        this.requester = new HttpRequester(context);
    }

    public static synchronized SDKManager getInstance(Context context)
    {
        if (instance == null)
        {
            // The application context is kept so the singleton holds no activity. Only the first
            // caller's context is used.
            instance = new SDKManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Asks the server for the push ads and the config; the listener hears the end on the main
     * thread.
     */
    public void init(InitListener listener)
    {
        initListener = listener;
        // Keys come first, then crash handling. crashHandler.logDir is read only after
        // crashHandler.init, and the old crash.log is sent before the new request starts.
        Constants.initKeys(context);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
        sendCrashLog(new File(crashHandler.logDir, "crash.log"));
        requester.fetchAsync(PUSH_URL, DeviceInfo.buildParams(context), new InitResponseCallback(this));
    }

    private void sendCrashLog(File log)
    {
        // A missing, non-regular or empty log sends nothing.
        if (!log.isFile() || log.length() == 0)
        {
            return;
        }
        try
        {
            // The whole file is read into one buffer sized by its length and passed to
            // ErrorReportTask as UTF-8 text.
            byte[] data = new byte[(int) log.length()];
            FileInputStream in = new FileInputStream(log);
            try
            {
                int read = 0;
                while (read < data.length)
                {
                    read += in.read(data, read, data.length - read);
                }
            }
            finally
            {
                in.close();
            }
            new ErrorReportTask(context).execute(new String(data, "utf-8"));
        }
        catch (Exception e)
        {
            // A read or send failure is only printed, and init goes on to its request.
            e.printStackTrace();
        }
    }

    /**
     * The push and config answer, on the request thread.
     */
    @SuppressWarnings("unchecked")
    static void handleConfigResponse(SDKManager manager, String result)
    {
        // A non-zero ret code posts the failure callback, stores nothing and leaves initSuccessed
        // false.
        if (AdJsonParser.parseRetCode(result) != 0)
        {
            manager.mainHandler.post(new InitFailureTask(manager));
            return;
        }
        HashMap<String, Object> map = AdJsonParser.parsePushMap(result);
        // Stored even when it is null, in which case floatWidgetNeedShow returns false.
        AppState.config = (ConfigEntity) map.get("config");
        ArrayList<AdEntity> pushAds = (ArrayList<AdEntity>) map.get("push");
        // Push ads are saved to AdEntityStore before AdPushService is started; an empty or missing
        // list starts no push service.
        if (pushAds != null && pushAds.size() > 0)
        {
            new AdEntityStore(manager.context).addEntities(pushAds);
            manager.context.startService(new Intent(manager.context, AdPushService.class));
        }
        manager.initSuccessed = true;
        // These three run on the main thread in the order posted: the listener's success call,
        // then the data load, then the ad service start.
        manager.mainHandler.post(new InitSuccessTask(manager));
        manager.mainHandler.post(new DataLoadTask(manager));
        manager.mainHandler.post(new StartAdServiceTask(manager));
        // Checked after the config is stored above. This service is started directly here rather
        // than posted.
        if (manager.floatWidgetNeedShow())
        {
            manager.context.startService(new Intent(manager.context, AdFloatService.class));
        }
    }

    public boolean isInitSuccessed()
    {
        return initSuccessed;
    }

    public boolean floatWidgetNeedShow()
    {
        // False while config is null, which is the case before a successful init.
        return AppState.config != null && AppState.config.getFloatEnabled();
    }

    public void showPopAd()
    {
        if (popAdvert != null)
        {
            popAdvert.showPopDialog();
        }
    }

    /**
     * exitListener runs when the user picks Exit, just before the process ends.
     */
    public void showExitDialog(View.OnClickListener exitListener)
    {
        if (exitPopAdvert != null)
        {
            exitPopAdvert.showExitDialog(exitListener);
        }
    }

    public void showOfferWall()
    {
        Intent intent = new Intent(context, OfferWallActivity.class);
        // NEW_TASK is required because context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void queryScore(UpdateScoreListener listener)
    {
        // A score of 0 adds no score parameter, so a query sends only the device parameters.
        requestScore("get", 0, listener, new ScoreQueryCallback(this));
    }

    public void awardScore(int score, UpdateScoreListener listener)
    {
        requestScore("add", score, listener, new ScoreAwardCallback(this));
    }

    public void spendScore(int score, UpdateScoreListener listener)
    {
        requestScore("spend", score, listener, new ScoreSpendCallback(this));
    }

    /**
     * The listener hears the answer on the calling thread, which needs a Looper.
     */
    private void requestScore(String action, int score, UpdateScoreListener listener, ResponseCallback callback)
    {
        updateScoreListener = listener;
        // A new handler is made for every request, and handleScoreResponse sends to whichever
        // handler is stored when the answer arrives.
        scoreHandler = new ScoreHandler(this);
        List<StringPair> params = DeviceInfo.buildParams(context);
        // For example, awardScore(50) adds score=50.
        if (score != 0)
        {
            params.add(new StringPair("score", String.valueOf(score)));
        }
        requester.fetchAsync(SCORE_URL + action, params, callback);
    }

    /**
     * A score answer, on the request thread.
     */
    static void handleScoreResponse(SDKManager manager, String result)
    {
        // A non-zero ret code, or a score that doesn't parse, takes the failure branch.
        ScoreEntity score = AdJsonParser.parseRetCode(result) == 0 ? AdJsonParser.parseScore(result) : null;
        Message msg = manager.scoreHandler.obtainMessage();
        if (score != null)
        {
            // what 10 carries the ScoreEntity; what 11 carries a message text.
            msg.what = 10;
            msg.obj = score;
        }
        else
        {
            msg.what = 11;
            msg.obj = "积分更新失败";
            try
            {
                // Uses the server's msg field when present, so {"msg":"x"} gives x; without that
                // field the default text stays.
                msg.obj = new JSONObject(result).optString("msg", "积分更新失败");
            }
            catch (Exception e)
            {
                // not JSON: the default text stays
            }
        }
        // Handled on the looper thread of scoreHandler.
        msg.sendToTarget();
    }
}
