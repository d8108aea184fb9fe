/*
 * Keeps a process-wide switch in an AtomicInteger, where 1 means enabled and 2 disabled, and
 * starts or stops service modules when the value changes. setStatus ignores every other value and
 * acts only on a real change, so repeating the same flag does nothing.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.ServiceLocator;

import app.text.helper.LogMessageBuilder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能开关状态管理类
 * 根据开关状态启动或停止SDK的各个模块
 */
public class SwitchState {

    // 使用原子整型保存功能状态，默认值为1(启用)
    public static AtomicInteger status = new AtomicInteger(1);

    // 判断功能是否启用，状态值为1时表示启用
    public static boolean isEnabled() {
        return status.get() == 1;
    }

    // 设置功能开关状态，并根据状态变化启动或停止相应的服务
    public static void setStatus(int flag) {
        // Values such as 0 or 3 are dropped, with no change and no log.
        if (flag != 1 && flag != 2) return;

        boolean stateChanged = false;
        try {
            // 检查状态是否需要变更
            if (status.get() != flag) {
                stateChanged = true;
                status.set(flag);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 状态变更时执行相应的服务控制操作
        if (stateChanged) {
            Log.e("SdkSwitch",
                    LogMessageBuilder.newBuilderFrom("switch status changed: ")
                            .append(isEnabled()).toString());

            // Enabling starts services through ServiceLocator; disabling stops each service that
            // exists, skipping null ones.
            if (isEnabled()) {
                // 功能启用时启动各模块
                ServiceLocator.startServices();
            } else {
                // 功能禁用时停止各模块
                try {
                    if (ServiceLocator.getStatsService() != null)
                        ServiceLocator.getStatsService().stop();

                    if (ServiceLocator.getLogService() != null)
                        ServiceLocator.getLogService().stop();
                    if (ServiceLocator.getEventService() != null)
                        ServiceLocator.getEventService().stop();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // Separate try blocks keep a failure in one stop call from blocking the rest. The
                // first three stops share one block, so a throw there skips the remaining stops in
                // that group.
                try {
                    if (ServiceLocator.getTelemetryService() != null)
                        ServiceLocator.getTelemetryService().stop();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                try {
                    if (ServiceLocator.getMonitorService() != null)
                        ServiceLocator.getMonitorService().stop();
                } catch (Throwable t) {
                    t.printStackTrace();
                }


            }
        }
    }
}
