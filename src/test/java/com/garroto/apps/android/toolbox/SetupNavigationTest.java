/*
 * Robolectric tests for moving through the setup tree in SetupActivity by swipes, Up presses and
 * overview row taps. Each step is checked through the current node key held by the Database.DB
 * root node, the page shown for it and, in one place, the activity title. The tests also check
 * that a node left by a forward swipe is marked done. They check that the node reached is restored
 * for a new activity and after a restart, and that swipes past the final node stop there.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class SetupNavigationTest extends AppTestBase {

    /**
     * Reads the current node straight from the database, which the activity updates as it
     * navigates.
     */
    private static String current() {
        return Database.DB.getRootNode().getCurrentNode().getKey();
    }

    @Test
    public void swipesUpAndRowTapsWalkTheTreeAndMarkDone() {
        database();
        ActivityController<SetupActivity> controller = start(SetupActivity.class);
        SetupActivity setup = controller.get();
        assertEquals("root", current());
        assertTrue(page("root").isShown());

        // A forward swipe from root enters its first child, and the next swipe enters that child's
        // first child, in pre-order.
        swipe(setup, true);
        assertEquals("30overview", current());
        swipe(setup, true);
        assertEquals("beginner_title_and_back", current());
        SetupNode node = Database.DB.getRootNode().getNodeToKey("beginner_title_and_back");
        // The title joins header and info text. The literal also pins the numbering, 1.1. for the
        // first step of the first section.
        assertEquals(node.getHeaderText() + ": " + node.getInfoText(), setup.getTitle().toString());
        assertEquals("1.1. Before you start: Front and back", setup.getTitle().toString());
        assertTrue(page("beginner_title_and_back").isShown());
        swipe(setup, true);
        assertEquals("heli_limit_virtual", current());
        // Leaving a node with a forward swipe marks it done.
        assertTrue(node.getDone());

        swipe(setup, false);
        assertEquals("beginner_title_and_back", current());

        // Up goes to the section overview, whose first row is blue (done) and the next red
        setup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertEquals("30overview", current());
        ListView list = (ListView) page("30overview").findViewById(R.id.overviewListView);
        // A ListView creates no child rows until it is measured and laid out, so getChildAt would
        // return null without this pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(SetupNode.BLUE, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(SetupNode.RED, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // tapping a row opens that node
        list.performItemClick(list.getChildAt(3), 3, 3);
        idle();
        assertEquals("swash_direction", current());
        assertTrue(page("swash_direction").isShown());

        // Up from a section leads to the root, Up from the root leaves the setup
        setup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The first Up goes from swash_direction to its section overview, and the second goes to
        // the root.
        setup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertEquals("root", current());
        setup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void aRowTapAfterASwipeThatFoundNoPageLetsTheNextSwipeGoToTheFirstChild() {
        // In user mode, a backward swipe from root finds no page and leaves root current. After
        // open("30overview"), the next forward swipe lands on heli_limit_virtual, the first child
        // in this tree.
        database().setSetupMode(HomeActivity.SetupMode.USER.intValue);
        setup = start(SetupActivity.class).get();
        swipe(setup, false);
        assertEquals("root", current());
        open("30overview");
        swipe(setup, true);
        assertEquals("heli_limit_virtual", current());
        assertTrue(page("heli_limit_virtual").isShown());
    }

    @Test
    public void theNodeReachedIsReopenedInTheSameRunAndAfterARestart() {
        database();
        ActivityController<SetupActivity> controller = start(SetupActivity.class);
        swipe(controller.get(), true);
        swipe(controller.get(), true);
        // Destroying the activity ends the first run, and the next activity must reopen
        // beginner_title_and_back from the stored key.
        controller.pause().stop().destroy();

        SetupActivity again = start(SetupActivity.class).get();
        assertEquals("beginner_title_and_back", current());
        assertTrue(page("beginner_title_and_back").isShown());
        again.finish();

        // The same checks follow restart(), so the node reached must also come back from stored
        // state.
        restart();
        start(SetupActivity.class);
        assertEquals("beginner_title_and_back", current());
        assertTrue(page("beginner_title_and_back").isShown());
    }

    @Test
    public void pastTheLastNodeSwipesStopAndComeBack() {
        database().getRootNode().setCurrentNode("setup_done");
        SetupActivity setup = start(SetupActivity.class).get();
        // setup_done has no next node, so a forward swipe keeps it current but marks it done.
        swipe(setup, true);
        assertEquals("setup_done", Database.DB.getCurrentSetupNodeKey());
        assertTrue(Database.DB.getRootNode().getNodeToKey("setup_done").getDone());
        // A second forward swipe stays there too. A backward swipe then moves to cog_check, the
        // node before setup_done.
        swipe(setup, true);
        swipe(setup, false);
        assertEquals("cog_check", current());
        assertTrue(page("cog_check").isShown());
    }
}
