/*
 * Stand-in for Google Mobile Ads' ResponseInfo: which mediation adapter served an ad.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {

    private final String mediationAdapterClassName;

    ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adapter=" + mediationAdapterClassName + "}";
    }
}
