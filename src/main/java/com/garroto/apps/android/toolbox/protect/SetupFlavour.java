package com.garroto.apps.android.toolbox.protect;

/**
 * Has two variants, matching the two VERSION_ values of FeatureStatus.
 */
public enum SetupFlavour
{
    /**
     * The standard, free version of the app.
     */
    FREE,
    /**
     * Premium, virtual main shaft version of the app.
     */
    VIRTUAL_MAIN_SHAFT
}
