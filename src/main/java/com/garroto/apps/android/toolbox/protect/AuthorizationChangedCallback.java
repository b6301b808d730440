/*
 * Declares a single no-argument callback, authorizationChanged, for notifying implementers of a
 * change.
 */
package com.garroto.apps.android.toolbox.protect;

public interface AuthorizationChangedCallback {
    void authorizationChanged();
}
