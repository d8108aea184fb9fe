/*
 * Collects device, app and network fields into a JSON body, posts it, and hands the server reply
 * to a SettingsHandler. It falls back to locally stored settings when the network is down, the
 * reply is unusable or the request fails. report() allows one run per ten minutes unless forced,
 * records the time in a static AtomicLong, and queues this Runnable on a single-thread executor,
 * so runs execute one after another. In multi-process mode, the timestamp and a refresh request
 * are broadcast within the package, so other processes share the last-report time and reload
 * settings. A reply also sets the global switch through SwitchState via verifySign.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bykv.vk.openvk.component.video.api.util.HashHelper;
import com.bytedance.sdk.component.utils.strings.SdkStrings;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.ServiceLocator;
import com.bytedance.sdk.openadsdk.http.HttpClientHolder;
import com.bytedance.sdk.openadsdk.multipro.MultiProcess;
import com.bytedance.sdk.openadsdk.utils.DeviceIdProvider;
import com.bytedance.sdk.openadsdk.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.utils.StatsRecorder;

import vendor.common.helper.DialogLifecycleHelper;
import vendor.component.base.core.json.fields.FieldStrings;
import vendor.component.base.core.net.NetCallbacks;
import vendor.component.base.core.net.NetResponse;
import vendor.component.base.core.net.request.NetCall;
import vendor.component.base.core.net.request.PostRequest;
import vendor.component.base.core.text.codec.PathStrings;
import vendor.component.base.core.text.codec.keys.KeyStrings;
import vendor.component.base.core.text.codec.keys.broadcast.ActionStrings;
import vendor.component.base.core.text.codec.keys.device.DeviceStrings;
import vendor.component.base.core.text.codec.keys.log.MessageStrings;
import vendor.component.base.core.util.HashUtils;
import vendor.component.base.core.util.Logger2;
import vendor.component.base.core.util.NetworkUtils;
import vendor.identity.base.core.api.source.DeviceIdentity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息上报器，用于收集设备信息并上报到服务器
 * 主要功能包括：
 * 采集设备信息、应用信息、网络状态等数据
 * 处理服务器配置更新
 * 进程间共享上报状态
 */
public class DeviceInfoReporter implements Runnable {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully constructed object to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceInfoReporter instance;

    public final Executor executor;
    public final Context context;
    public final SettingsHandler callback;
    /**
     * Shared by report() and ActionReceiver; holds epoch milliseconds of the last accepted report,
     * and 0 until the first one.
     */
    public static final AtomicLong lastReportTime = new AtomicLong(0);
    /**
     * Set after the first server reply is applied; volatile so threads reading isReady see the
     * update.
     */
    public static volatile boolean ready = false;
    /**
     * Static and non-final, so the value applies to every instance; when false, bodies are sent as
     * plain JSON.
     */
    public static boolean encryptEnabled = true;


