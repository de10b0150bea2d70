/*
 * Uploads locally stored statistics records from four tables (init, exit, page and event) to the
 * statistics server when the device is online, running as queued background work. onHandleWork
 * chooses which priority levels to send from the connection type, and pushLogs pushes the four
 * record types for one priority in a fixed order. Each push method reads its table page by page
 * from LogDatabase, marks rows as in flight in LogHelper so overlapping passes skip them, sends
 * each page as one batch through LogApiClient, and deletes the page's rows only after a successful
 * response. In-flight marks are cleared on every outcome, so rows that fail to send stay stored
 * for a later pass.
 */
package com.brinevo.gov.log.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.brinevo.gov.log.LogDatabase;
import com.brinevo.gov.log.LogHelper;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.network.LogApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.LogUtil;
import unnamed.StatisticsConfig;

/**
 * Work arrives through enqueueWork and is handled one intent at a time in onHandleWork. The
 * intent's extras and action are never read, so any queued intent triggers a full upload pass.
 */
public class LogCheckService extends SafeJobIntentService {
    public LogCheckService() {
    }

    /**
     * Queues an upload pass under job id 2000. JobIntentService expects the same id for every
     * enqueue of the same service class, so a new value must stay the same for this class and not
     * collide with other job ids in the app.
     */
    public static void enqueueWork(Context context, Intent work) {
        LogUtil.debug("LogHelper#CheckService#", "enqueueWork...");
        JobIntentService.enqueueWork(context, LogCheckService.class, 2000, work);
    }

