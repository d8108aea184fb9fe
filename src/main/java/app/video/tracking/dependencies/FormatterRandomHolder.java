/*
 * Pairs a date-format utility with a random-number utility in one immutable holder. The
 * constructor null-checks both, so neither field is ever null after construction.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.utils.RandomUtils;

public final class FormatterRandomHolder {

    @NonNull
    public final DateFormatUtils dateFormatUtils;
    @NonNull
    public final RandomUtils randomUtils;

    public FormatterRandomHolder(@NonNull DateFormatUtils dateFormatUtils,
                                 @NonNull RandomUtils randomUtils) {
        this.dateFormatUtils = Objects.requireNonNull(dateFormatUtils);
        this.randomUtils = Objects.requireNonNull(randomUtils);
    }
}
