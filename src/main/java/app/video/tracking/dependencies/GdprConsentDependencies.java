/*
 * Groups a GDPR data source, a data collector and a supplier of a consent flag for code that needs
 * all three. The constructor null-checks all three arguments.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.gdpr.SomaGdprDataSource;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Supplier;

public final class GdprConsentDependencies {

    @NonNull public final SomaGdprDataSource gdprDataSource;
    @NonNull public final DataCollector dataCollector;
    /**
     * The supplier is stored, not called, so the consent value is read again on each get() rather
     * than fixed at construction.
     */
    @NonNull public final BooleanSupplier consentSupplier;

    public GdprConsentDependencies(@NonNull SomaGdprDataSource gdprDataSource,
                                   @NonNull DataCollector dataCollector,
                                   @NonNull BooleanSupplier consentSupplier) {

        this.gdprDataSource = Objects.requireNonNull(gdprDataSource);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.consentSupplier = Objects.requireNonNull(consentSupplier);
    }

    /**
     * get() returns a boxed Boolean, so a caller that unboxes the result needs it to be non-null.
     */
    public interface BooleanSupplier extends Supplier<Boolean> {}
}
