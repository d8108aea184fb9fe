/*
 * Keeps one Float-to-Integer function, null-checked at construction.
 */
package app.video.tracking.dependencies;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Function;

public final class DensityFunctionHolder {

    @NonNull
    public final FloatToIntFunction densityFunction;

    /**
     * This is a named Function<Float,Integer> subtype, so the field accepts only lambdas or
     * objects typed as this interface.
     */
    public interface FloatToIntFunction extends Function<Float,Integer> {}

    public DensityFunctionHolder(@NonNull FloatToIntFunction densityFunction) {
        this.densityFunction = Objects.requireNonNull(densityFunction);
    }
}
