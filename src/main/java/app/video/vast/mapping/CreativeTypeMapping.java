/*
 * Maps each StaticResource.CreativeType ordinal to a small case number that a switch can branch
 * on.
 */
package app.video.vast.mapping;

import com.smaato.sdk.video.vast.model.StaticResource;

/**
 * Switch table for {@link StaticResource.CreativeType}, indexed by ordinal.
 */
public class CreativeTypeMapping {

    /**
     * Sized to the enum's constant count when the class loads. Slots for constants not set below
     * stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$smaato$sdk$video$vast$model$StaticResource$CreativeType = new int[StaticResource.CreativeType.values().length];

    static {
        // Each assignment is guarded on its own, so if a constant is missing from the enum at run
        // time, its NoSuchFieldError is swallowed and the remaining entries are still filled.
        try {
            $SwitchMap$com$smaato$sdk$video$vast$model$StaticResource$CreativeType[StaticResource.CreativeType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$video$vast$model$StaticResource$CreativeType[StaticResource.CreativeType.JAVASCRIPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$smaato$sdk$video$vast$model$StaticResource$CreativeType[StaticResource.CreativeType.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
