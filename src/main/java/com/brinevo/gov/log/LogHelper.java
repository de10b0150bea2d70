/*
 * Records app analytics events: each one is saved as a row in a local log database, passed to the
 * MobclickAgent analytics SDK, and queued as a LogReportService upload job. A repeating Handler
 * task and a connectivity receiver drive the LogCheckService that sends stored rows in batches.
 * doInit must run first, because it fills the shared identity fields, opens LogDatabase, loads
 * saved send settings, starts the SDK, asks the config server for settings and priority rules, and
 * starts the check loop. The four report methods share one pattern on a background executor: read
 * params, let stored rules override the priority, drop the event at priority 100, otherwise save,
 * forward and enqueue. The sendingInfos map lets upload code mark row ids as in flight and clear
 * them afterwards.
 */
package com.brinevo.gov.log;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.network.ApiServiceFactory;
import com.brinevo.gov.log.service.LogCheckService;
import com.brinevo.gov.log.service.LogReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppInfoProvider;
import unnamed.ConfigResponse;
import unnamed.ExecutorHolder;
import unnamed.LogUtil;
import unnamed.NetworkChangeReceiver;
import unnamed.StatisticsConfig;

/**
 * A single process-wide instance, reached through getInstance; its fields are shared by the
 * Handler task, the executor threads running report work and the network callback.
 */
public class LogHelper {
    private static LogHelper instance;
    /**
     * Row ids currently being sent, keyed by log type joined with a file path; each value is a
     * plain ArrayList that may hold the same id more than once.
     */
    private Map<String, List<Long>> sendingInfos = new ConcurrentHashMap<>();
    /**
     * Send interval in seconds: checkSendNow divides elapsed milliseconds by 1000 before
     * comparing, and the check task multiplies it by 1000 for its delay; 300 holds until
     * loadSendConfig or the server config replaces it.
     */
    private long sendRepeat = 300;
    /**
     * Stored row count at or above which checkSendNow reports a send as due, whatever time has
     * passed.
     */
    private int sendThreshold = 100;
    /**
     * Stored under LOG_SEND_PAGE_SIZE and exposed through getPageSize; this class itself only
     * keeps and saves the value.
     */
    private int pageSize = 10;
    /**
     * Non-null exactly while a check loop is scheduled; startCheckTask and stopCheckTask use it to
     * avoid posting a second loop.
     */
    Runnable checkRunnable = null;
    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first builds the
     * singleton, so the check task runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set to the clock in milliseconds by each reportInitEvent and copied into every later row and
     * analytics map, grouping events under the latest init; it stays 0 until the first init runs.
     */
    private long launchId;
    private String appType;
    private String umengKey;
    private String districtCode;
    private String userId;
    private String deviceId;
    private String appOs;
    private String channel;
    private String appVersion;
    private String phoneModel;
    /**
     * Set only after registerReceiver returns without throwing, so a failed attempt can be retried
     * by a later doInit.
     */
    private boolean receiverRegistered = false;
    private NetworkChangeReceiver connectivityReceiver;
    /**
     * Supplies the executor on which all four report methods do their database and analytics work,
     * off the caller's thread.
     */
    private ExecutorHolder executor = new ExecutorHolder();
    /**
     * Base URL passed to ApiServiceFactory for the settings request; read from
     * log_config_server_url in doInit.
     */
    String configServerUrl;


    public int getPageSize() {
        return pageSize;
    }

    /**
     * Updates the field and saves it, so loadSendConfig restores it on the next doInit; the
     * threshold and repeat setters follow the same pattern with their own keys.
     */
    public void setPageSize(Context context, int size) {
        this.pageSize = size;
        AppInfoProvider.getInstance().putInt(context, "LOG_SEND_PAGE_SIZE", size);
    }

    /**
     * Decides whether stored logs of one type are due for sending. With the defaults, 40 rows and
     * a last send time 200 s ago give false, while 120 rows, or a send time 300 s or more ago,
     * give true. When no send time was ever saved, the default 0 makes the span the whole epoch
     * time, so the first check is due unless the interval exceeds that many seconds.
     */
    public boolean checkSendNow(Context context, int type, boolean byTimer) {
        LogUtil.d("LogHelper#", "check sendLogToServerNow...");
        long totalCount = LogDatabase.getInstance().getLogCount(type);
        long sendTime = getSendTime(context, String.valueOf(type), 0);
        long span = System.currentTimeMillis() - sendTime;
        if (totalCount >= getSendThreshold() || span / 1000 >= getSendRepeat()) {
            // A timer call only records the send time here; any other call queues a
            // LogCheckService job and leaves the saved send time unchanged.
            if (byTimer) {
                saveSendTime(context, String.valueOf(type), System.currentTimeMillis());
            } else {
                Intent intent = new Intent(context, LogCheckService.class);
                LogCheckService.enqueueWork(context, intent);
            }
            LogUtil.d("LogHelper#", "sendLogToServerNow... return true");
            return true;
        } else {
            LogUtil.d("LogHelper#", "sendLogToServerNow... return false");
            return false;
        }
    }

