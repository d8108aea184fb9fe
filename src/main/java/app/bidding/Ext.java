package app.bidding;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * Abstract ext value. The two strings are declared non-null, and the expiry is a plain long.
 */
@AutoValue.CopyAnnotations
@AutoValue
public abstract class Ext {
    // Only "smt.adspaceid", "smt.adtype" and "smt.expires" are read from the json response.

    @NonNull
    public abstract String getAdspaceId();
    @NonNull
    public abstract String getAdType();
    public abstract long getExpiresAt();
}
