/*
 * Robolectric smoke test that opens every node of every setup tree and checks that each node's
 * page is created and shown. A tree is built for each setup mode, with and without the free
 * flavour forced. For each combination, initializeRootNode rebuilds the tree before a new
 * SetupActivity starts. After each request, two simulated seconds on the main looper let any
 * delayed calculation finish before the page is looked up.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garroto.apps.android.toolbox.protect.Database;

import java.time.Duration;

import org.junit.Test;

public class SetupWalkTest extends AppTestBase {

    @Test
    public void everyNodeOfEveryTreeOpens() {
        Database db = database();
        for (boolean free : new boolean[] {false, true}) {
            for (HomeActivity.SetupMode mode : HomeActivity.SetupMode.values()) {
                db.setForceSetupFlavourFree(free);
                db.setSetupMode(mode.intValue);
                db.initializeRootNode();
                SetupActivity activity = start(SetupActivity.class).get();
                for (String key : keys(db.getRootNode())) {
                    activity.onOverviewFragmentInteraction(key);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    View view = page(key);
                    assertNotNull(mode + " " + free + " " + key, view);
                    assertTrue(view.isShown());
                }
            }
        }
    }
}
