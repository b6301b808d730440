package com.garroto.apps.android.toolbox.protect;

/**
 * Tracks the progress of the feature check. The PURCHASE_ and CONSUME_ states concern the Virtual
 * Main Shaft feature, and the VERSION_ values name which version applies.
 */
public enum FeatureStatus
{
    /**
     * Current status is not known
     */
    UNKNOWN,
    /**
     * We are fiddling with the billing settings
     */
    SETUP_BILLING,
    /**
     * Waiting for the inventory request to complete
     */
    REQUESTING_INVENTORY,
    /**
     * No authorization to the Virtual Main Shaft feature
     */
    PURCHASE_VIRTUAL_MAIN_SHAFT,
    /**
     * Authorization to the Virtual Main Shaft feature was found, and needs to be consumed
     */
    CONSUME_VIRTUAL_MAIN_SHAFT,
    /**
     * Something went wrong.  Check the logs.
     */
    ERROR,
    /**
     * Standard, "free" version.
     */
    VERSION_FREE,

    /**
     * Premium, Virtual Main Shaft version
     */
    VERSION_VIRTUAL_MAIN_SHAFT
}
