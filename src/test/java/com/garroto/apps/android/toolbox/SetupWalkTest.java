package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SetupWalkTest extends AppTestBase {

    private static void collect(SetupNode node, List<String> keys) {
        keys.add(node.getKey());
        for (SetupNode child : node.getChildren()) collect(child, keys);
    }

    @Test
    public void everyNodeOfEveryTreeOpens() {
        Database db = database();
        for (boolean free : new boolean[] {false, true}) {
            for (HomeActivity.SetupMode mode : HomeActivity.SetupMode.values()) {
                db.setForceSetupFlavourFree(free);
                db.setSetupMode(mode.intValue);
                db.initializeRootNode();
                SetupActivity activity = start(SetupActivity.class).get();
                List<String> keys = new ArrayList<>();
                collect(db.getRootNode(), keys);
                for (String key : keys) {
                    activity.onOverviewFragmentInteraction(key);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    View view = db.getRootNode().getNodeToKey(key).getFragment().getView();
                    assertNotNull(mode + " " + free + " " + key, view);
                    assertTrue(view.isShown());
                }
            }
        }
    }
}
