/*
 * Robolectric tests for the setup tree built by SetupNodeFactory and for the rules of its nodes.
 * One test builds a tree for every setup mode and flavour and checks for unique keys, eight
 * top-level sections and which branches each combination holds. The others use the tree from
 * database() to check pre-order next and previous steps, how setCurrentNode stores keys, and how
 * done states and colours roll up from the leaves. They also check how header, info and detail
 * texts fall back, and how texts switch with the mode and a fixed-cyclic flag.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupFlavour;
import com.garroto.apps.android.toolbox.protect.SetupNode;
import com.garroto.apps.android.toolbox.protect.SetupNodeFactory;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of SetupNode and the trees that SetupNodeFactory builds. */
public class SetupTreeTest extends AppTestBase {

    /**
     * Resolves a string resource, so expected texts follow the resources instead of copies in the
     * test.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void eachModeAndFlavourBuildsATreeWithUniqueKeysAndItsOwnBranches() {
        Database db = database();
        for (HomeActivity.SetupMode mode : HomeActivity.SetupMode.values()) {
            for (SetupFlavour flavour : SetupFlavour.values()) {
                // The mode is written to the database before each build, since only the flavour is
                // passed to the factory.
                db.setSetupMode(mode.intValue);
                RootSetupNode root = SetupNodeFactory.createRootNode(flavour);
                List<String> keys = keys(root);
                String tree = mode + " " + flavour;
                // Comparing the list size with the size of its set catches any key used twice.
                assertEquals(tree, keys.size(), new HashSet<>(keys).size());
                assertEquals(tree, 8, root.getChildren().size());
                assertNotNull(tree, root.getNodeToKey(SetupNodeFactory.DEBUG_NODE_KEY));
                boolean expert = mode == HomeActivity.SetupMode.EXPERT;
                boolean beginner = mode == HomeActivity.SetupMode.BEGINNER;
                boolean virtual = flavour == SetupFlavour.VIRTUAL_MAIN_SHAFT;
                assertEquals(tree, expert, root.getChild(0).getKey().equals("basic_values"));
                assertEquals(tree, expert, root.getChild(5).getKey().equals("tracking_adjust_linkage"));
                assertEquals(tree, virtual, keys.contains("virtual_input_left1"));
                assertEquals(tree, virtual, keys.contains("cyclic_zero_input"));
                // Vertical-input branches by combination: virtual non-expert has
                // heli_limit_virtual, non-virtual non-expert has vertical_input1, non-virtual
                // expert has vertical_input12, and virtual expert has none of the three.
                assertEquals(tree, virtual && !expert, keys.contains("heli_limit_virtual"));
                assertEquals(tree, !virtual && !expert, keys.contains("vertical_input1"));
                assertEquals(tree, !virtual && expert, keys.contains("vertical_input12"));
                assertEquals(tree, beginner, keys.contains("beginner_gauge"));
                if (beginner) {
                    // In beginner trees, beginner_red_circle sits under 50overview for the virtual
                    // flavour and under 60overview otherwise.
                    String parent = virtual ? "50overview" : "60overview";
                    assertSame(tree, root.getNodeToKey(parent), sweetParent(root, "beginner_red_circle"));
                }
            }
        }
    }

    /**
     * Finds a node's parent by making that node current and asking the root, so it moves the
     * root's current node as a side effect.
     */
    private static SetupNode sweetParent(RootSetupNode root, String key) {
        root.setCurrentNode(key);
        return root.getNodeToKey(root.getParentNodeKeyOfCurrentNode());
    }

    @Test
    public void nextAndPreviousWalkPreOrderAndStopAtTheEnds() {
        RootSetupNode root = database().getRootNode();
        assertEquals("root", root.getCurrentNode().getKey());
        // A fresh tree starts at root, which has no previous node.
        assertNull(root.previousNode());
        root.setCurrentNode("root");
        // nextNode and previousNode both move the current node, so each call continues from where
        // the last one left off.
        assertEquals("30overview", root.nextNode().getKey());
        assertEquals("beginner_title_and_back", root.nextNode().getKey());
        // backwards, the parent comes right after its first child
        assertEquals("30overview", root.previousNode().getKey());
        assertEquals("root", root.previousNode().getKey());

        // beginner_hints is followed directly by 40overview, so a section's overview comes after
        // the last node of the section before it.
        root.setCurrentNode("beginner_hints");
        assertEquals("40overview", root.nextNode().getKey());
        root.setCurrentNode("setup_done");
        // setup_done is the final node, so next returns null there.
        assertNull(root.nextNode());
    }