    private int getSendThreshold() {
        return sendThreshold;
    }

    public void setSendThreshold(Context context, int sendThreshold) {
        this.sendThreshold = sendThreshold;
        AppInfoProvider.getInstance().putInt(context, "LOG_SEND_THRESHOLD_KEY", sendThreshold);
    }

    private long getSendRepeat() {
        return sendRepeat;
    }

    /**
     * Saved under LOG_SEND_REPEAT_KEY; a running check loop picks up the new value on its next
     * repost.
     */
    public void setSendRepeat(Context context, long sendRepeat) {
        this.sendRepeat = sendRepeat;
        AppInfoProvider.getInstance().putLong(context, "LOG_SEND_REPEAT_KEY", sendRepeat);
    }

    /**
     * Lazy creation with a double check: the outer null test skips the lock after the first call,
     * and the inner test stops two racing threads from both building an instance.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any report method, because it fills the identity fields they copy into rows.
     * LogDatabase is set up before syncServerLogConfig, whose response handler writes priority
     * rules into it. loadSendConfig runs before startServices, so the check loop starts with the
     * saved interval. Keys absent from params come back from optString as empty strings.
     */
    public void doInit(Context context, JSONObject params) {
        try {
            userId = params.optString("log_user_userid");
            appType = params.optString("log_app_type", "");
            appOs = params.optString("log_app_os");
            deviceId = params.optString("log_app_device_id");
            districtCode = params.optString("districtCode");
            channel = params.optString("log_app_channel");
            appVersion = params.optString("lver");
            phoneModel = params.optString("phoneModel");
            // Turns LogUtil output on or off for the whole process; the same flag also turns on
            // the analytics SDK's own logging in initUmeng.
            LogUtil.enabled = params.optBoolean("sdk_app_log_enable");
            umengKey = params.optString("sdk_app_um_key");
            configServerUrl = params.optString("log_config_server_url");
            LogUtil.d("LogHelper#", "doInit start ...   app type:" + appType);
            StatisticsConfig.getInstance().setDeviceId(deviceId);
            StatisticsConfig.getInstance().setUserId(userId);
            StatisticsConfig.getInstance().setDistrictCode(districtCode);
            StatisticsConfig.getInstance().setServerUrl(params.optString("log_server_url"));
            LogDatabase.getInstance().init(context);
            loadSendConfig(context);
            initUmeng(context, LogUtil.enabled);
            // The config request is only enqueued here and startServices runs at once. Until the
            // response arrives, the check loop and report methods use the loaded or default
            // settings and the priority rules stored earlier.
            syncServerLogConfig(context);
            startServices(context);
            LogUtil.d("LogHelper#", "start check service ...   ");
        } catch (Exception e) {
            LogUtil.e("LogHelper#",
                    e.getMessage() == null ? "Exception" : e.getMessage());
        }
    }

    /**
     * Passes the current field values as defaults, so a first run keeps 300 seconds, 100 rows and
     * page size 10.
     */
    private void loadSendConfig(Context context) {
        sendRepeat = AppInfoProvider.getInstance().getLong(context,
                "LOG_SEND_REPEAT_KEY",
                sendRepeat);
        sendThreshold = AppInfoProvider.getInstance().getInt(context,
                "LOG_SEND_THRESHOLD_KEY",
                sendThreshold);
        pageSize = AppInfoProvider.getInstance().getInt(context,
                "LOG_SEND_PAGE_SIZE",
                pageSize);
    }

    /**
     * Both steps guard themselves, so calling doInit again neither registers the receiver twice
     * nor starts a second check loop.
     */
    private void startServices(Context context) {
        registerConnectivityReceiver(context);
        startCheckTask(context);
    }

    /**
     * Clears the reference as well as the pending post, so a later startCheckTask can build a new
     * loop; reportExitEvent calls this on the caller's thread before its background work.
     */
    private void stopCheckTask() {
        try {
            if (checkRunnable != null) {
                handler.removeCallbacks(checkRunnable);
                checkRunnable = null;
                LogUtil.d("LogHelper#", "stop checkRunnable ...");
            }
        } catch (Exception e) {
            LogUtil.d("LogHelper#", "unRegister,Exception");
        }
    }

