/*
 * Drives HomeActivity under Robolectric and checks the results through the Database and through
 * the intents the activity starts. Covered are the mode buttons, the continue, new and free setup
 * buttons, the calculator, help and about entries, and the first-run help. Most tests create the
 * Database through database(), with help marked seen, so onCreate does not open HelpActivity;
 * helpOpensByItselfUntilItWasShown skips that step. started() takes the next intent off
 * Robolectric's queue of started activities, so each check sees the intent of the click just
 * before it.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.garroto.apps.android.toolbox.protect.Database;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class HomeTest extends AppTestBase {

    /**
     * Depth-first search for the first Button whose text equals the label, used for buttons
     * reached by text rather than by id; returns null when none matches.
     */
    private static Button buttonLabelled(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonLabelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void modeButtonsChangeAndKeepTheModeAndTheTree() {
        database();
        ActivityController<HomeActivity> controller = start(HomeActivity.class);
        HomeActivity home = controller.get();
        // The fresh Database holds mode 0, so onResume checks the beginner button and the tree
        // holds beginner nodes.
        assertTrue(((RadioButton) home.findViewById(R.id.homeModeBeginnerRadioButton)).isChecked());
        assertNotNull(Database.DB.getRootNode().getNodeToKey("beginner_title_and_back"));

        // The click alone reshapes the tree: in expert mode basic_values has no children and the
        // beginner node is gone.
        home.findViewById(R.id.homeModeExpertRadioButton).performClick();
        assertEquals(HomeActivity.SetupMode.EXPERT.intValue, Database.DB.getSetupMode());
        assertTrue(Database.DB.getRootNode().getNodeToKey("basic_values").getChildren().isEmpty());
        assertNull(Database.DB.getRootNode().getNodeToKey("beginner_title_and_back"));

        // a restart reads the mode back
        controller.pause().stop().destroy();
        // restart() builds a new Database from storage, so the expert check below comes from the
        // stored mode, not from memory.
        restart();
        home = start(HomeActivity.class).get();
        assertTrue(((RadioButton) home.findViewById(R.id.homeModeExpertRadioButton)).isChecked());
        assertNotNull(Database.DB.getRootNode().getNodeToKey("basic_values"));

        home.findViewById(R.id.homeModeUserRadioButton).performClick();
        assertEquals(HomeActivity.SetupMode.USER.intValue, Database.DB.getSetupMode());
        assertNotNull(Database.DB.getRootNode().getNodeToKey("30overview"));
        assertNull(Database.DB.getRootNode().getNodeToKey("beginner_title_and_back"));
    }

    @Test
    public void continueOpensTheSetupAtTheStoredNode() {
        // The current node is stored before the activity starts; continue must leave it where it
        // is.
        database().getRootNode().setCurrentNode("swash_direction");
        HomeActivity home = start(HomeActivity.class).get();
        home.findViewById(R.id.homeSetupContinueButton).performClick();
        assertEquals(SetupActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("swash_direction", Database.DB.getRootNode().getCurrentNode().getKey());
    }

    @Test
    public void aModeChangeStartsTheNewTreeAtTheRoot() {
        Database db = database();
        // Starts in user mode at a deep node; switching to expert rebuilds the tree, so continue
        // then finds the current node at root, both in the tree and in the stored key.
        db.setSetupMode(HomeActivity.SetupMode.USER.intValue);
        db.getRootNode().setCurrentNode("zero_left");
        HomeActivity home = start(HomeActivity.class).get();
        home.findViewById(R.id.homeModeExpertRadioButton).performClick();
        home.findViewById(R.id.homeSetupContinueButton).performClick();
        assertEquals(SetupActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("root", db.getRootNode().getCurrentNode().getKey());
        assertEquals("root", db.getCurrentSetupNodeKey());
    }

    @Test
    public void newSetupResetsValuesAndDoneFlagsAndStartsAtTheRoot() {
        Database db = database();
        // Values and done flags are changed first so the new-setup click has something to reset;
        // 12 is the collective a reset restores.
        db.setCollectivePitch(7);
        db.getRootNode().getNodeToKey("edge_control").setDone(true);
        db.getRootNode().setCurrentNode("edge_control");
        HomeActivity home = start(HomeActivity.class).get();

        home.findViewById(R.id.homeSetupNewButton).performClick();
        assertEquals(SetupActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(12d, db.getCollectivePitch(), 0);
        assertFalse(db.getRootNode().getNodeToKey("edge_control").getDone());
        assertEquals("root", db.getRootNode().getCurrentNode().getKey());
        assertEquals("root", db.getCurrentSetupNodeKey());
    }

    @Test
    public void freeSetupBuildsTheFreeTreeAndNewSetupTheFullOne() {
        database();
        HomeActivity home = start(HomeActivity.class).get();
        View root = home.getWindow().getDecorView();

        // The free button is reached by its label; it forces the free flavour and rebuilds the
        // tree, which then has vertical_input1 but not virtual_input_left1.
        buttonLabelled(root, home.getString(R.string.button_setup_free)).performClick();
        assertEquals(SetupActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(Database.DB.getForceSetupFlavourFree());
        assertNotNull(Database.DB.getRootNode().getNodeToKey("vertical_input1"));
        assertNull(Database.DB.getRootNode().getNodeToKey("virtual_input_left1"));

        // New setup switches back from free, so startNewSetup rebuilds the full tree.
        home.findViewById(R.id.homeSetupNewButton).performClick();
        assertFalse(Database.DB.getForceSetupFlavourFree());
        assertNull(Database.DB.getRootNode().getNodeToKey("vertical_input1"));
        assertNotNull(Database.DB.getRootNode().getNodeToKey("virtual_input_left1"));
    }

    @Test
    public void calculatorHelpAndAboutOpenTheirScreens() {
        database();
        HomeActivity home = start(HomeActivity.class).get();
        View root = home.getWindow().getDecorView();
        buttonLabelled(root, home.getString(R.string.button_calculator)).performClick();
        assertEquals(PitchCalculatorActivity.class.getName(), started(home).getComponent().getClassName());
        buttonLabelled(root, home.getString(R.string.action_help)).performClick();
        assertEquals(HelpActivity.class.getName(), started(home).getComponent().getClassName());
        // About is an options menu entry, so the test calls onOptionsItemSelected directly with a
        // Robolectric menu item for that id.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void helpOpensByItselfUntilItWasShown() {
        ((SHTApplication) org.robolectric.RuntimeEnvironment.getApplication()).getDatabase();
        // The Database was created without database(), so help is not marked shown and onCreate
        // starts HelpActivity.
        HomeActivity first = start(HomeActivity.class).get();
        assertEquals(HelpActivity.class.getName(), started(first).getComponent().getClassName());

        Database.DB.setHelpShown(true);
        // With help marked shown, a second HomeActivity starts nothing in onCreate and started()
        // returns null.
        HomeActivity second = start(HomeActivity.class).get();
        assertNull(started(second));
    }
}
