/*
 * Value holder pairing the response's bid id with its chosen bid, with field-wise equality,
 * hashing and a text form. Both fields must be non-null; parseResponseObject builds it only after
 * checking both.
 */
package app.bidding;

import androidx.annotation.NonNull;

public final class IahbResponse extends BidResponse {
    public final String bidId;
    public final Bid bid;

    public IahbResponse(String bidId, Bid bid) {
        this.bidId = bidId;
        this.bid = bid;
    }

    @NonNull
    @Override
    public Bid getBid() {
        return bid;
    }

    @NonNull
    @Override
    public String getBidId() {
        return bidId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BidResponse is accepted. The bid comparison delegates to that bid's own equals.
        if (o instanceof BidResponse) {
            BidResponse that = (BidResponse) o;
            return this.bidId.equals(that.getBidId())
                    && this.bid.equals(that.getBid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= bidId.hashCode();
        h *= 1000003;
        // The bid's own hash feeds into this one, so responses with equal ids but different bids
        // usually hash differently.
        h ^= bid.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("IahbResponse{bidId=");
        builder.append(bidId).append(", bid=").append(bid).append("}");
        return builder.toString();
    }
}
