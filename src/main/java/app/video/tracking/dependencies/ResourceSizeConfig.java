/*
 * Collects a size supplier, a date-format utility and two optional text strings. The supplier and
 * formatter are required and null-checked, while the two strings may be null and are stored as
 * given.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.video.utils.DateFormatUtils;

public final class ResourceSizeConfig {

    @NonNull public final SizeSupplier sizeSupplier;
    @NonNull public final DateFormatUtils dateFormatUtils;
    @Nullable public final String primaryText;
    @Nullable public final String secondaryText;

    /**
     * Because the size comes from a supplier, it is computed each time get() is called, not once
     * when the config is built.
     */
    public interface SizeSupplier extends Supplier<Size> {}

    public ResourceSizeConfig(@NonNull SizeSupplier sizeSupplier,
                              @NonNull DateFormatUtils dateFormatUtils,
                              @Nullable String primaryText, @Nullable String secondaryText) {
        this.sizeSupplier = Objects.requireNonNull(sizeSupplier);
        this.dateFormatUtils = Objects.requireNonNull(dateFormatUtils);
        // Neither text is checked, so a null here means the text is absent and readers must handle
        // it.
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
