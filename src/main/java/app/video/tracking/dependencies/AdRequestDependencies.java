/*
 * Bundles the data collector, the request-info provider and the SDK configuration into one
 * immutable object that can be passed as a unit.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.RequestInfoProvider;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class AdRequestDependencies {

    @NonNull public final DataCollector dataCollector;
    @NonNull public final RequestInfoProvider requestInfoProvider;
    @NonNull public final SdkConfiguration sdkConfiguration;

    /**
     * Each argument is null-checked, so a missing dependency fails here with an exception instead
     * of at first use.
     */
    public AdRequestDependencies(@NonNull DataCollector dataCollector,
                          @NonNull RequestInfoProvider requestInfoProvider,
                          @NonNull SdkConfiguration sdkConfiguration) {
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.requestInfoProvider = Objects.requireNonNull(requestInfoProvider);
        this.sdkConfiguration = Objects.requireNonNull(sdkConfiguration);
    }
}
