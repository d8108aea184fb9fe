/*
 * Sizes a VAST companion ad to fit the device screen and hands the resulting resource to a view.
 * prepare computes a pixel size from the scenario's declared width and height, asks the converter
 * for a loadable string at that size, and then either loads the string into the view and sizes it,
 * or reports a loading error through the callback. The scenario and converter are fixed at
 * construction and read again on each prepare call.
 */
package app.video.companion;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.video.vast.model.VastCompanionScenario;
import com.smaato.sdk.video.vast.model.VastScenarioResourceData;
import com.smaato.sdk.video.vast.utils.VastScenarioResourceDataConverter;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresentationManager;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class CompanionElementPresenter implements VastElementPresentationManager {

    @NonNull public final VastCompanionScenario companionScenario;
    @NonNull public final VastScenarioResourceDataConverter resourceDataConverter;


    /**
     * All three arguments are null-checked, so a null one throws here rather than later inside
     * prepare.
     */
    public CompanionElementPresenter(@NonNull Logger logger, @NonNull VastCompanionScenario companionScenario, @NonNull VastScenarioResourceDataConverter resourceDataConverter) {
        final Logger logger1 = Objects.requireNonNull(logger);
        this.companionScenario = Objects.requireNonNull(companionScenario);
        this.resourceDataConverter = Objects.requireNonNull(resourceDataConverter);
    }

    @Override
    public void prepare(@NonNull final VastElementView view, @NonNull final com.smaato.sdk.core.util.fi.Consumer<VastElementException> onError) {
        // The size is worked out first because the converter receives the target width and height
        // when it builds the resource string.
        Size targetSize = getTargetSize(companionScenario);

        VastScenarioResourceData resourceData = companionScenario.resourceData;
        String data = resourceDataConverter.getUriFromResources(resourceData, targetSize.width, targetSize.height);
        // An empty result means the resource could not be converted. In that case the view is
        // neither loaded nor resized, and only onError runs, with the resource data in its
        // message.
        if (!TextUtils.isEmpty(data)) {
            view.load(data);
            view.setSize(targetSize.width, targetSize.height);
        } else {
            onError.accept(new VastElementLoadingException(
                    String.format("Error while preparing Companion. Unable to convert Companion resource: %s", resourceData)));
        }
    }

    /**
     * Reads the system display metrics and turns the declared companion size into pixels. Any side
     * that comes out zero or negative is replaced by the full screen dimension, and the result is
     * then shrunk to fit while keeping its aspect ratio.
     */
    private Size getTargetSize(@NonNull VastCompanionScenario companion) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;

        final float density = displayMetrics.density;
        float companionWidth2 = companion.width;
        float companionHeight2 = companion.height;
        companionWidth2 = UIUtils.getNormalizedSize(companionWidth2);
        companionHeight2 = UIUtils.getNormalizedSize(companionHeight2);
        companionWidth2 = UIUtils.dpToPx(companionWidth2, density);
        companionHeight2 = UIUtils.dpToPx(companionHeight2, density);

        // A non-positive side means no usable size was given, so the companion falls back to
        // filling the screen along that axis.
        float companionWidth = companionWidth2 > 0 ? companionWidth2 : screenWidth;
        float companionHeight = companionHeight2 > 0 ? companionHeight2 : screenHeight;

        // Companion banner should scale properly and depend on screen size.
        // If companion width is bigger than screen width we should resize both we height saving aspect ratio
        if (companionWidth > screenWidth) {
            // For example, a 1320x880 px companion on a 1080-wide screen becomes 1080 wide and
            // 880/1320*1080 = 720 high.
            float aspectRatio = companionHeight/companionWidth;
            companionWidth = ((float) screenWidth);
            companionHeight = aspectRatio*companionWidth;
        }

        // When companion height is bigger than screen height we should resize both with width saving aspect ratio again
        if (companionHeight > screenHeight) {
            // This runs after the width clamp, so a size already narrowed can still shrink
            // further. For example, 1080x2400 on a 1920-high screen has ratio 0.45 and becomes
            // 864x1920.
            float aspectRatio = companionWidth/companionHeight;
            companionHeight = ((float) screenHeight);
            companionWidth = aspectRatio*companionHeight;
        }
        // The int casts truncate, so fractional pixels are dropped.
        return new Size((int)companionWidth, (int)companionHeight);
    }
}
