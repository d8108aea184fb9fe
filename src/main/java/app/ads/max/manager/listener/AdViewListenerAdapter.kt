/*
 * Gives every MaxAdViewAdListener callback an empty body, so subclasses override only the view ad
 * events they need.
 */
package app.ads.max.manager.listener

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

open class AdViewListenerAdapter : MaxAdViewAdListener {
    /**
     * Expand and collapse are the events this adapter covers beyond the plain ad listener.
     */
    override fun onAdExpanded(ad: MaxAd?) {
    }

    override fun onAdCollapsed(ad: MaxAd?) {

    }

    override fun onAdClicked(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    override fun onAdDisplayed(ad: MaxAd?) {
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    override fun onAdLoaded(ad: MaxAd?) {
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
    }
}
