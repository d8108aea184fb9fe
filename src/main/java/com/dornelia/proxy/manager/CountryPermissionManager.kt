/*
 * Decides whether the proxy feature is offered by combining three checks: a remote switch read
 * from ProxyConfig, a flag based on the SIM country and a flag based on the proxy IP's country.
 * initCountryInfo sets the SIM flag, and updateIpCountryCode sets the IP flag. isProxyOpen needs
 * all three to be true. The SIM flag starts false, so the proxy reads as closed until
 * initCountryInfo has run. The IP flag starts true, so it only closes once an IP country is
 * reported.
 */
package com.dornelia.proxy.manager

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.proxy.core.config.ProxyConfig
import app.settings.DebugConfig as AppConfig
import lib.base.common.storage.prefs.GlobalPreference

class CountryPermissionManager private constructor() {
    private var mSimCountryCode: String? = null

    /**
     * A SIM country in this list closes the proxy, so the list works as a blocklist despite its
     * name.
     */
    private val mProxyOpenCountries = arrayOf("JP", "KR", "AU", "CA", "FR", "DE", "IT", "GB", "US", "AT", "BE", "LU", "NO", "NZ", "NL", "CH", "SE", "ES", "FI", "DK", "HK", "TW", "IL", "BE", "IS", "KW", "QA", "SG", "CN")

    private var mIsProxyOpenForSim = false

    val proxyOpenForSim get() = mIsProxyOpenForSim

    val simCountryCode get() = mSimCountryCode

    private val mProxyOpenIpCountries = arrayOf("CN")

    private var mIsProxyOpenForIp = true

    fun initCountryInfo(context: Context) {
        val logs = "initCountryInfo start mSimCountryCode=$mSimCountryCode"
        if (AppConfig.debug && logs.isNotEmpty()) {
            Log.d(TAG, logs)
        }
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            mSimCountryCode = tm.simCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A code saved by saveSimCode replaces the one read from the SIM.
        val setCountryCode: String = GlobalPreference.getInstance().getString("set_sim_code","")
        if(!TextUtils.isEmpty(setCountryCode)){
            mSimCountryCode = setCountryCode
        }

        // A SIM country found in the list disables the proxy
        if(!mSimCountryCode.isNullOrEmpty()){
            // The check ignores case: SIM "us" matches "US" and gives false, while "br" matches
            // nothing and gives true.
            mIsProxyOpenForSim = mProxyOpenCountries.none {
                it.equals(mSimCountryCode,ignoreCase = true)
            }
        }else{
            // With no SIM country and no saved code, the proxy stays closed.
            mIsProxyOpenForSim = false
        }

        val log2s = "initCountryInfo end mSimCountryCode=$mSimCountryCode isProxyOpenCountryCode=$mIsProxyOpenForSim"
        if (AppConfig.debug && log2s.isNotEmpty()) {
            Log.d(TAG, log2s)
        }


    }

    /**
     * The switch is read from ProxyConfig on every access, but the two country flags change only
     * when initCountryInfo or updateIpCountryCode runs.
     */
    val isProxyOpen: Boolean
        get() {
            val proxySwitchOpen: Boolean = ProxyConfig.instance.getProxySwitchBean().proxySwitch

            val logs = "isProxyOpen proxySwitchOpen=" +
                    "$proxySwitchOpen proxyOpenSimCountryCode=" +
                    "$mIsProxyOpenForSim proxyOpenIpCountryCode=$mIsProxyOpenForIp isProxySwitchHighlyRecommendOpen=" +
                    "${ProxyConfig.instance.getProxySwitchBean().proxyHighlyRecommend}"

            if (AppConfig.debug && logs.isNotEmpty()) {
                Log.d(TAG, logs)
            }
            return (proxySwitchOpen && mIsProxyOpenForSim && mIsProxyOpenForIp)
        }


    fun updateStatus() = isProxyOpen

    /**
     * Highly-recommended mode can only be true when the proxy itself is open.
     */
    val isProxyHighlyRecommendOpen: Boolean
        get() = isProxyOpen && (ProxyConfig.instance.getProxySwitchBean().proxyHighlyRecommend)


    /**
     * commit writes synchronously, but the new code only takes effect at the next initCountryInfo
     * call.
     */
    fun saveSimCode(simCode: String){
        GlobalPreference.getInstance().getData().edit().putString("set_sim_code",simCode).commit()
    }


    /**
     * 更新代理 IP 所在国家
     */
    fun updateIpCountryCode(ipCountryCode: String?) {
        // When this preference is set, the IP country check is bypassed and the flag is forced
        // open.
        val ignoreIpBlock = GlobalPreference.getInstance().getBoolean("ignore_ip_block",false)
        if(ignoreIpBlock){
            mIsProxyOpenForIp = true
            return
        }
        // A null code matches no entry, so the proxy stays open; "cn" in any case closes it.
        val disableProxy = mProxyOpenIpCountries.any {
            it.equals(ipCountryCode,ignoreCase = true)
        }
        mIsProxyOpenForIp = !disableProxy

        val log = "updateProxyOpenIpCountryCode mInProxyOpenIpCountryCode =$mIsProxyOpenForIp mIpCountryCode=$ipCountryCode"

        if (AppConfig.debug && log.isNotEmpty()) {
            Log.d(TAG, log)
        }

    }


    companion object {
        private const val TAG = "APSS_CountryPermissionManager"
        /**
         * One shared instance is created lazily under a lock, so every caller reads the same
         * flags.
         */
        val instance: CountryPermissionManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CountryPermissionManager()
        }

        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance() = instance

    }

}
