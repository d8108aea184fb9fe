/*
 * Value holder for the ad space id, ad type and expiry read from an ext's smt object, with
 * field-wise equality, hashing and a text form. Both strings must be non-null because equals and
 * hashCode dereference them; parseExt builds it only when all three values were read.
 */
package app.bidding;

import androidx.annotation.NonNull;

public final class IahbExt extends Ext {
    public final String adspaceId;
    public final String adType;
    public final long expiresAt;

    public IahbExt(String adspaceId, String adType, long expiresAt) {
        this.adspaceId = adspaceId;
        this.adType = adType;
        this.expiresAt = expiresAt;
    }

    @NonNull
    @Override
    public String getAdspaceId() {
        return adspaceId;
    }

    @NonNull
    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Ext is accepted and compared through its getters, with expiresAt compared by value.
        if (o instanceof Ext) {
            Ext that = (Ext) o;
            return this.adspaceId.equals(that.getAdspaceId())
                    && this.adType.equals(that.getAdType())
                    && this.expiresAt == that.getExpiresAt();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= adspaceId.hashCode();
        h *= 1000003;
        h ^= adType.hashCode();
        h *= 1000003;
        long y = expiresAt;
        // Folds the long into an int by XORing its high and low halves, as Long.hashCode does.
        // Example: for 2^32 + 1, the halves are both 1, so the XOR is 0.
        h ^= (int) (y ^ (y >>> 32));
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("IahbExt{adspaceid=");
        builder.append(adspaceId);
        builder.append(", adtype=");
        builder.append(adType);
        builder.append(", expiresAt=");
        builder.append(expiresAt);
        builder.append("}");
        return builder.toString();
    }
}