    /**
     * 获取SharedPreferences中缓存的上报状态
     * @param context 上下文对象，用于访问SharedPreferences
     * @return 存储的状态值，未存储时为-1；上下文为空或没有存储状态时返回-2
     */
    public static int getCachedStatus(Context context) {
        // -2 means there is no context, or neither of the two keys checked by hasStoredState
        // exists; -1 means one of those exists but this key does not.
        if (context == null || !hasStoredState(context)) {
            return -2;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(FieldStrings.decode(""), -1);
    }

    /**
     * Only the first call's callback is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DeviceInfoReporter getInstance(SettingsHandler callback) {
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter(callback);
                }
            }
        }
        return instance;
    }

    public DeviceInfoReporter(SettingsHandler callback) {
        // A null callback falls back to the settings object from ServiceLocator.
        this.callback = callback != null ? callback : ServiceLocator.getSettings();
        this.context = ServiceLocator.getContext();
        // One worker thread runs queued reports in order, so two device-info bodies are never
        // built at the same time.
        this.executor = Executors.newSingleThreadExecutor();

        // The receiver is registered only in multi-process mode, matching the broadcasts sent by
        // report() and the response handler. A failed registration is swallowed, leaving this
        // process unable to hear the others.
        if (MultiProcess.isEnabled()) {
            try {
                IntentFilter filter = new IntentFilter(ActionStrings.decode(""));
                // From API 33 the flag argument is available, and RECEIVER_NOT_EXPORTED limits
                // delivery to broadcasts from this app.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(new ActionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(new ActionReceiver(), filter);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 对JSON对象进行编码处理，如果启用了加密则进行加密
     * @param jsonObject 待编码的JSON对象
     * @return 编码后的JSON对象
     */
    private JSONObject encodeBody(JSONObject jsonObject) {
        // Reads the static flag at call time, so changing encryptEnabled affects the next request
        // body.
        if (encryptEnabled) {
            return DialogLifecycleHelper.encryptJson(jsonObject);
        }
        return jsonObject;
    }

    /**
     * 清除旧版本的SharedPreferences文件
     */
    public static void clearOldPrefs() {
        // The preferences directory is found directly under the data dir from API 24, and before
        // that by going two parents up from a database path. Any failure, including a null
        // context, is swallowed and leaves the preferences as they were.
        try {
            Context ctx = ServiceLocator.getContext();
            File sharedPrefDir;
            if (Build.VERSION.SDK_INT >= 24) {
                sharedPrefDir = new File(ctx.getDataDir(), PathStrings.decode(""));
            } else {
                File customPrefsFile = ctx.getDatabasePath(PathStrings.decode(""));
                sharedPrefDir = new File(customPrefsFile.getParentFile().getParentFile(), PathStrings.decode(""));
            }
            File prefsFile = new File(sharedPrefDir, PathStrings.decode(""));
            if (!prefsFile.exists()) {
                return;
            }
            if (prefsFile.isFile()) {
                // The preferences API takes a name, so a decoded substring is stripped from the
                // file name before lookup.
                String prefsName = prefsFile.getName().replace(PathStrings.decode(""), "");
                // From API 24 the platform call removes the preferences itself; before that, the
                // entries are cleared first and then the file is deleted directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    ctx.deleteSharedPreferences(prefsName);
                } else {
                    SharedPreferences sharedPref = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    sharedPref.edit().clear().apply();
                    DialogLifecycleHelper.deleteFile(prefsFile);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 内部广播接收器类，用于处理不同进程间的通信
     * 接收上报时间戳和刷新请求
     */
    public class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Type 1 carries a timestamp for lastReportTime, and type 2 asks this process to
            // reload local settings. Any other value, including the -1 default for a missing
            // extra, is ignored.
            int type = intent.getIntExtra(ActionStrings.decode(""), -1);
            if (type == 1) {
                long ts = intent.getLongExtra(ActionStrings.decode(""), -1L);
                // A missing or non-positive timestamp is dropped, so a malformed broadcast never
                // resets the shared time to -1 or 0.
                if (ts > 0) {
                    getLastReportTime().set(ts);
                }
            } else {
                try {
                    if (type == 2) {
                        if (callback != null) {
                            callback.loadLocalSettings();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 发送上报时间戳到其他进程
     * @param timestamp 上报时间戳
     */
    public static void broadcastTimestamp(long timestamp) {
        // Matches the receiver's guard: zero or negative timestamps are never sent.
        if (timestamp <= 0) {
            return;
        }
        if (ServiceLocator.getContext() != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(ActionStrings.decode(""));
                intent.putExtra(ActionStrings.decode(""), 1);
                intent.putExtra(ActionStrings.decode(""), timestamp);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(ServiceLocator.getContext().getPackageName());
                ServiceLocator.getContext().sendBroadcast(intent);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void run() {
        // With no network, stored settings are applied and stats flushed instead of sending a
        // request.
        boolean networkAvailable = NetworkUtils.isAvailable(context);
        if (!networkAvailable) {
            try {
                callback.loadLocalSettings();
            } catch (Throwable ignored) {
            }
            flushStats();
            return;
        }

        // An empty token ends the run with no request, no fallback load and no stats flush.
        if (isTokenEmpty()) {
            return;
        }

        Logger2.debug(SdkStrings.decode(""), SdkStrings.decode(""));

        JSONObject deviceInfo = buildDeviceInfo();

        PostRequest request = HttpClientHolder.getInstance()
                .getClient()
                .newPostRequest();

        // If building the URL or user-agent header throws, the request is still sent with whatever
        // fields were already set.
        try {
            request.url = DeviceUtils.getRequestUrl(SdkStrings.decode(""));
            String headerName = SdkStrings.decode("");
            String header = DeviceUtils.getUserAgent();
            request.headers.put(headerName, header);
        } catch (Exception ignored) {
        }

        request.setBody(
                encodeBody(deviceInfo).toString()
        );

        // The reply is handled asynchronously, so run() reaches flushStats before either callback
        // fires.
        request.enqueue(new NetCallbacks.ResponseCallback() {
            @Override
            public void onResponse(NetCall call, NetResponse response) {
                // The do-while(false) lets each failed check break to the shared local-settings
                // fallback after the loop; only a reply that is fully handled returns early.
                do {
                    if (response == null) {
                        break;
                    }
                    if (!response.successful || TextUtils.isEmpty(response.body)) {
                        break;
                    }
                    JSONObject resp = null;
                    try {
                        resp = new JSONObject(response.body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resp == null) {
                        break;
                    }

                    String nestedData = null;
                    int flag = resp.optInt(SdkStrings.decode(""), -1);
                    // Flag 3 marks an encrypted payload: its decrypted text replaces resp when it
                    // parses. If decryption yields nothing or parsing fails, the outer object is
                    // applied as is.
                    if (flag == 3) {
                        nestedData = DialogLifecycleHelper.decryptString(resp.optString(SdkStrings.decode("")));
                        if (!TextUtils.isEmpty(nestedData)) {
                            try {
                                resp = new JSONObject(nestedData);
                            } catch (Throwable t) {
                                Logger2.error(SdkStrings.decode(""), SdkStrings.decode(""), t);
                            }
                        }
                    }

                    try {
                        // nestedData stays null unless the flag was 3, and in that case verifySign
                        // sets the switch to 1.
                        verifySign(nestedData, response.headers);
                    } catch (Throwable ignored) {
                    }

                    try {
                        // If applySettings throws, ready keeps its previous value and no refresh
                        // broadcast is skipped, since the broadcast follows outside this try.
                        callback.applySettings(resp);
                        if (!isReady()) {
                            setReady(true);
                        }
                    } catch (Throwable ignored) {
                    }

                    if (MultiProcess.isEnabled()) {
                        // Other processes receive type 2 and reload their local settings to pick
                        // up what was just applied.
                        broadcastRefresh();
                    }
                    return;
                } while (false);

                // 响应无效时回退到本地配置
                try {
                    // Reached on a null, unsuccessful, empty or unparsable reply.
                    callback.loadLocalSettings();
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onFailure(NetCall call, IOException e) {
                try {
                    // Network errors take the same local-settings fallback as a bad reply.
                    callback.loadLocalSettings();
                } catch (Throwable ignored) {
                }
            }
        });
        // Runs right after enqueueing, whatever the request's outcome.
        flushStats();
    }

    /**
     * Returns the value just set, not the previous one.
     */
    public static boolean setReady(boolean b) {
        ready = b;
        return b;
    }

    /**
     * 检查SharedPreferences中是否存储了请求状态
     * @param context 上下文对象
     * @return 如果存储了请求状态或上下文为空返回true，否则返回false
     */
    public static boolean hasStoredState(Context context) {
        // Integer.MIN_VALUE marks a missing key, so any stored value, even 0 or -1, counts as
        // present; either key is enough. A null context returns true, but getCachedStatus checks
        // null before calling this.
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int reportStatus = prefs.getInt(KeyStrings.Codec.decode(""), Integer.MIN_VALUE);
            int requestStatus = prefs.getInt(KeyStrings.Codec.decode(""), Integer.MIN_VALUE);

            return reportStatus != Integer.MIN_VALUE || requestStatus != Integer.MIN_VALUE;
        }

        return true;
    }

    public static AtomicLong getLastReportTime() {
        return lastReportTime;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * 检查广告配置中的Token是否为空
     * @return 如果Token为空返回true，否则返回false
     */
    private boolean isTokenEmpty() {
        String token = AdConfigManager.getInstance().getToken();
        return TextUtils.isEmpty(token);
    }

    /**
     * 构建设备信息JSON对象，包含设备基本信息、网络信息等
     * @return 设备信息JSON对象
     */
    @NonNull
    private JSONObject buildDeviceInfo() {
        // Common parameters go in first. Any exception inside the try stops further fields from
        // being added, and the partly filled object is still returned and sent.
        JSONObject jsonObject = new JSONObject();

        DeviceUtils.appendCommonParams(jsonObject, true);
        try {
            int orientation = AdConfigManager.getInstance().getOrientation();

            Logger2.info(DeviceStrings.decode(""), DeviceStrings.decode("") + ServiceLocator.getSettings().getSummary());
            jsonObject.put(DeviceStrings.decode(""), Build.MODEL);
            jsonObject.put(DeviceStrings.decode(""), DeviceUtils.getDeviceType());

            SdkSettings reportConfig = ServiceLocator.getSettings();

            // Identifier fields are added only when the settings allow their key.
            if (reportConfig.isAllowed(FieldStrings.decode(""))) {
                jsonObject.put(FieldStrings.decode(""), DeviceIdentity.getInstance().getIdentifier());
            }

            jsonObject.put(FieldStrings.decode(""), orientation);
            jsonObject.put(FieldStrings.decode(""), AdConfigManager.getInstance().getAppName());
            jsonObject.put(FieldStrings.decode(""), AdConfigManager.getInstance().getExtraInfo());

            Logger2.debug(FieldStrings.decode(""), FieldStrings.decode("") + AdConfigManager.getInstance().getAppName());

            if (reportConfig.isAllowed(FieldStrings.decode(""))) {
                String androidId = DeviceIdProvider.getAndroidId();
                jsonObject.put(FieldStrings.decode(""), androidId);
            }
            jsonObject.put(FieldStrings.decode(""), NetworkUtils.getNetworkType(context));
            jsonObject.put(FieldStrings.decode(""), 1);
            jsonObject.put(FieldStrings.decode(""), 1);
            jsonObject.put(FieldStrings.decode(""), String.valueOf(Build.VERSION.RELEASE));
            jsonObject.put(FieldStrings.decode(""), FieldStrings.decode(""));
            jsonObject.put(FieldStrings.decode(""), AppInfo.getSdkVersion());
            jsonObject.put(FieldStrings.decode(""), DeviceUtils.getLanguage());
            jsonObject.put(FieldStrings.decode(""), DeviceUtils.getAppPackage());

            boolean vpn = DeviceUtils.isVpnEnabled(context, DeviceUtils.getAppPackage());
            Logger2.debug(FieldStrings.decode(""), FieldStrings.decode("") + vpn);
            // The VPN check is sent as 1 when active and 2 otherwise, never as a boolean.
            jsonObject.put(FieldStrings.decode(""), vpn ? 1 : 2);
            jsonObject.put(FieldStrings.decode(""), DeviceUtils.getAppVersion());
            jsonObject.put(FieldStrings.decode(""), Build.MANUFACTURER);
            jsonObject.put(FieldStrings.decode(""), AppInfo.getInstallInfo(context));

            if (AdConfigManager.getInstance() != null && AdConfigManager.getInstance().getToken() != null) {
                jsonObject.put(FieldStrings.decode(""), AdConfigManager.getInstance().getToken());
            }

            // Seconds since the epoch; the same value goes into the timestamp field and the hash
            // input below.
            long currentTimeSec = System.currentTimeMillis() / 1000L;
            jsonObject.put(FieldStrings.decode(""), currentTimeSec);

            // Stays empty when the token is null, and that empty string is what gets hashed.
            String tokenAndTime = "";

            if (AdConfigManager.getInstance() != null &&
                    AdConfigManager.getInstance().getToken() != null) {
                // A token "abc" at second 1000 gives "abc1000" followed by the decoded suffix, and
                // that string is hashed into reportFlag.
                tokenAndTime =
                        AdConfigManager.getInstance().getToken()
                                .concat(String.valueOf(currentTimeSec))
                                .concat(FieldStrings.decode(""));
            }
            String reportFlag = HashUtils.hash(tokenAndTime);
            jsonObject.put(FieldStrings.decode(""), reportFlag);

            // Adds the stored token ("" if absent) and the cached status (-2, -1 or the stored
            // int) from this app's default preferences.
            jsonObject.put(FieldStrings.decode(""), getStoredToken(context));
            jsonObject.put(FieldStrings.decode(""), getCachedStatus(context));
            jsonObject.put(FieldStrings.decode(""), StatsRecorder.getPvId());
            jsonObject.put(FieldStrings.decode(""), StatsRecorder.getDate());
            jsonObject.put(FieldStrings.decode(""), FieldStrings.decode(""));

        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    /**
     * 获取SharedPreferences中存储的Token
     * @param context 上下文对象
     * @return 存储的Token字符串，没有则返回空字符串
     */
    public static String getStoredToken(Context context) {
        return context != null ?
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(SdkSettings.KEY_STORED_TOKEN, "") : "";
    }

    /**
     * 触发设备信息上报
     * @param force 是否强制上报，忽略时间间隔
     */
    public void report(boolean force) {
        try {
            if (isTokenEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            // 600000 ms is ten minutes. With the last report at 1,000,000 ms, a call at 1,500,000
            // is refused (500,000 < 600,000), and one at 1,600,000 proceeds. The initial 0 lets
            // the first call through.
            if (!force && now - lastReportTime.get() < 600000) {
                return;
            }
            // The time is recorded before the run, so later calls inside the window are refused
            // even if this request fails.
            lastReportTime.set(now);
            if (MultiProcess.isEnabled()) {
                broadcastTimestamp(now);
            }
            executor.execute(this);
        } catch (Throwable t) {
            Logger2.error(MessageStrings.decode(""), MessageStrings.decode(""), t);
        }
    }

    public void flushStats() {
        StatsRecorder.flush();
    }

    /**
     * 发送广播通知其他进程刷新状态
     */
    public static void broadcastRefresh() {
        // Sends type 2 with no timestamp, which the receiver treats as a request to reload local
        // settings.
        if (ServiceLocator.getContext() != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(ActionStrings.decode(""));
                intent.putExtra(ActionStrings.decode(""), 2);
                intent.setPackage(ServiceLocator.getContext().getPackageName());
                ServiceLocator.getContext().sendBroadcast(intent);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 验证服务器返回的签名，签名一致时按响应头设置开关状态，否则设为启用
     * @param jsonSource 原始JSON数据
     * @param headers HTTP响应头部信息
     */
    private void verifySign(String jsonSource, Map<String, String> headers) {
        // Defaults to 1, and stays 1 if the text is empty, a header is missing, a number fails to
        // parse or the hash does not match, so these cases leave the switch enabled.
        int result = 1;
        try {
            if (!TextUtils.isEmpty(jsonSource) && headers != null) {
                int status = Integer.valueOf(headers.get(SdkStrings.decode("")));
                long time = Long.valueOf(headers.get(SdkStrings.decode("")));
                String sign = headers.get(SdkStrings.decode(""));

                // Concatenates the text, status and time: "{}", 2 and 1000 give "{}21000". The
                // hash of that is compared to the sign header, ignoring case.
                String content = jsonSource + status + time;
                String mark = HashHelper.hash(content);

                if (mark != null && mark.equalsIgnoreCase(sign)) {
                    result = status;
                }
            }
        } catch (Throwable e) {
        }
        // Called on each handled reply, so every reply either confirms the switch or resets it.
        SwitchState.setStatus(result);
    }


}
