/*
 * Reads a JSON bid response with a streaming JsonReader into an IahbResponse that holds the bid id
 * and the first complete bid. parseResponseObject walks the top-level object and opens each
 * seatbid entry. It hands each "bid" array to parseBid, which in turn hands each "ext" object to
 * parseExt. Every level skips unknown names with skipValue and drains leftover elements before
 * closing, so the reader stays aligned with the nesting. An incomplete ext or bid becomes null and
 * is passed over. A missing bidid or bid makes parseResponseObject throw IllegalStateException,
 * which parseResponse rewraps as IOException.
 */
package app.bidding;

import android.util.JsonReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;

import java.io.IOException;

public final class BidJsonParser {

    /**
     * Used only by parseBid, to report bids that lack adm or ext.
     */
    public final Logger logger;

    public BidJsonParser(Logger logger) {
        this.logger = logger;
    }

    @NonNull
    public BidResponse parseResponse(@NonNull JsonReader reader) throws IOException {
        // JsonReader throws IllegalStateException on an unexpected token type, and
        // parseResponseObject throws it for missing fields, so wrapping both gives callers a
        // single checked exception type.
        try {
            return parseResponseObject(reader);
        } catch (IllegalStateException e) {
            throw new IOException(e);
        }
    }

    // Reads the "smt" object of an ext; returns null when it is absent or incomplete.
    @Nullable
    public final Ext parseExt(@NonNull JsonReader reader) throws IOException {
        // Precondition: the reader is positioned at the ext object. The finally block closes that
        // object on every exit, including the early return from inside the smt branch.
        reader.beginObject();
        try {
            while (reader.hasNext()) {
                if ("smt".equals(reader.nextName())) {
                    reader.beginObject();
                    String adspaceId = null;
                    String adType = null;
                    Long expiresAt = null;
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        switch (name) {
                            case "adspaceid":
                                adspaceId = reader.nextString();
                                if (adspaceId == null) {
                                    throw new NullPointerException("Null adspaceid");
                                }
                                break;
                            case "adtype":
                                adType = reader.nextString();
                                if (adType == null) {
                                    throw new NullPointerException("Null adtype");
                                }
                                break;
                            case "expires":
                                expiresAt = reader.nextLong();
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    // Drains the ext keys that follow smt, so the endObject in the finally block
                    // finds the object's end and not a pending name.
                    while (reader.hasNext()) {
                        reader.nextName();
                        reader.skipValue();
                    }
                    // Example: an smt with only adspaceid and adtype gives missing " expiresAt",
                    // so the exception is caught right here and null is returned. The throw only
                    // serves as local control flow.
                    try {
                        String missing = adspaceId == null ? " adspaceid" : "";
                        if (adType == null) {
                            missing = missing + " adtype";
                        }
                        if (expiresAt == null) {
                            missing = missing + " expiresAt";
                        }
                        if (!missing.isEmpty()) {
                            throw new IllegalStateException("Missing required properties:" + missing);
                        }
                        return new IahbExt(adspaceId, adType, expiresAt);
                    } catch (IllegalStateException e) {
                        // parseBid ignores a null result and keeps any ext it already has, so an
                        // incomplete ext never erases a complete one.
                        return null;
                    }
                } else {
                    reader.skipValue();
                }
            }
            // Reached when the ext object has no "smt" key.
            return null;
        } finally {
            reader.endObject();
        }
    }

    // Returns the first bid of the array that has both "adm" and "ext".
    @Nullable
    public final Bid parseBid(@NonNull JsonReader reader) throws IOException {
        // Precondition: the reader is positioned at a bid array.
        reader.beginArray();
        try {
            Bid result;
            // Each pass reads one bid object. result stays null for an incomplete bid, so the loop
            // moves to the next element and returns null once the array runs out.
            do {
                result = null;
                if (!reader.hasNext()) {
                    return null;
                }
                reader.beginObject();
                String adm = null;
                Ext ext = null;
                while (reader.hasNext()) {
                    String next = reader.nextName();
                    switch (next) {
                        case "adm":
                            adm = reader.nextString();
                            if (adm == null) {
                                throw new NullPointerException("Null adm");
                            }
                            break;
                        case "ext":
                            Ext parsedExt = parseExt(reader);
                            if (parsedExt != null) {
                                ext = parsedExt;
                            }
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // Example: {"adm":"x"} gives missing " ext". The message "Missing required
                // properties: ext" is logged and the loop tries the next bid.
                try {
                    String missing = adm == null ? " adm" : "";
                    if (ext == null) {
                        missing = missing + " ext";
                    }
                    if (!missing.isEmpty()) {
                        throw new IllegalStateException("Missing required properties:" + missing);
                    }
                    result = new IahbBid(adm, ext);
                } catch (IllegalStateException e) {
                    if (e.getMessage() != null) {
                        logger.error(LogDomain.INAPP_BIDDING, e.getMessage());
                    } else {
                        logger.error(LogDomain.INAPP_BIDDING, "Error building IahbBid");
                    }
                }
            } while (result == null);
            // After a complete bid is found, the remaining array elements are skipped so that
            // endArray in the finally block matches.
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return result;
        } finally {
            // This also runs after the early return at an empty or exhausted array, where only the
            // closing bracket remains.
            reader.endArray();
        }
    }

    @NonNull
    public final BidResponse parseResponseObject(@NonNull JsonReader reader) throws IOException {
        // Precondition: the reader is positioned at the top-level object. A repeated "bidid" key
        // overwrites the earlier value.
        reader.beginObject();
        String bidId = null;
        Bid bid = null;
        while (reader.hasNext()) {
            String next = reader.nextName();
            switch (next) {
                case "bidid":
                    bidId = reader.nextString();
                    if (bidId == null) {
                        throw new NullPointerException("Null bidId");
                    }
                    break;
                // Each seatbid element is an object whose "bid" array goes to parseBid. The first
                // seat that yields a non-null bid wins.
                case "seatbid":
                    reader.beginArray();
                    try {
                        while (reader.hasNext()) {
                            reader.beginObject();
                            Bid parsedBid = null;
                            while (reader.hasNext()) {
                                if ("bid".equals(reader.nextName())) {
                                    parsedBid = parseBid(reader);
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            if (parsedBid != null) {
                                bid = parsedBid;
                                // This break leaves only the loop over seats. The loop below then
                                // skips the remaining seats before endArray.
                                break;
                            }
                        }
                        while (reader.hasNext()) {
                            reader.skipValue();
                        }
                    } finally {
                        reader.endArray();
                    }
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Example: {"seatbid":[]} gives missing " bidId bid", and the resulting
        // IllegalStateException reaches callers of parseResponse as an IOException.
        String missing = bidId == null ? " bidId" : "";
        if (bid == null) {
            missing = missing + " bid";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new IahbResponse(bidId, bid);
    }
}
