/*
 * Wraps a raw bid JSON string as an InAppBid. Equality and hashing depend only on that string, and
 * the text form embeds it whole.
 */
package app.bidding;

import androidx.annotation.NonNull;

import com.smaato.sdk.iahb.InAppBid;

public final class JsonInAppBid extends InAppBid {
    public final String json;

    public JsonInAppBid(String json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any InAppBid with an equal JSON string compares equal, whatever its concrete class.
        if (o instanceof InAppBid) {
            InAppBid that = (InAppBid) o;
            return this.json.equals(that.getJson());
        }
        return false;
    }

    @NonNull
    @Override
    public String getJson() {
        return json;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= json.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("InAppBid{json=");
        builder.append(json).append("}");
        return builder.toString();
    }
}
