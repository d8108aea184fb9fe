/*
 * Groups VAST tracking events by playback percentage and records which ones are completed.
 * distributeTrackings converts each tracking's offset against the duration and files the tracking
 * in a sparse array keyed by that percentage. An instance wraps such an array, and isUntracked
 * checks a tracking against the completed set.
 */
package app.video.tracking;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.utils.VastVideoPlayerTimeConverterUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TrackingScheduler {

    @NonNull
    public final SparseArray<Set<Tracking>> trackingsByOffset;
    @NonNull
    public final Set<Tracking> completedTrackings = Collections.synchronizedSet(new HashSet<>());

    public TrackingScheduler(@NonNull SparseArray<Set<Tracking>> trackingsByOffset) {
        // The array is kept by reference, not copied, so trackings later added to it, for example
        // by distributeTrackings, are visible here.
        this.trackingsByOffset = trackingsByOffset;
    }

    public static void distributeTrackings(long duration, Logger logger, SparseArray<Set<Tracking>> differentOffsetTrackings, List<Tracking> trackings) {

        for (Tracking tracking : trackings) {
            int trackingPercentOffset = VastVideoPlayerTimeConverterUtils.convertOffsetStringToPercentage(tracking.offset, duration, logger);
            // A negative percentage marks an offset that could not be converted, and such a
            // tracking is skipped.
            if (trackingPercentOffset < 0) {
                continue;
            }

            // Each bucket is a set, so equal trackings at the same percentage collapse into one
            // entry.
            Set<Tracking> offsetTrackings = differentOffsetTrackings.get(trackingPercentOffset);

            if (offsetTrackings != null) {
                offsetTrackings.add(tracking);
            } else {
                Set<Tracking> newTrackings = new HashSet<>();
                newTrackings.add(tracking);
                // append is tuned for keys that arrive in increasing order, but it still places an
                // out-of-order key correctly.
                differentOffsetTrackings.append(trackingPercentOffset, newTrackings);
            }
        }
    }

    public boolean isUntracked(Tracking tracking) {
        // Returns true until the tracking appears in completedTrackings. Matching uses Tracking's
        // equals and hashCode.
        return !completedTrackings.contains(tracking);
    }
}
