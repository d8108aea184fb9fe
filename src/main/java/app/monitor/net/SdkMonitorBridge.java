/*
 * Adapts the MonitorBase reporting calls to the SDKMonitor library. initialize parses a JSON
 * configuration string and registers its config and report URL lists with SDKMonitorUtils. It then
 * starts the library with the remaining parameters and a common-parameter callback, and stores the
 * resulting instance in monitor. Until that succeeds, monitor is null and the report methods
 * return without doing anything; afterwards each one forwards to the matching SDKMonitor call.
 */
package app.monitor.net;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorBridge extends MonitorBase {
    /**
     * Set only at the end of a successful initialize; while it is null, reports are dropped.
     */
    public SDKMonitor monitor;

    @Override
    public void reportApiError(long startTime, long endTime, String service, String url,
                               String errCode, int errMessage, JSONObject metric) {
        // Reading the field once into a local keeps the null check and the call on the same
        // instance even if the field changes meanwhile.
        SDKMonitor monitor = this.monitor;
        if (monitor == null) {
            return;
        }
        // The metric argument is not forwarded; null is passed in its place, as in reportSla.
        monitor.monitorApiError(startTime, endTime, service, url, errCode, errMessage, null);
    }

    @Override
    public void reportSla(long startTime, long endTime, String service, String url,
                          String version, int status, JSONObject metric) {
        SDKMonitor monitor = this.monitor;
        if (monitor == null) {
            return;
        }
        monitor.monitorSLA(startTime, endTime, service, url, version, status, null);
    }

    @Override
    public void reportEvent(String service, JSONObject dimension, JSONObject metrics,
                            JSONObject extra) {
        if (monitor == null) {
            return;
        }
        // An event is sent only when dimension or metrics has at least one key; both must be
        // non-null or this line throws.
        if (dimension.length() > 0 || metrics.length() > 0) {
            monitor.monitorEvent(service, dimension, metrics, extra);
        }
    }

    @Override
    public boolean initialize(String dynamicInitData) {
        Context context = AppContextProvider.getInstance().getContext();
        JSONObject params = null;
        try {
            params = new JSONObject(dynamicInitData);
        } catch (JSONException e) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        if (params == null) {
            return false;
        }
        String appId = null;
        String extraValue = null;
        try {
            appId = params.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            extraValue = params.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            List<String> configUrl = new ArrayList<>();
            List<String> reportUrl = new ArrayList<>();
            JSONArray c = params.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            JSONArray r = params.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            for (int i = 0; i < c.length(); i++) {
                configUrl.add(c.getString(i));
            }
            for (int i = 0; i < r.length(); i++) {
                reportUrl.add(r.getString(i));
            }
            // Both lists must be non-empty; for example, one config URL with zero report URLs
            // returns false before anything is registered.
            if (configUrl.size() <= 0 || reportUrl.size() <= 0) {
                return false;
            }
            SDKMonitorUtils.setConfigUrl(appId, configUrl);
            SDKMonitorUtils.setDefaultReportUrl(appId, reportUrl);
        } catch (JSONException e) {
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            return false;
        }
        // These two keys are removed before params is passed to initMonitor, so the library
        // receives only the remaining entries.
        params.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        params.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // effectively final copies for the anonymous class
        final JSONObject initParams = params;
        final String commonValue = extraValue;
        // Starts the library for appId with the trimmed params and a callback that supplies common
        // parameters whenever the library asks.
        SDKMonitorUtils.initMonitor(context, appId, params, new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                // Built fresh on each call; if the boolean key is missing or mistyped, that entry
                // is skipped and only the second entry is added.
                Map<String, String> commonParams = new HashMap<>();
                try {
                    commonParams.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), initParams.getBoolean((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})) ? (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) : (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                } catch (JSONException e) {
                    String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
                commonParams.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), commonValue);
                return commonParams;
            }

            @Override
            public String getSessionId() {
                // No session id is supplied.
                return null;
            }
        });
        // Assigned last, so the report methods begin forwarding only after every step above has
        // finished.
        monitor = SDKMonitorUtils.getInstance(appId);
        return true;
    }
}
