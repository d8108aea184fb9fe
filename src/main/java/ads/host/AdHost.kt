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
    
    /** 全屏广告页底部入口是否启用 */
    fun isMoreEntranceEnabled(): Boolean

    /** 广告 ID */
    fun getAdUnitId(): String

    /** 入口标题文字资源 */
    fun entranceTitleRes(): Int

    /** 全屏广告页背景色 */
    fun backgroundColor(): Int

    /** 全屏广告页主题 */
    fun themeRes(): Int

    /** 底部 logo 资源 */
    fun bottomLogoRes(): Int

    /** 底部标题文字资源 */
    fun bottomTitle(): Int

    // ==================== Activity ====================
    
    /** 获取当前 Activity */
    fun getActivity(): Activity?

    /** 当前 Activity 的名字，上报失败事件时用 */
    fun getActivityName(): String = getActivity()?.javaClass?.simpleName ?: ""

    // ==================== 生命周期 ====================
    
    /** 点击全屏广告页底部入口 */
    fun onEntranceClick(activity: Activity)
}
