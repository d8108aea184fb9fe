/*
 * Holds the beacon URLs for each VAST event together with a set of events already fired, so
 * pending beacons can be told apart from sent ones.
 */
package app.video.tracking;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BeaconUrlMap {

    @NonNull
    public final Map<VastBeaconEvent, Collection<String>> eventUrls;
    @NonNull
    public final Set<VastBeaconEvent> firedEvents = Collections.synchronizedSet(new HashSet<>());

    public BeaconUrlMap(@NonNull Map<VastBeaconEvent, Collection<String>> beaconUrlMap) {
        // Only the top-level map is copied, so later changes to the caller's map don't show here,
        // but the URL collections are shared with the caller. A null map throws.
        eventUrls = new HashMap<>(Objects.requireNonNull(beaconUrlMap));
    }
}
