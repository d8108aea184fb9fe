package ads.host

import android.app.Activity
import android.content.Context

/**
 * 广告宿主接口
 */
interface AdHost {
    // ==================== 核心依赖 ====================
    
    /** 获取应用上下文 */
    fun getContext(): Context

    // ==================== 广告配置 ====================
    
    /** 广告功能是否启用 */
    fun isEnabled(): Boolean

    /** 广告 ID */
    fun getAdUnitId(): String

    /** 重试次数 */
    fun getRetryCount(): Int

    /** 缓存数量 */
    fun getCacheSize(): Int

    /** 刷新间隔 */
    fun getRefreshInterval(): Int

    /** 超时时间 */
    fun getTimeout(): Int

    /** 最大缓存数量 */
    fun getMaxCacheSize(): Int

    // ==================== Activity ====================
    
    /** 获取当前 Activity */
    fun getActivity(): Activity

    // ==================== 生命周期 ====================
    
    /** 初始化广告 SDK */
    fun initialize(context: Context)
}
