/*
 * Turns a bid JSON string into an AdMarkup and adapts results and errors to consumer callbacks.
 * parseResponse feeds the string through BidJsonParser and maps every IOException, including the
 * parser's rewrapped missing-field errors, to an INVALID_JSON InAppBiddingException. toAdMarkup
 * then copies the parsed bid's fields into an AdMarkup, while the static helpers and logError fit
 * callback signatures.
 */
package app.bidding;

import android.util.JsonReader;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.api.ExpirationTimestampFactory;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.ub.UbId;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.InAppBiddingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class BidProcessor {

    @NonNull
    public final UbCache ubCache;
    @NonNull
    public final ExpirationTimestampFactory expirationFactory;
    @NonNull
    public final Logger logger;
    @NonNull
    public final BidJsonParser parser;

    public BidProcessor(@NonNull UbCache ubCache,
                 @NonNull BidJsonParser parser,
                 @NonNull ExpirationTimestampFactory expirationFactory,
                 @NonNull Logger logger) {
        this.ubCache = ubCache;
        this.parser = parser;
        this.expirationFactory = expirationFactory;
        this.logger = logger;
    }

    public static void consumeId(Consumer<String> consumer, UbId id) throws Throwable {
        consumer.accept(id.toString());
    }

    /**
     * Any other throwable is wrapped as INTERNAL_ERROR, so the consumer always receives an
     * InAppBiddingException.
     */
    public static void consumeError(Consumer<InAppBiddingException> consumer, Throwable e) throws Throwable {
        if (e instanceof InAppBiddingException) {
            consumer.accept((InAppBiddingException) e);
        } else {
            consumer.accept(new InAppBiddingException(InAppBiddingException.InApBiddingError.INTERNAL_ERROR, e));
        }
    }

    public BidResponse parseResponse(String json) throws Exception {
        // getBytes and InputStreamReader both use the platform default charset, so encoding and
        // decoding match. The try-with-resources closes the reader on every path.
        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(json.getBytes()))) {
            BidResponse response = parser.parseResponse(new JsonReader(reader));
            if (response == null) {
                throw new InAppBiddingException(InAppBiddingException.InApBiddingError.INVALID_JSON);
            }
            return response;
        } catch (IOException e) {
            throw new InAppBiddingException(InAppBiddingException.InApBiddingError.INVALID_JSON, e);
        }
    }

    public AdMarkup toAdMarkup(BidResponse response) throws Throwable {
        Bid bid = response.getBid();
        // Mapping: adm goes to markup, smt.adtype to adFormat, smt.expires through the timestamp
        // factory to expiresAt, bidid to sessionId and smt.adspaceid to adSpaceId.
        return AdMarkup.builder()
                .markup(bid.getAdm())
                .adFormat(bid.getExt().getAdType())
                .expiresAt(expirationFactory.createExpirationTimestampFor(bid.getExt().getExpiresAt(), null))
                .sessionId(response.getBidId())
                .adSpaceId(bid.getExt().getAdspaceId())
                .build();
    }

    public void logError(Throwable exception) throws Throwable {
        // An exception without a message is logged with fixed text instead.
        if (exception.getMessage() != null) {
            logger.error(LogDomain.INAPP_BIDDING, exception.getMessage());
        } else {
            logger.error(LogDomain.INAPP_BIDDING, "Error saving bid");
        }
    }
}