    /**
     * This lifecycle override and the three that follow only add a debug log and then delegate to
     * the superclass, so none of them changes how work is run.
     */
    @Override
    public void onCreate() {
        LogUtil.debug("LogHelper#CheckService#", "onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("LogHelper#CheckService#", "onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        LogUtil.debug("LogHelper#CheckService#", "onStart...");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtil.debug("LogHelper#CheckService#", "onStartCommand...");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * JobIntentService calls this on a background thread, so the database reads and request
     * building below run off the main thread. Priorities 0 and 10 are pushed on any Wi-Fi or
     * cellular connection, and 1 and 20 only on Wi-Fi. For example, on cellular alone at most 0
     * and 10 are sent, while on Wi-Fi all four may be.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.debug("LogHelper#CheckService#", "onHandleWork... currentThreadName: " + Thread.currentThread().getName());
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Before API 23 ConnectivityManager has no getActiveNetwork, so Wi-Fi and mobile state are
        // read separately through the older NetworkInfo calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.debug("LogHelper#CheckService#", "SDK < 23");
            final NetworkInfo networkWifiInfo;
            final NetworkInfo networkMobileInfo;
            networkWifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            networkMobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null for network types the device does not support
            boolean wifiConnected = networkWifiInfo != null && networkWifiInfo.isConnected();
            boolean mobileConnected = networkMobileInfo != null && networkMobileInfo.isConnected();
            if (wifiConnected||mobileConnected) {
                LogUtil.debug("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                // Priority 0 goes out as soon as either connection is up; priority 10 also needs
                // LogHelper.checkSendNow to return true for it.
                pushLogs(0);
                if(LogHelper.getInstance().checkSendNow(this,10,true)){
                    pushLogs(10);
                }
                // Priorities 1 and 20 are held back until Wi-Fi is connected; on mobile data alone
                // they stay in the database.
                if(wifiConnected){
                    LogUtil.debug("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                    pushLogs(1);
                    if(LogHelper.getInstance().checkSendNow(this,20,true)){
                        pushLogs(20);
                    }
                }
            }else{
                LogUtil.debug("LogHelper#CheckService#", "WIFI已断开,移动数据已断开");
            }
        } else {
            LogUtil.debug("LogHelper#CheckService#", "SDK >= 23");
            // From API 23 only the active network is inspected. If it is null, or its capabilities
            // are null, the method ends without logging and nothing is sent.
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    // A network counts only if it uses Wi-Fi or cellular transport; a network with
                    // neither, such as Ethernet, falls into the else branch and sends nothing.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // WIFI or Mobile NET is connected
                        LogUtil.debug("LogHelper#CheckService#", "WIFI or DATA NET is connected ... do log push (priority: 0 or 10) ...");
                        pushLogs(0);
                        if(LogHelper.getInstance().checkSendNow(this,10,true)){
                            pushLogs(10);
                        }
                        // Same split as the pre-23 branch: 1 and 20 are sent only when the active
                        // network has Wi-Fi transport.
                        if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                            LogUtil.debug("LogHelper#CheckService#", "WIFI is connected ... do log push (priority: 1 or 20) ...");
                            pushLogs(1);
                            if(LogHelper.getInstance().checkSendNow(this,20,true)){
                                pushLogs(20);
                            }
                        }
                    }else{
                        LogUtil.debug("LogHelper#CheckService#", "WIFI已断开,移动数据已断开");
                    }
                }
            }
        }
    }

    /**
     * Pushes the four record types for one priority in the order init, exit, page, event. Each
     * push method only enqueues requests and returns, so this method can finish before any upload
     * completes. An exception in one push method skips the remaining types for this priority, but
     * onHandleWork still goes on to the next priority.
     */
    private void pushLogs(int priority) {
        try {
            pushInitLog(priority);
            pushExitLog(priority);
            pushPageLog(priority);
            pushEventLog(priority);
        }catch (Exception e){
            // getMessage may return null, so a fixed text is logged instead.
            LogUtil.error("LogHelper#CheckService#", e.getMessage()==null?"Exception":e.getMessage());
        }
    }

    // init
    private void pushInitLog(int priority) {
        LogUtil.debug("LogHelper#CheckService#", "pushInitLog ... ");
        // Counts stored init rows of this priority; zero skips the method, so no query or request
        // is made for an empty table.
        final long totalRecord = LogDatabase.getInstance().getInitCount(priority);
        if (totalRecord > 0) {
            LogUtil.debug("LogHelper#CheckService#", "handleLog ... pushInitLog ... record > 0 ");
            LogUtil.debug("LogHelper#CheckService#", "#############################################");

            LogUtil.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
            // 计算需要请求几次
            long pageTotal = (totalRecord + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            // pageTotal is the ceiling of totalRecord divided by the page size: with 45 rows and a
            // page size of 20, (45 + 19) / 20 = 3 pages.
            LogUtil.debug("LogHelper#CheckService#", "总页数：" + pageTotal);
            int page = 0;
            // Starts at the counted total and is lowered once per skipped in-flight row; it is
            // only used in the log line before each request.
            long totalRecordTemp = totalRecord;
            // Gathers every row deleted after a successful upload in this pass. Its size shifts
            // later query offsets, and the network callbacks add to it, which is why every access
            // is synchronized on it.
            final List<InitInfo> dbDataListForDelete = new ArrayList<>();
            // Takes the log type of the first row marked in this pass and keeps it for every later
            // page; each page's callback passes it to removeSendingInfos together with that page's
            // ids.
            String firstLogType = "";
            // A do-while is enough here because totalRecord > 0 guarantees at least one page.
            do {
                page++;
                LogUtil.debug("LogHelper#CheckService#", "页面编号：" + page);
                // With 45 rows and a page size of 20, page 3 gives offset 40 and limit min(20, 45
                // - 40) = 5, so the last query never asks for more than the counted total.
                final int offset = (page - 1) * LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "offset：" + offset);
                int temp = (int) (totalRecord - offset);
                // totalRecord - offset is positive for every page the loop reaches, because page
                // never exceeds pageTotal.
                final int limit = LogHelper.getInstance().getPageSize() > temp ? temp : LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "limit：" + limit);
                final List<InitInfo> dbDataList;
                // Pages this run already sent are deleted, so the rows before this page are fewer by that count.
                synchronized (dbDataListForDelete) {
                    dbDataList = LogDatabase.getInstance().getInits(priority, offset - dbDataListForDelete.size(), limit);
                }
                // A null result ends this record type for this priority; requests already enqueued
                // for earlier pages still complete in the background.
                if (null == dbDataList) {
                    return;
                }
                final List<Long> sendIds = new ArrayList<>();
                final List<Map<String, Object>> data = new ArrayList<>();
                Iterator<InitInfo> iterator = dbDataList.iterator();
                while (iterator.hasNext()) {
                    InitInfo item = iterator.next();
                    // In-flight marks are keyed by the table prefix, the row's log type and its
                    // id, so the same id in another table is tracked separately.
                    boolean isSending = LogHelper.getInstance().isSending("init_", item.getLogType(), item.getId());
                    if (isSending) {
                        // 本条记录正在上报，当前任务不再上报
                        LogUtil.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + item.getLogType() + ",dbId: " + item.getId());
                        totalRecordTemp--;
                        // Removing the skipped row from dbDataList matters: the same list is later
                        // passed to deleteInits, so it must hold only rows that this request
                        // actually carries.
                        iterator.remove();
                    } else {
                        // 添加到正在上报集合
                        LogHelper.getInstance().addSendingInfo("init_", item.getLogType(), item.getId());
                        sendIds.add(item.getId());
                        if (TextUtils.isEmpty(firstLogType)) {
                            firstLogType = item.getLogType();
                        }
                        // One map per row; the keys are the field names the batch call sends, and
                        // each value is taken from the entity's getter as it is.
                        Map<String, Object> map = new HashMap<>();
                        map.put("logType", item.getLogType());
                        map.put("uuid", item.getUuid());
                        map.put("uid", item.getUid());
                        map.put("launchId", item.getLaunchId());
                        map.put("utmCnt_a", item.getUtmCnt_a());
                        map.put("lver", item.getLver());
                        map.put("bdata", item.getBdata());
                        map.put("ipAdder", item.getIpAdder());
                        map.put("lat", item.getLat());
                        map.put("lng", item.getLng());
                        map.put("phoneModel", item.getPhoneModel());
                        map.put("carrier", item.getCarrier());
                        map.put("network", item.getNetwork());
                        map.put("scr", item.getScr());
                        map.put("os", item.getOs());
                        map.put("createTime", item.getCreateTime());
                        map.put("b", item.getB());
                        map.put("tech", item.getTech());
                        data.add(map);
                    }
                }
                // A request is made only when at least one row was unmarked; a page made entirely
                // of in-flight rows sends nothing and the loop moves on.
                if (data.size() > 0) {
                    LogUtil.debug("LogHelper#CheckService#", "实际应发送记录总数：" + totalRecordTemp + "  应发数据记录的id条数：" + sendIds.size());
                    final String finalLogType = firstLogType;
                    // Base URL, app key, district code and app type are read from StatisticsConfig
                    // again for every page and passed to LogApiClient.getService; statisticsBatch
                    // receives the whole page as one list of maps.
                    Call<String> call = LogApiClient.getService(
                            StatisticsConfig.getInstance().getBaseUrl(),
                            StatisticsConfig.getInstance().getAppKey(),
                            StatisticsConfig.getInstance().getDistrictCode(),
                            StatisticsConfig.getInstance().getAppType()
                    ).statisticsBatch(data);
                    LogUtil.debug("LogHelper#", "request url: " + call.request().url());
                    // enqueue returns at once and the callback fires later, so the loop moves on
                    // to the next page without waiting for this one.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Rows are deleted only on a response whose status is in the 200 to
                            // 299 range, which is what isSuccessful checks.
                            if (response.isSuccessful()) {
                                // Deleting the rows and recording them happen under one lock, so a
                                // page query on the worker thread sees both steps or neither.
                                synchronized (dbDataListForDelete) {
                                    LogDatabase.getInstance().deleteInits(dbDataList);
                                    dbDataListForDelete.addAll(dbDataList);
                                }
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：pushInitLog isSuccessful dbDataListForDelete:" + dbDataListForDelete.size());
                                // Marks are cleared after the delete, so another pass cannot pick
                                // up these ids while they are still in the table.
                                LogHelper.getInstance().removeSendingInfos("init_", finalLogType, sendIds);
                            } else {
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：pushInitLog error");
                                // 移除正在上报的Id
                                LogHelper.getInstance().removeSendingInfos("init_", finalLogType, sendIds);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            LogUtil.debug("LogHelper#CheckService#", "onFailure：pushInitLog");
                            // 移除正在上报的Id
                            LogHelper.getInstance().removeSendingInfos("init_", finalLogType, sendIds);
                        }
                    });
                }
                LogUtil.debug("LogHelper#CheckService#", "-------------------------------");
            } while (page < pageTotal);
        }
    }

    // exit
    private void pushExitLog(int priority) {
        LogUtil.debug("LogHelper#CheckService#", "pushExitLog ... ");
        // Works like pushInitLog on the exit table, with marker prefix exit_, deleteExits and the
        // exit field set; a count of zero skips the method.
        final long totalRecord = LogDatabase.getInstance().getExitCount(priority);
        if (totalRecord > 0) {
            LogUtil.debug("LogHelper#CheckService#", "handleLog ... pushExitLog ... record > 0");
            LogUtil.debug("LogHelper#CheckService#", "#############################################");
            LogUtil.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
            // 计算需要请求几次
            long pageTotal = (totalRecord + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.debug("LogHelper#CheckService#", "总页数：" + pageTotal);
            int page = 0;
            long totalRecordTemp = totalRecord;
            // Holds the exit rows deleted in this pass; its size is subtracted from later offsets,
            // and the callbacks and the loop share it under its own lock.
            final List<ExitInfo> dbDataListForDelete = new ArrayList<>();
            String firstLogType = "";
            do {
                page++;
                LogUtil.debug("LogHelper#CheckService#", "页面编号：" + page);
                // For the 21-row example, page 2 gives offset 20 and limit min(20, 1) = 1.
                final int offset = (page - 1) * LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "offset：" + offset);
                int temp = (int) (totalRecord - offset);
                final int limit = LogHelper.getInstance().getPageSize() > temp ? temp : LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "limit：" + limit);
                final List<ExitInfo> dbDataList;
                // Pages this run already sent are deleted, so the rows before this page are fewer by that count.
                synchronized (dbDataListForDelete) {
                    dbDataList = LogDatabase.getInstance().getExits(priority, offset - dbDataListForDelete.size(), limit);
                }
                // A null page from the database stops the exit push for this priority; pages
                // already enqueued are unaffected.
                if (null == dbDataList) {
                    return;
                }
                final List<Long> sendIds = new ArrayList<>();
                final List<Map<String, Object>> data = new ArrayList<>();
                Iterator<ExitInfo> iterator = dbDataList.iterator();
                while (iterator.hasNext()) {
                    ExitInfo item = iterator.next();
                    boolean isSending = LogHelper.getInstance().isSending("exit_", item.getLogType(), item.getId());
                    if (isSending) {
                        // 本条记录正在上报，当前任务不再上报
                        LogUtil.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + item.getLogType() + ",dbId: " + item.getId());
                        totalRecordTemp--;
                        // Dropping the skipped row keeps dbDataList equal to the set of rows sent,
                        // which is exactly what deleteExits removes on success.
                        iterator.remove();
                    } else {
                        // 添加到正在上报集合
                        LogHelper.getInstance().addSendingInfo("exit_", item.getLogType(), item.getId());
                        sendIds.add(item.getId());
                        if (TextUtils.isEmpty(firstLogType)) {
                            firstLogType = item.getLogType();
                        }
                        // The exit payload has its own field set, including both utmCnt and
                        // utmCnt_a, unlike the init payload.
                        Map<String, Object> map = new HashMap<>();
                        map.put("logType", item.getLogType());
                        map.put("uuid", item.getUuid());
                        map.put("uid", item.getUid());
                        map.put("launchId", item.getLaunchId());
                        map.put("utmCnt", item.getUtmCnt());
                        map.put("bdata", item.getBdata());
                        map.put("createTime", item.getCreateTime());
                        map.put("tech", item.getTech());
                        map.put("lver", item.getLver());
                        map.put("os", item.getOs());
                        map.put("phoneModel", item.getPhoneModel());
                        map.put("utmCnt_a", item.getUtmCnt_a());
                        data.add(map);
                    }
                }
                // An empty data list means every row on this page was already in flight, so no
                // request is made.
                if (data.size() > 0) {
                    LogUtil.debug("LogHelper#CheckService#", "实际应发送记录总数：" + totalRecordTemp + "  应发数据记录的id条数：" + sendIds.size());
                    // Copied into a final local so the anonymous callback can capture the value
                    // that firstLogType holds at this point.
                    final String finalFirstLogType = firstLogType;
                    Call<String> call = LogApiClient.getService(
                            StatisticsConfig.getInstance().getBaseUrl(),
                            StatisticsConfig.getInstance().getAppKey(),
                            StatisticsConfig.getInstance().getDistrictCode(),
                            StatisticsConfig.getInstance().getAppType()
                    ).statisticsBatch(data);
                    LogUtil.debug("LogHelper#", "request url: " + call.request().url());
                    // The callback runs after this loop has moved on, possibly after later pages
                    // were already queried.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only a successful status removes the exit rows; other outcomes leave
                            // them for a later pass.
                            if (response.isSuccessful()) {
                                synchronized (dbDataListForDelete) {
                                    LogDatabase.getInstance().deleteExits(dbDataList);
                                    dbDataListForDelete.addAll(dbDataList);
                                }
                                LogUtil.debug("LogHelper#CheckService#", "onResponse： pushExitLog isSuccessful dbDataListForDelete:" + dbDataListForDelete.size());
                                // Clearing the marks after the delete keeps another pass from
                                // reading these ids while they are still in the table.
                                LogHelper.getInstance().removeSendingInfos("exit_", finalFirstLogType, sendIds);
                            } else {
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：pushExitLog error");
                                // 移除正在上报的Id
                                LogHelper.getInstance().removeSendingInfos("exit_", finalFirstLogType, sendIds);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a transport failure nothing is deleted; only the in-flight marks
                            // are cleared.
                            LogUtil.debug("LogHelper#CheckService#", "onFailure:pushExitLog ");
                            // 移除正在上报的Id
                            LogHelper.getInstance().removeSendingInfos("exit_", finalFirstLogType, sendIds);
                        }
                    });
                }
                LogUtil.debug("LogHelper#CheckService#", "-------------------------------");
            } while (page < pageTotal);
        }
    }

    // page
    private void pushPageLog(int priority) {
        LogUtil.debug("LogHelper#CheckService#", "pushPageLog ... ");
        // Works like pushInitLog on the page table, with marker prefix page_, deletePages and the
        // page field set; a count of zero skips the method.
        final long totalRecord = LogDatabase.getInstance().getPageCount(priority);
        if (totalRecord > 0) {
            LogUtil.debug("LogHelper#CheckService#", "handleLog ... pushPageLog ...  record > 0 ");
            LogUtil.debug("LogHelper#CheckService#", "#############################################");
            LogUtil.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
            // 计算需要请求几次
            long pageTotal = (totalRecord + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.debug("LogHelper#CheckService#", "总页数：" + pageTotal);
            int page = 0;
            long totalRecordTemp = totalRecord;
            // Holds the page rows deleted in this pass; both the loop's queries and the callbacks
            // touch it under its lock.
            final List<PageInfo> dbDataListForDelete = new ArrayList<>();
            String firstLogType = "";
            do {
                page++;
                LogUtil.debug("LogHelper#CheckService#", "页面编号：" + page);
                // offset counts from the start of this pass's result set; the adjustment in the
                // query below accounts for rows already deleted.
                final int offset = (page - 1) * LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "offset：" + offset);
                int temp = (int) (totalRecord - offset);
                final int limit = LogHelper.getInstance().getPageSize() > temp ? temp : LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "limit：" + limit);
                final List<PageInfo> dbDataList;
                // Pages this run already sent are deleted, so the rows before this page are fewer by that count.
                synchronized (dbDataListForDelete) {
                    dbDataList = LogDatabase.getInstance().getPages(priority, offset - dbDataListForDelete.size(), limit);
                }
                // A null page from the database stops the page push for this priority.
                if (null == dbDataList) {
                    return;
                }
                final List<Long> sendIds = new ArrayList<>();
                final List<Map<String, Object>> data = new ArrayList<>();
                Iterator<PageInfo> iterator = dbDataList.iterator();
                while (iterator.hasNext()) {
                    PageInfo pageInfo = iterator.next();
                    boolean isSending = LogHelper.getInstance().isSending("page_", pageInfo.getLogType(), pageInfo.getId());
                    if (isSending) {
                        // 本条记录正在上报，当前任务不再上报
                        LogUtil.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + pageInfo.getLogType() + ",dbId: " + pageInfo.getId());
                        totalRecordTemp--;
                        // The row is removed so deletePages cannot delete a row that this request
                        // did not send.
                        iterator.remove();
                    } else {
                        // 添加到正在上报集合
                        LogHelper.getInstance().addSendingInfo("page_", pageInfo.getLogType(), pageInfo.getId());
                        sendIds.add(pageInfo.getId());
                        if (TextUtils.isEmpty(firstLogType)) {
                            firstLogType = pageInfo.getLogType();
                        }
                        // The page payload carries pageName, utmUrl and the utmCnt_b, utmCnt_a and
                        // utmCnt_e fields in addition to the common identity fields.
                        Map<String, Object> map = new HashMap<>();
                        map.put("utmCnt_b", pageInfo.getUtmCnt_b());
                        map.put("utmCnt_a", pageInfo.getUtmCnt_a());
                        map.put("uuid", pageInfo.getUuid());
                        map.put("utmUrl", pageInfo.getUtmUrl());
                        map.put("logType", pageInfo.getLogType());
                        map.put("launchId", pageInfo.getLaunchId());
                        map.put("utmCnt_e", pageInfo.getUtmCnt_e());
                        map.put("bdata", pageInfo.getBdata());
                        map.put("createTime", pageInfo.getCreateTime());
                        map.put("pageName", pageInfo.getPageName());
                        map.put("tech", pageInfo.getTech());
                        map.put("lver", pageInfo.getLver());
                        map.put("os", pageInfo.getOs());
                        map.put("phoneModel", pageInfo.getPhoneModel());
                        map.put("uid", pageInfo.getUid());
                        data.add(map);
                    }
                }
                // No request is made when every row on this page was already in flight.
                if (data.size() > 0) {
                    LogUtil.debug("LogHelper#CheckService#", "实际应发送记录总数：" + totalRecordTemp);
                    final String finalLogType = firstLogType;
                    // Config values are read again for each page, the same as in the init and exit
                    // pushes.
                    Call<String> call = LogApiClient.getService(
                            StatisticsConfig.getInstance().getBaseUrl(),
                            StatisticsConfig.getInstance().getAppKey(),
                            StatisticsConfig.getInstance().getDistrictCode(),
                            StatisticsConfig.getInstance().getAppType()
                    ).statisticsBatch(data);
                    LogUtil.debug("LogHelper#", "request url: " + call.request().url());
                    // The loop goes on at once; this callback may run after later pages were
                    // queried.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Rows are deleted only on a successful status, so a failed batch
                            // stays stored.
                            if (response.isSuccessful()) {
                                synchronized (dbDataListForDelete) {
                                    LogDatabase.getInstance().deletePages(dbDataList);
                                    dbDataListForDelete.addAll(dbDataList);
                                }
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                                // Marks are cleared after the delete so these ids cannot be read
                                // again while they still exist.
                                LogHelper.getInstance().removeSendingInfos("page_", finalLogType, sendIds);
                            } else {
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：error");
                                // 移除正在上报的Id
                                LogHelper.getInstance().removeSendingInfos("page_", finalLogType, sendIds);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // 移除正在上报的Id
                            LogHelper.getInstance().removeSendingInfos("page_", finalLogType, sendIds);
                        }
                    });
                }
                LogUtil.debug("LogHelper#CheckService#", "-------------------------------");
            } while (page < pageTotal);
        }
    }

    // event
    private void pushEventLog(int priority) {
        LogUtil.debug("LogHelper#CheckService#", "pushEventLog ... ");
        // Works like pushInitLog on the event table, with marker prefix event_, deleteEvents and
        // the event field set; a count of zero skips the method.
        final long totalRecord = LogDatabase.getInstance().getEventCount(priority);
        if (totalRecord > 0) {
            LogUtil.debug("LogHelper#CheckService#", "handleLog ... pushEventLog ... record > 0 ");
            LogUtil.debug("LogHelper#CheckService#", "#############################################");
            LogUtil.debug("LogHelper#CheckService#", "记录总条数：" + totalRecord);
            // 计算需要请求几次
            long pageTotal = (totalRecord + LogHelper.getInstance().getPageSize() - 1) / LogHelper.getInstance().getPageSize();
            LogUtil.debug("LogHelper#CheckService#", "总页数：" + pageTotal);
            int page = 0;
            long totalRecordTemp = totalRecord;
            // Holds the event rows deleted in this pass; its size shifts later offsets and it is
            // shared with the callbacks under its lock.
            final List<EventInfo> dbDataListForDelete = new ArrayList<>();
            String firstLogType = "";
            do {
                page++;
                LogUtil.debug("LogHelper#CheckService#", "页面编号：" + page);
                // In the 40-row example, page 2 starts at offset 20 with limit 20; if page 1 was
                // already deleted, the query offset becomes 20 - 20 = 0.
                final int offset = (page - 1) * LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "offset：" + offset);
                int temp = (int) (totalRecord - offset);
                final int limit = LogHelper.getInstance().getPageSize() > temp ? temp : LogHelper.getInstance().getPageSize();
                LogUtil.debug("LogHelper#CheckService#", "limit：" + limit);
                final List<EventInfo> dbDataList;
                // Pages this run already sent are deleted, so the rows before this page are fewer by that count.
                synchronized (dbDataListForDelete) {
                    dbDataList = LogDatabase.getInstance().getEvents(priority, offset - dbDataListForDelete.size(), limit);
                }
                // A null page from the database ends the event push for this priority.
                if (null == dbDataList) {
                    return;
                }
                final List<Long> sendIds = new ArrayList<>();
                final List<Map<String, Object>> data = new ArrayList<>();
                Iterator<EventInfo> iterator = dbDataList.iterator();
                while (iterator.hasNext()) {
                    EventInfo info = iterator.next();
                    boolean isSending = LogHelper.getInstance().isSending("event_", info.getLogType(), info.getId());
                    if (isSending) {
                        // 本条记录正在上报，当前任务不再上报
                        LogUtil.debug("LogHelper#", "本条记录正在上报，当前任务不再上报 , logType: " + info.getLogType() + ",dbId: " + info.getId());
                        totalRecordTemp--;
                        // Removing the skipped row keeps deleteEvents limited to rows that this
                        // request actually carried.
                        iterator.remove();
                    } else {
                        // 添加到正在上报集合
                        LogHelper.getInstance().addSendingInfo("event_", info.getLogType(), info.getId());
                        sendIds.add(info.getId());
                        if (TextUtils.isEmpty(firstLogType)) {
                            firstLogType = info.getLogType();
                        }
                        // The event payload adds evt, scr, the mx and my fields and utmCnt_b
                        // through utmCnt_e to the common identity fields.
                        Map<String, Object> map = new HashMap<>();
                        map.put("utmCnt_b", info.getUtmCnt_b());
                        map.put("utmCnt_a", info.getUtmCnt_a());
                        map.put("scr", info.getScr());
                        map.put("mx", info.getMx());
                        map.put("my", info.getMy());
                        map.put("uuid", info.getUuid());
                        map.put("uid", info.getUid());
                        map.put("evt", info.getEvt());
                        map.put("logType", info.getLogType());
                        map.put("utmCnt_c", info.getUtmCnt_c());
                        map.put("utmCnt_d", info.getUtmCnt_d());
                        map.put("utmCnt_e", info.getUtmCnt_e());
                        map.put("launchId", info.getLaunchId());
                        map.put("bdata", info.getBdata());
                        map.put("createTime", info.getCreateTime());
                        map.put("tech", info.getTech());
                        map.put("lver", info.getLver());
                        map.put("os", info.getOs());
                        map.put("phoneModel", info.getPhoneModel());
                        data.add(map);
                    }
                }
                // No request is made for a page whose rows are all in flight.
                if (data.size() > 0) {
                    LogUtil.debug("LogHelper#CheckService#", "实际应发送记录总数：" + totalRecordTemp);
                    final String finalLogType = firstLogType;
                    Call<String> call = LogApiClient.getService(
                            StatisticsConfig.getInstance().getBaseUrl(),
                            StatisticsConfig.getInstance().getAppKey(),
                            StatisticsConfig.getInstance().getDistrictCode(),
                            StatisticsConfig.getInstance().getAppType()
                    ).statisticsBatch(data);
                    LogUtil.debug("LogHelper#", "request url: " + call.request().url());
                    // The callback runs later, after the loop may already have moved past this
                    // page.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only a successful status deletes the event rows; anything else
                            // leaves them for a later pass.
                            if (response.isSuccessful()) {
                                synchronized (dbDataListForDelete) {
                                    LogDatabase.getInstance().deleteEvents(dbDataList);
                                    dbDataListForDelete.addAll(dbDataList);
                                }
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：isSuccessful dbDataListForDelete size:" + dbDataListForDelete.size());
                                // Marks are cleared after the delete so another pass cannot read
                                // these ids while they still exist.
                                LogHelper.getInstance().removeSendingInfos("event_", finalLogType, sendIds);
                            } else {
                                LogUtil.debug("LogHelper#CheckService#", "onResponse：error");
                                // 移除正在上报的Id
                                LogHelper.getInstance().removeSendingInfos("event_", finalLogType, sendIds);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // 移除正在上报的Id
                            LogHelper.getInstance().removeSendingInfos("event_", finalLogType, sendIds);
                        }
                    });
                }
                LogUtil.debug("LogHelper#CheckService#", "-------------------------------");
            } while (page < pageTotal);
        }
    }
}