    /**
     * Posts the loop with zero delay, so the first LogCheckService job is queued on the Handler's
     * next pass; each run then reposts itself.
     */
    private void startCheckTask(Context context) {
        if (checkRunnable == null) {
            LogUtil.d("LogHelper#", "create  checkRunnable...");
            checkRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("LogHelper#", "定时启动检测服务 ...  sendRepeat（秒）： " + sendRepeat);
                    Intent intent = new Intent(context, LogCheckService.class);
                    LogCheckService.enqueueWork(context, intent);
                    // sendRepeat is read on every run, so a changed interval applies from the next
                    // repost; for example, 60 gives a 60000 ms delay.
                    handler.postDelayed(this, sendRepeat * 1000);
                }
            };
            handler.postDelayed(checkRunnable, 0);
        }
    }

    /**
     * If registerReceiver throws, the flag stays false and the next doInit retries with the same
     * receiver object.
     */
    private void registerConnectivityReceiver(Context context) {
        if (receiverRegistered) {
            return;
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkChangeReceiver();
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
        } catch (Exception e) {
            LogUtil.d("LogHelper#", "Register,Exception");
        }
    }

    private void setLaunchId(long launchId) {
        this.launchId = launchId;
    }

    /**
     * Sets up the analytics SDK: its logging follows the debug flag, encryption is off, pages are
     * collected automatically and the session continue time is 0; init uses the key and channel
     * read in doInit.
     */
    private void initUmeng(Context context, boolean debug) {
        LogUtil.d("LogHelper#", "initUmeng...  ");
        UMConfigure.setLogEnabled(debug);
        UMConfigure.setEncryptEnabled(false);
        UMConfigure.init(context, umengKey,
                channel, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setSessionContinueMillis(0);
        UMConfigure.setProcessEvent(true);

        // For debugging only: when the SDK returns test device info with at least two entries, the
        // first two are logged.
        String[] deviceInfo = UMConfigure.getTestDeviceInfo(context);
        if (deviceInfo != null && deviceInfo.length >= 2) {
            LogUtil.d("LogHelper#", "umeng deviceInfo... " + "deviceId: "
                    + deviceInfo[0] + "  mac: " + deviceInfo[1]);
        }
    }

    /**
     * Stores an app-start event; logType defaults to "0" when absent. A fresh launchId is taken
     * from the clock at the start of the background task, and every exit, page and custom event
     * reported after it carries that id.
     */
    public void reportInitEvent(Context context, JSONObject params) {
        executor.getExecutor().execute(() -> {
            setLaunchId(System.currentTimeMillis());
            LogUtil.d("LogHelper#", "sdk onEventInitReport... launchid: " + launchId);
            String logType = params.optString("logType", "0");
            String uuid = params.optString("uuid");
            String uid = params.optString("uid");
            String utmCnt_a = params.optString("utmCnt_a");
            String lver = params.optString("lver");
            Integer priority = params.optInt("priority");
            // Merges the stored channel into bdata before bdata is read. It changes params itself,
            // so saveParams and the analytics map below also see the new bdata.
            putChannel(params, this.channel);
            String bData = params.optString("bdata");

            String ipAdder = params.optString("ipAdder");
            double lat = params.optDouble("lat", 0);
            double lng = params.optDouble("lng", 0);
            String phoneModel = params.optString("phoneModel");
            String carrier = params.optString("carrier");
            String network = params.optString("network");
            String scr = params.optString("scr");
            String os = params.optString("os");
            Long createTime = params.optLong("createTime");
            String b = params.optString("b");
            String umEventId = params.optString("umEventId");
            AppInfoProvider.getInstance().saveParams(context, params);

            LogUtil.d("LogHelper#", "sdk onEventInitReport... \n params:" + params.toString());


            // Overrides are applied in a fixed order and the last match wins: first the rule keyed
            // by the old priority value as text, then the rule keyed by log type. Example:
            // priority 2, a rule turning priority 2 into 5, and a rule turning type 0 into 100
            // give 100. A result of -1 or less means no rule matched.
            int updatePriority = LogDatabase.getInstance().getConfigPriority("priority", priority + "");
            if (updatePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + updatePriority);
                priority = updatePriority;
            }

            int updateTypePriority = LogDatabase.getInstance().getConfigPriority("type", logType);
            if (updateTypePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + updateTypePriority);
                priority = updateTypePriority;
            }

            // Priority 100 means the event is not kept: nothing is saved, passed to the SDK or
            // queued for upload.
            if (priority == 100) {
                LogUtil.d("LogHelper#", "priority is 100, do nothing");
                return;
            }

            LogUtil.d("LogHelper#", "info total:"
                    + LogDatabase.getInstance().getInitInfoCount());
            LogUtil.d("LogHelper#", "onEventInitReport  save data...");
            String tech = params.optString("tech");
            // A null id makes save insert a new row, and the DAO assigns the key that is read back
            // below.
            InitInfo initInfo = new InitInfo(null,
                    logType,
                    uid,
                    uuid,
                    launchId,
                    utmCnt_a,
                    lver,
                    priority,
                    bData,
                    ipAdder,
                    lat,
                    lng,
                    phoneModel,
                    carrier,
                    network,
                    scr,
                    os,
                    createTime,
                    b,
                    umEventId,
                    tech);
            LogDatabase.getInstance().getDaoSession().getInitInfoDao().save(initInfo);
            // This key is the row id the upload job receives through INTENT_PARAM_DBID.
            Long dbId = LogDatabase.getInstance().getDaoSession().getInitInfoDao().getKey(initInfo);
            LogUtil.d("LogHelper#",
                    "info total:" + LogDatabase.getInstance().getInitInfoCount());
            LogUtil.d("LogHelper#Report#", "push data to UMeng... ");
            // Converts the changed params into a map for the analytics event, adds launchId, and
            // drops priority and umEventId; umEventId is passed separately as the event id.
            HashMap mapParams = new Gson().fromJson(params.toString(), HashMap.class);
            mapParams.put("launchId", launchId);
            mapParams.put("bdata", bData);
            mapParams.remove("umEventId");
            mapParams.remove("priority");
            MobclickAgent.onEventObject(context, umEventId, mapParams);

            // Queues one upload job naming the log type, the new row id and the final priority.
            Intent intent = new Intent(context, LogReportService.class);
            intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
            intent.putExtra("INTENT_PARAM_DBID", dbId);
            intent.putExtra("INTENT_PARAM_PRIORITY", priority);
            LogReportService.enqueueWork(context, intent);
        });
    }

    /**
     * Stores an app-exit event in the same way as reportInitEvent, with these differences: logType
     * defaults to "4", launchId is not renewed, the row time is the current clock, and version, OS
     * and phone model come from the doInit fields.
     */
    public void reportExitEvent(Context context, JSONObject params) {
        // Runs synchronously before the background task, so the check loop stops as soon as exit
        // is reported, even if the exit row is later dropped at priority 100.
        stopCheckTask();
        executor.getExecutor().execute(() -> {
            LogUtil.d("LogHelper#",
                    "sdk onEventExitReport...launchid: " + launchId);
            String logType = params
                    .optString("logType", "4");
            String uid = params.optString("uid");
            String uuid = params.optString("uuid");
            int priority = params.optInt("priority");
            putChannel(params, this.channel);
            String bData = params.optString("bdata");
            String utmCnt = params.optString("utmCnt");
            String umEventId = params.optString("umEventId");
            String utmCnt_a = params.optString("utmCnt_a");
            AppInfoProvider.getInstance().saveParams(context, params);
            LogUtil.d("LogHelper#",
                    "sdk onEventExitReport... \n params:" + params.toString());

            int updatePriority = LogDatabase.getInstance().getConfigPriority("priority", priority + "");
            if (updatePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + updatePriority);
                priority = updatePriority;
            }

            int updateTypePriority = LogDatabase.getInstance().getConfigPriority("type", logType);
            if (updateTypePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + updateTypePriority);
                priority = updateTypePriority;
            }

            if (priority == 100) {
                LogUtil.d("LogHelper#", "priority is 100, do nothing");
                return;
            }

            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getExitInfoCount());
            LogUtil.d("LogHelper#", "onEventExitReport  save data...");
            String tech = params.optString("tech");
            ExitInfo exitInfo = new ExitInfo(null,
                    logType,
                    uuid,
                    uid,
                    launchId,
                    utmCnt,
                    umEventId,
                    priority,
                    bData,
                    tech,
                    System.currentTimeMillis(),
                    appVersion,
                    this.appOs,
                    phoneModel,
                    utmCnt_a);
            LogDatabase.getInstance().getDaoSession().getExitInfoDao().save(exitInfo);
            long dbId = LogDatabase.getInstance().getDaoSession().getExitInfoDao().getKey(exitInfo);
            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getExitInfoCount());
            LogUtil.d("LogHelper#", "push to server...");
            LogUtil.d("LogHelper#Report#", "push data to UMeng... ");
            HashMap mapParams = new Gson().fromJson(params.toString(), HashMap.class);
            mapParams.put("launchId", launchId);
            mapParams.put("bdata", bData);
            mapParams.remove("umEventId");
            mapParams.remove("priority");
            MobclickAgent.onEventObject(context, umEventId, mapParams);

            Intent intent = new Intent(context, LogReportService.class);
            intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
            intent.putExtra("INTENT_PARAM_DBID", dbId);
            intent.putExtra("INTENT_PARAM_PRIORITY", priority);
            LogReportService.enqueueWork(context, intent);
        });
    }

    /**
     * Stores a page event. There is no logType default, so a missing key gives the empty string,
     * and that string is then used as the type-rule key.
     */
    public void reportPageEvent(Context context, JSONObject params) {
        executor.getExecutor().execute(() -> {
            String utmCnt_b = params.optString("utmCnt_b");
            String utmCnt_a = params.optString("utmCnt_a");
            String uuid = params.optString("uuid");
            String utmUrl = params.optString("utmUrl");
            String logType = params.optString("logType");
            long utmCnt_e = params.optLong("utmCnt_e");
            String umEventId = params.optString("umEventId");
            String pageName = params.optString("pageName");
            int priority = params.optInt("priority");
            putChannel(params, this.channel);
            String bData = params.optString("bdata");

            AppInfoProvider.getInstance().saveParams(context, params);
            LogUtil.d("LogHelper#", "sdk onEventPageReport... \n params:"
                    + params.toString());

            int updatePriority = LogDatabase.getInstance().getConfigPriority("priority", priority + "");
            if (updatePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + updatePriority);
                priority = updatePriority;
            }

            int updateTypePriority = LogDatabase.getInstance().getConfigPriority("type", logType);
            if (updateTypePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + updateTypePriority);
                priority = updateTypePriority;
            }
            if (priority == 100) {
                LogUtil.d("LogHelper#", "priority is 100, do nothing");
                return;
            }

            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getPageInfoCount());
            LogUtil.d("LogHelper#", "onEventPageReport  save data...");
            String tech = params.optString("tech");
            PageInfo pageInfo = new PageInfo(null,
                    utmCnt_b,
                    utmCnt_a,
                    uuid,
                    utmUrl,
                    logType,
                    launchId,
                    utmCnt_e,
                    umEventId,
                    pageName,
                    priority,
                    bData,
                    tech,
                    System.currentTimeMillis(),
                    this.appVersion,
                    this.appOs,
                    this.phoneModel,
                    this.userId);
            LogDatabase.getInstance().getDaoSession().getPageInfoDao().save(pageInfo);
            long dbId = LogDatabase.getInstance().getDaoSession().getPageInfoDao().getKey(pageInfo);
            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getPageInfoCount());
            LogUtil.d("LogHelper#", "push to server...");
            LogUtil.d("LogHelper#Report#", "push data to UMeng... ");
            // Only logType "1" starts, and "3" ends, the SDK's page timer for pageName; any other
            // type is sent only as the generic event below.
            if ("1".equals(logType)) {
                MobclickAgent.onPageStart(pageName);
            } else if ("3".equals(logType)) {
                MobclickAgent.onPageEnd(pageName);
            }
            HashMap mapParams = new Gson().fromJson(params.toString(), HashMap.class);
            mapParams.put("launchId", launchId);
            mapParams.put("bdata", bData);
            mapParams.remove("umEventId");
            mapParams.remove("priority");
            MobclickAgent.onEventObject(context, umEventId, mapParams);

            Intent intent = new Intent(context, LogReportService.class);
            intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
            intent.putExtra("INTENT_PARAM_DBID", dbId);
            intent.putExtra("INTENT_PARAM_PRIORITY", priority);
            LogReportService.enqueueWork(context, intent);
        });
    }

    /**
     * Stores a custom event with screen coordinates mx and my (0 when absent) and a three-part
     * position made of utmCnt_b, utmCnt_c and utmCnt_d.
     */
    public void reportCustomEvent(Context context, JSONObject params) {
        LogUtil.d("LogHelper#", "sdk onEventCustomReport...");
        executor.getExecutor().execute(() -> {
            String utmCnt_b = params.optString("utmCnt_b");
            String utmCnt_a = params.optString("utmCnt_a");
            String scr = params.optString("scr");
            double mx = params.optDouble("mx", 0);
            double my = params.optDouble("my", 0);
            String uuid = params.optString("uuid");
            String uid = params.optString("uid");
            String evt = params.optString("evt");
            String logType = params.optString("logType");
            String utmCnt_c = params.optString("utmCnt_c");
            String utmCnt_d = params.optString("utmCnt_d");
            long utmCnt_e = params.optLong("utmCnt_e");
            int priority = params.optInt("priority");
            String umEventId = params.optString("umEventId");
            putChannel(params, this.channel);
            String bData = params.optString("bdata");
            AppInfoProvider.getInstance().saveParams(context, params);
            LogUtil.d("LogHelper#", "sdk onEventCustomReport... \n params:"
                    + params.toString());

            int updatePriority = LogDatabase.getInstance().getConfigPriority("priority", priority + "");
            if (updatePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前优先级：" + priority + " 有新的修改，优先级改为：" + updatePriority);
                priority = updatePriority;
            }

            int updateTypePriority = LogDatabase.getInstance().getConfigPriority("type", logType);
            if (updateTypePriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前日志类型：" + logType + " 有新的修改，优先级改为：" + updateTypePriority);
                priority = updateTypePriority;
            }

            // A third override, applied after the priority and type rules, is keyed by the three
            // position parts joined with dots: "home", "list" and "3" give "home.list.3", and a
            // missing part leaves an empty segment, as in "home..3".
            int updatePositionPriority = LogDatabase.getInstance().getConfigPriority("position", utmCnt_b + "." + utmCnt_c + "." + utmCnt_d);
            if (updatePositionPriority > -1) {
                LogUtil.d("LogHelper#", "配置中对当前位置：" + utmCnt_b + "." + utmCnt_c + "." + utmCnt_d + " 有新的修改，优先级改为：" + updatePositionPriority);
                priority = updatePositionPriority;
            }

            if (priority == 100) {
                LogUtil.d("LogHelper#", "priority is 100, do nothing");
                return;
            }

            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getEventInfoCount());
            LogUtil.d("LogHelper#", "onEventCustomReport  save data...");
            String tech = params.optString("tech");
            EventInfo eventInfo = new EventInfo(null,
                    utmCnt_b,
                    utmCnt_a,
                    scr,
                    mx,
                    my,
                    uuid,
                    uid,
                    evt,
                    logType,
                    utmCnt_c,
                    utmCnt_d,
                    utmCnt_e,
                    launchId,
                    umEventId,
                    priority,
                    bData,
                    tech,
                    System.currentTimeMillis(),
                    this.appVersion,
                    this.appOs,
                    this.phoneModel);
            LogDatabase.getInstance().getDaoSession().getEventInfoDao().save(eventInfo);
            long dbId = LogDatabase.getInstance().getDaoSession().getEventInfoDao().getKey(eventInfo);
            LogUtil.d("LogHelper#", "onEventCustomReport  save data... dbId:" + dbId);
            LogUtil.d("LogHelper#", "info total:" +
                    LogDatabase.getInstance().getEventInfoCount());
            LogUtil.d("LogHelper#", "push to server...");
            LogUtil.d("LogHelper#Report#", "reportEventLog...  to umeng...");
            HashMap mapParams = new Gson().fromJson(params.toString(), HashMap.class);
            mapParams.put("launchId", launchId);
            mapParams.put("bdata", bData);
            mapParams.remove("umEventId");
            mapParams.remove("priority");
            MobclickAgent.onEventObject(context, umEventId, mapParams);

            Intent intent = new Intent(context, LogReportService.class);
            intent.putExtra("INTENT_PARAM_LOGTYPE", logType);
            intent.putExtra("INTENT_PARAM_DBID", dbId);
            intent.putExtra("INTENT_PARAM_PRIORITY", priority);
            LogReportService.enqueueWork(context, intent);
        });
    }

    /**
     * Ensures bdata is a JSON object string that carries a channel. With channel c, bdata {"x":1}
     * becomes {"x":1,"channel":"c"}, and a bdata that already has a channel is left alone. A
     * missing bdata, or one that does not parse as a JSON object, is replaced by {"channel":"c"},
     * and its old content is lost.
     */
    private void putChannel(JSONObject params, String channel) {
        if (params.has("bdata")) {
            try {
                JSONObject bData = new JSONObject(params.optString("bdata"));
                if (!bData.has("channel")) {
                    bData.put("channel", channel);
                    params.put("bdata", bData.toString());
                }
            } catch (JSONException e) {
                putChannelFallback(params, channel);
            }
        } else {
            putChannelFallback(params, channel);
        }
    }

    /**
     * Writes a bdata that holds only the channel; a JSONException from put is printed and params
     * is left as it was.
     */
    private void putChannelFallback(JSONObject params, String channel) {
        try {
            params.put("bdata", "{\"channel\":\"" + channel + "\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps appType and the OS to the server's config name: a0200 with "android" gives
     * "ZCYAndroidLogConfig", and a0201 with "iOS" gives "SupplierIOSLogConfig". Any other appType
     * gives an empty string.
     */
    private String buildConfigName() {
        // Normalises the appOs field itself, so exit, page and custom rows created after this call
        // also carry the normalised spelling.
        if (appOs.toUpperCase().equals("ANDROID")) {
            appOs = "Android";
        } else if (appOs.toUpperCase().equals("IOS")) {
            appOs = "IOS";
        }
        return appType.equals("a0200") ? "ZCY" + appOs + "LogConfig" :
                appType.equals("a0201") ? "Supplier" + appOs + "LogConfig" :
                        appType.equals("a0202") ? "Food" + appOs + "LogConfig" :
                                appType.equals("a0203") ?
                                        "Integration" + appOs + "LogConfig" : "";
    }

    /**
     * Fetches send settings and priority rules from the config server asynchronously and applies
     * them in the callback; a failed request or a thrown exception is only logged, and the current
     * settings stay in place.
     */
    private void syncServerLogConfig(Context context) {
        LogUtil.d("LogHelper#", "syncServerLogConfig...");

        // The body takes the shape
        // {"code":"APP_GLCONFIG_VALUE","param":{"params":[null,null,null,null,"CUSTOM",[configName]]}},
        // with the single config name wrapped in its own array.
        JsonArray configNameArray = new JsonArray();
        configNameArray.add(buildConfigName());

        JsonObject root = new JsonObject();
        root.addProperty("code", "APP_GLCONFIG_VALUE");
        JsonObject paramObj = new JsonObject();
        JsonArray paramArray = new JsonArray();
        paramArray.add((JsonElement) null);
        paramArray.add((JsonElement) null);
        paramArray.add((JsonElement) null);
        paramArray.add((JsonElement) null);
        paramArray.add("CUSTOM");
        paramArray.add(configNameArray);
        paramObj.add("params", paramArray);
        root.add("param", paramObj);

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        root.toString());
        LogUtil.d("LogHelper#", "==================request start========================");
        LogUtil.d("LogHelper#", root.toString());
        LogUtil.d("LogHelper#", "===================request end=======================");
        try {
            // The service is built from the user, device and district set in doInit plus
            // configServerUrl; an exception while building it or the call is caught and logged
            // below.
            Call<ConfigResponse> responseCall = ApiServiceFactory.createService(userId,
                    deviceId, districtCode, configServerUrl).statisticsConfig(body);
            LogUtil.d("LogHelper#", "request url: " + responseCall.request().url());
            // enqueue returns at once and Retrofit delivers the callbacks later, on the main
            // thread on Android, so doInit never waits for the response.
            responseCall.enqueue(new Callback<ConfigResponse>() {
                @Override
                public void onFailure(Call<ConfigResponse> call, Throwable t) {
                    LogUtil.d("LogHepler#", "syncServerLogConfig:failed   " + call.toString());
                }

                @Override
                public void onResponse(Call<ConfigResponse> call,
                                       Response<ConfigResponse> response) {
                    LogUtil.d("LogHelper#", "==================response start========================");
                    // Every link is checked, so a null body, empty data or empty values list skips
                    // all handling; Retrofit gives a null body for a non-success status, so those
                    // responses fall through too. Only the first value of the first data item is
                    // used.
                    if (response.body() != null
                            && response.body().getData() != null
                            && response.body().getData().size() > 0
                            && response.body().getData().get(0) != null
                            && response.body().getData().get(0).getValues() != null
                            && response.body().getData().get(0).getValues().size() > 0) {
                        LogUtil.d("LogHelper#", "handle response data,app type:" + appType);
                        ConfigResponse.ConfigItem.AppConfig appConfig = response.body().getData().get(0).getValues().get(0);
                        ConfigResponse.ConfigItem.AppConfig.PriorityConfig priorityConfig = null;
                        // Picks the sub-config that matches appType; an unknown appType leaves it
                        // null and nothing is applied.
                        if (appType.equals("a0200")) {
                            LogUtil.d("LogHelper#", "handle response data, zcy ...");
                            priorityConfig = appConfig.getZcy();
                        } else if (appType.equals("a0201")) {
                            LogUtil.d("LogHelper#", "handle response data, supplier ...");
                            priorityConfig = appConfig.getSupplier();
                        } else if (appType.equals("a0202")) {
                            LogUtil.d("LogHelper#", "handle response data, food ...");
                            priorityConfig = appConfig.getFood();
                        } else if (appType.equals("a0203")) {
                            LogUtil.d("LogHelper#", "handle response data, integration ...");
                            priorityConfig = appConfig.getIntegration();
                        }
                        if (priorityConfig != null) {
                            // Only positive values that differ from the current ones are applied,
                            // and each setter saves its value; zero or negative values keep the
                            // current setting.
                            if (priorityConfig.getSendRepeat() > 0) {
                                if (priorityConfig.getSendRepeat() != getSendRepeat()) {
                                    setSendRepeat(context, priorityConfig.getSendRepeat());
                                    LogUtil.d("LogHelper#", "handle response setSendRepeat:" + getSendRepeat());
                                }
                            }
                            if (priorityConfig.getSendThreshold() > 0) {
                                if (priorityConfig.getSendThreshold() != getSendThreshold()) {
                                    setSendThreshold(context, priorityConfig.getSendThreshold());
                                    LogUtil.d("LogHelper#", "handle response setSendThreshold:" + getSendThreshold());
                                }
                            }
                            if (priorityConfig.getPageSize() > 0) {
                                if (priorityConfig.getPageSize() != getPageSize()) {
                                    setPageSize(context, priorityConfig.getPageSize());
                                    LogUtil.d("LogHelper#", "handle response setPageSize:" + getPageSize());
                                }
                            }

                            // When a rules block is present, all stored rules are cleared first,
                            // so rules missing from this response stop applying; a response
                            // without the block keeps the old rules.
                            if (priorityConfig.getPriorityLists() != null) {
                                LogDatabase.getInstance().clearConfigPriority();
                                ConfigResponse.ConfigItem.AppConfig.PriorityConfig.PriorityLists priorityLists = priorityConfig.getPriorityLists();
                                boolean needDeleteForbiddenLogs = false;
                                if (priorityLists.getTypes() != null && priorityLists.getTypes().size() > 0) {
                                    for (ConfigResponse.ConfigItem.AppConfig.PriorityConfig.PriorityLists.TypePriority typePriority : priorityLists.getTypes()) {
                                        String typeValue = typePriority.getType();
                                        int priority = typePriority.getPriority();
                                        LogUtil.d("LogHelper#", "handle response，updatePriority： use logtype  ...");
                                        // Each rule is stored for future events, read by
                                        // getConfigPriority, and also applied to rows already in
                                        // the database.
                                        LogDatabase.getInstance().saveConfigPriority("type", typeValue, priority);
                                        LogDatabase.getInstance().updateLogTypePriority(typeValue, priority);
                                        // Remembers whether any rule maps to 100; once set, the
                                        // flag is never reset.
                                        if (!needDeleteForbiddenLogs) {
                                            if (priority == 100) {
                                                needDeleteForbiddenLogs = true;
                                            }
                                        }
                                    }
                                }
                                if (priorityLists.getPositions() != null && priorityLists.getPositions().size() > 0) {
                                    for (ConfigResponse.ConfigItem.AppConfig.PriorityConfig.PriorityLists.PositionPriority position : priorityLists.getPositions()) {
                                        String positionValue = position.getPosition();
                                        int priority = position.getPriority();
                                        LogUtil.d("LogHelper#", "handle response，updatePriority： use position  ...");
                                        LogDatabase.getInstance().saveConfigPriority("position", positionValue, priority);
                                        LogDatabase.getInstance().updatePositionPriority(positionValue, priority);
                                        if (!needDeleteForbiddenLogs) {
                                            if (priority == 100) {
                                                needDeleteForbiddenLogs = true;
                                            }
                                        }
                                    }
                                }
                                // Old-priority rules are stored under "priority" with the old
                                // value as text: old 3 mapped to new 100 is saved as ("priority",
                                // "3", 100), which matches the report methods' lookup with
                                // priority + "".
                                if (priorityLists.getPriorities() != null && priorityLists.getPriorities().size() > 0) {
                                    for (ConfigResponse.ConfigItem.AppConfig.PriorityConfig.PriorityLists.OldPriority oldPriority : priorityLists.getPriorities()) {
                                        int oldPriorityValue = oldPriority.getOldPriority();
                                        int newPriority = oldPriority.getNewPriority();
                                        LogUtil.d("LogHelper#", "handle response，updatePriority： use old priority  ...");
                                        LogDatabase.getInstance().saveConfigPriority("priority", oldPriorityValue + "", newPriority);
                                        LogDatabase.getInstance().updatePriority(oldPriorityValue, newPriority);
                                        if (!needDeleteForbiddenLogs) {
                                            if (newPriority == 100) {
                                                needDeleteForbiddenLogs = true;
                                            }
                                        }
                                    }
                                }
                                // Runs once, after all three lists, and deletes every stored row
                                // now at priority 100, including rows the rules above have just
                                // remapped.
                                if (needDeleteForbiddenLogs) {
                                    LogDatabase.getInstance().deleteByPriority(100);
                                }
                            }
                        }
                    }
                    LogUtil.d("LogHelper#", "===================response end=======================");
                }
            });
        } catch (Exception e) {
            LogUtil.e("LogHepler#", "syncServerLogConfig:exception   " + e.toString());
        }
    }

    /**
     * Saves the last send time under the type followed by "_sendtime", so type 2 uses
     * "2_sendtime"; checkSendNow writes it only for timer calls.
     */
    private void saveSendTime(Context context, String logType, long time) {
        AppInfoProvider.getInstance().putLong(context, logType + "_sendtime", time);
    }

    private long getSendTime(Context context, String logType, long defaultTime) {
        return AppInfoProvider.getInstance().getLong(context,
                logType + "_sendtime", defaultTime);
    }

    /**
     * Removes one occurrence of dbId from this key's in-flight list; unknown keys or ids are
     * ignored.
     */
    public void removeSendingInfo(String logType, String filePath, long dbId) {
        // Plain concatenation: logType "2" and filePath "f1" give the key "2f1".
        String key = logType + filePath;
        LogUtil.d("LogHelper#", "removeSendingInfo do remove ... dbId:" + dbId);

        if (sendingInfos.containsKey(key)) {
            List<Long> array = sendingInfos.get(key);
            if (array != null && array.contains(dbId)) {
                // Removes the element equal to dbId rather than an index; if the id was added
                // twice, one copy remains and isSending still returns true.
                array.remove(Long.valueOf(dbId));
                sendingInfos.put(key, array);
                LogUtil.d("LogHelper#", "removeSendingInfo ... removed...logType: " + key + " dbId: " + dbId);
            }
        }
    }

    /**
     * A null or empty list does nothing.
     */
    public void removeSendingInfos(String logType, String filePath, List<Long> dbIds) {
        // Each id is removed in list order through removeSendingInfo.
        if (dbIds == null || dbIds.size() == 0) return;
        for (int i = 0; i < dbIds.size(); i++) {
            LogUtil.d("LogHelper#", "removeSendingInfo ... index: " + i + "  dbId:" + String.valueOf(dbIds.get(i)));
            removeSendingInfo(logType, filePath, dbIds.get(i));
        }
    }

    /**
     * Appends dbId to this key's list, creating the list on first use; adding the same id twice
     * stores it twice.
     */
    public void addSendingInfo(String logType, String filePath,
                               long dbId) {
        LogUtil.d("LogHelper#", "addSendingInfo ... ");
        String key = logType + filePath;
        if (sendingInfos.containsKey(key)) {
            List<Long> array = sendingInfos.get(key);
            if (array == null) {
                array = new ArrayList<>();
            }
            array.add(dbId);
            sendingInfos.put(key, array);
        } else {
            List<Long> array = new ArrayList<>();
            array.add(dbId);
            sendingInfos.put(key, array);
        }
    }

    /**
     * A missing key, a null list or an absent id all give false.
     */
    public synchronized boolean isSending(String logType,
                                          String filePath, long dbId) {
        LogUtil.d("LogHelper#", "isSending ...");
        String key = logType + filePath;

        if (sendingInfos.containsKey(key)) {
            List<Long> array = sendingInfos.get(key);
            if (array != null && array.contains(dbId)) {
                LogUtil.d("LogHelper#", "isSending ... true .... " + key + " dbId: " + dbId);
                return true;
            } else return false;
        } else return false;
    }
}