    @Test
    public void setCurrentNodeStoresOnlyKeysOfTheTree() {
        RootSetupNode root = database().getRootNode();
        // setCurrentNode returns true for a key in the tree and writes it to the database. For an
        // unknown key it returns false and the stored key stays unchanged.
        assertTrue(root.setCurrentNode("zero_right"));
        assertEquals("zero_right", Database.DB.getCurrentSetupNodeKey());
        assertEquals("60overview", root.getParentNodeKeyOfCurrentNode());
        assertFalse(root.setCurrentNode("no_such_node"));
        assertEquals("zero_right", Database.DB.getCurrentSetupNodeKey());
        root.setCurrentNode("root");
        assertNull(root.getParentNodeKeyOfCurrentNode());
    }

    @Test
    public void doneStatesAndColoursAddUpFromTheLeaves() {
        RootSetupNode root = database().getRootNode();
        SetupNode section = root.getNodeToKey("40overview");
        // setDone(true) on a section whose children are not done returns false and leaves the
        // section red.
        assertFalse(section.setDone(true));
        assertEquals(SetupNode.RED, section.getColor());
        // One done child turns blue, but the section stays red until every child is done.
        section.getChild(0).setDone(true);
        assertEquals(SetupNode.BLUE, section.getChild(0).getColor());
        assertEquals(SetupNode.RED, section.getColor());
        for (SetupNode child : section.getChildren()) child.setDone(true);
        assertTrue(section.getDone());
        assertEquals(SetupNode.BLUE, section.getColor());
        // the done state is stored with the leaf
        assertTrue(restart().getRootNode().getNodeToKey("40overview").getDone());
        // setDoneForAll(false) clears leaves across the tree, remove_blades included.
        Database.DB.getRootNode().setDoneForAll(false);
        assertFalse(Database.DB.getRootNode().getNodeToKey("remove_blades").getDone());
    }

    @Test
    public void headerInfoAndDetailTextsFallBack() {
        Database db = database();
        RootSetupNode root = db.getRootNode();
        // Header texts carry a numbering prefix, which is 2.3. for prepare_gauge.
        assertEquals("2.3. " + text(R.string.prepare_gauge_header), root.getNodeToKey("prepare_gauge").getHeaderText());
        // no detail text: the info; no info either: the header
        assertEquals(text(R.string.mount_soko_kit_info), root.getNodeToKey("40overview").getDetailText(0).toString());
        // For the root, the fallback gives the setup header preceded by a single space.
        assertEquals(" " + text(R.string.setup_header), root.getInfoText().toString());

        db.setSetupMode(HomeActivity.SetupMode.EXPERT.intValue);
        SetupNode zero = db.getRootNode().getNodeToKey("zero_left");
        assertEquals(text(R.string.zero_back_info), zero.getDetailText(2).toString());
        assertEquals(text(R.string.zero_back_info), zero.getDetailText(5).toString());
        // overwriting replaces a text in its place; the later ones keep theirs
        assertTrue(zero.setDetailTextId(0, R.string.zero_right_info, true));
        assertEquals(text(R.string.zero_right_info), zero.getDetailText(0).toString());
        assertEquals(text(R.string.zero_back_info), zero.getDetailText(2).toString());
    }

    @Test
    public void textsPickTheModeAndFixedCyclicVariants() {
        Database db = database();
        int detail = R.string.cyclic_pos_neg_setup_detail;
        assertEquals(text(R.string.root_virtual_main_shaft_setup_beginner), db.getRootNode().getDetailText(0).toString());
        // getText maps a base id to a variant by mode and fixed-cyclic flag. Beginner unfixed
        // gives the base text and beginner fixed gives the _fixed text. Expert gives the
        // _expert_fixed text or the _expert text.
        assertEquals(text(detail), SetupNode.getText(detail).toString());
        db.setCyclicFixed(true);
        assertEquals(text(R.string.cyclic_pos_neg_setup_detail_fixed), SetupNode.getText(detail).toString());
        db.setSetupMode(HomeActivity.SetupMode.EXPERT.intValue);
        db.setCyclicFixed(true);
        assertEquals(text(R.string.cyclic_pos_neg_setup_detail_expert_fixed), SetupNode.getText(detail).toString());
        db.setCyclicFixed(false);
        assertEquals(text(R.string.cyclic_pos_neg_setup_detail_expert), SetupNode.getText(detail).toString());
        // In expert mode, the root detail drops the beginner variant.
        assertEquals(text(R.string.root_virtual_main_shaft_setup), db.getRootNode().getDetailText(0).toString());
    }
}
