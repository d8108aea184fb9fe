/*
 * Stand-in for AppLovin MAX's MaxError, the error the SDK reports for a failed load or show.
 */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
