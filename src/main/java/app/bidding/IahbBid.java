/*
 * Value holder for a bid's markup and ext, with field-wise equality, hashing and a text form.
 * Callers must pass non-null values, because equals and hashCode dereference both fields; parseBid
 * builds it only after checking both.
 */
package app.bidding;

import androidx.annotation.NonNull;

public final class IahbBid extends Bid {

    public final String adm;
    public final Ext ext;

    public IahbBid(String adm, Ext ext) {
        this.adm = adm;
        this.ext = ext;
    }

    @NonNull
    @Override
    public String getAdm() {
        return adm;
    }

    @NonNull
    @Override
    public Ext getExt() {
        return ext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check accepts any Bid and compares through its getters, so another Bid
        // implementation with the same values compares equal.
        if (o instanceof Bid) {
            Bid that = (Bid) o;
            return this.adm.equals(that.getAdm())
                    && this.ext.equals(that.getExt());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash multiplies by 1000003 and then XORs in each field in a fixed order, so swapping
        // two values changes the result.
        int h = 1;
        h *= 1000003;
        h ^= adm.hashCode();
        h *= 1000003;
        h ^= ext.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("IahbBid{adm=");
        builder.append(adm).append(", ext=").append(ext).append("}");
        return builder.toString();
    }
}
