package app.bidding;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * Abstract response: a non-null bid id and the single bid picked from the json.
 */
@AutoValue.CopyAnnotations
@AutoValue
public abstract class BidResponse {
    // Only "bidid" and the first complete "seatbid[].bid" are read from the json response.

    @NonNull
    public abstract String getBidId();

    @NonNull
    public abstract Bid getBid();
}
