/*
 * Wraps a single data collector in an immutable holder. The constructor rejects null through
 * Objects.requireNonNull.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class DataCollectorHolder {
    @NonNull
    public final DataCollector dataCollector;

    public DataCollectorHolder(@NonNull DataCollector dataCollector) {
        this.dataCollector = Objects.requireNonNull(dataCollector);
    }
}
