package app.bidding;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * Abstract bid value whose adm and ext are declared non-null.
 */
@AutoValue.CopyAnnotations
@AutoValue
public abstract class Bid {

    // Only "adm" and "ext.smt" are read from the json response.

    @NonNull
    public abstract String getAdm();

    @NonNull
    public abstract Ext getExt();
}
