package com.garroto.apps.android.toolbox.protect;

/**
 * Status of the license verification
 */
public enum LicenseStatus
{
    /**
     * Current status is not known
     */
    UNKNOWN,
    /**
     * We are waiting for the license server to get back to us.
     */
    REQUESTING,
    /**
     * Something went wrong.  Check the logs.
     */
    ERROR,
    /**
     * The user has a valid license for this app
     */
    LICENSE_OK,
    /**
     * Invalid license. Also consider printing the reason.
     */
    INVALID_LICENSE
}
