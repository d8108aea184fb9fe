/*
 * Carries a date-format utility plus an optional VAST scenario and universal ad ID. Only the
 * formatter is required: a null formatter throws, but a null scenario or ID is kept as is, so
 * readers must check both.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.VastScenario;

public final class ScenarioTrackingInfo {

    @NonNull
    public final DateFormatUtils dateFormatUtils;
    @Nullable
    public final VastScenario scenario;
    @Nullable
    public final UniversalAdId adId;

    public ScenarioTrackingInfo(@NonNull DateFormatUtils dateFormatUtils,
                                @Nullable VastScenario scenario,
                                @Nullable UniversalAdId adId) {
        this.dateFormatUtils = Objects.requireNonNull(dateFormatUtils);
        this.scenario = scenario;
        this.adId = adId;
    }
}
