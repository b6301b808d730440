/*
 * Builds the tree of steps for the guided setup. The root has eight sections in a fixed order, and
 * each section is either an overview node with child steps or, in some expert cases, a single step
 * node. Every builder reads Database.DB.getSetupMode() while it runs and branches on expert mode,
 * on beginner mode, or on any mode whose value is below expert's. Most builders also branch on the
 * SetupFlavour passed down from createRootNode. Each node gets text, image and listener entries by
 * slot index, a read-only flag and the fragment that shows it. Writable nodes store input in
 * Database, while read-only nodes show Database values and drop writes.
 */
package com.garroto.apps.android.toolbox.protect;

import com.garroto.apps.android.toolbox.AngleFragment;
import com.garroto.apps.android.toolbox.BasicValuesFragment;
import com.garroto.apps.android.toolbox.BeginnerGaugeFragment;
import com.garroto.apps.android.toolbox.CyclicPitchFragment;
import com.garroto.apps.android.toolbox.CyclicSetupFragment;
import com.garroto.apps.android.toolbox.EdgeControlFragment;
import com.garroto.apps.android.toolbox.HomeActivity;
import com.garroto.apps.android.toolbox.LimitationFragment;
import com.garroto.apps.android.toolbox.R;
import com.garroto.apps.android.toolbox.RootSetupNode;
import com.garroto.apps.android.toolbox.SetupNodeOverviewFragment;
import com.garroto.apps.android.toolbox.SwashDirectionFragment;
import com.garroto.apps.android.toolbox.SwashOrientationFragment;
import com.garroto.apps.android.toolbox.SwashTypeFragment;
import com.garroto.apps.android.toolbox.TextPicFragment;

/**
 * Holds only static builders and two string constants, with no other fields, so each
 * createRootNode call builds a new tree from whatever the setup mode in Database is at that
 * moment.
 */
public class SetupNodeFactory {
	/**
	 * Key of the root node; the root's overview fragment is created from it through
	 * root_node.getKey().
	 */
	public static final String ROOT_SETUP_NODE_KEY = "root";
	/**
	 * Equals the key of the zero_left node that create_60 builds in both its expert and its other
	 * branch, so it names a node that exists under 60overview in every tree this class builds.
	 */
	public static final String DEBUG_NODE_KEY = "zero_left";

	/**
	 * Create tree of setup nodes. Subnodes are init too.
	 *
	 * @return root_node of the tree
	 */
	public static RootSetupNode createRootNode(SetupFlavour setupFlavour) {
		// Runs before the root or any other SetupNode of the new tree is constructed; keep it
		// first so its effect comes ahead of every node created below.
		SetupNode.emptyKeyList();
		RootSetupNode root_node = new RootSetupNode(ROOT_SETUP_NODE_KEY);

		// Detail slot 0 of the root depends only on the flavour: VIRTUAL_MAIN_SHAFT picks the
		// virtual shaft text, and every other flavour value, FREE included, falls to the else
		// branch.
		root_node.setHeaderTextId(R.string.setup_header);
		if (setupFlavour == SetupFlavour.VIRTUAL_MAIN_SHAFT) {
			root_node.setDetailTextId(0, R.string.root_virtual_main_shaft_setup);
		} else {
			root_node.setDetailTextId(0, R.string.root_free_setup);
		}

		// Sections are appended in this fixed order, 30 through 90 and then done, so the root
		// always ends with eight children; each builder reads the setup mode on its own, so the
		// mode stored at call time shapes every section.
		SetupNode child_node = create_30(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_40(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_50(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_60(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_70(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_80(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_90(setupFlavour);
		root_node.addChild(child_node);

		child_node = create_done(setupFlavour);
		root_node.addChild(child_node);

		// The overview fragment gets only the key, not the node, and is attached after all
		// children have been added.
		root_node.setFragment(SetupNodeOverviewFragment.newInstance(root_node.getKey()));

		// Called last, after all eight children and the fragment are in place, so it runs over the
		// finished tree just before the root is returned.
		root_node.initializeSectionCode();
		return root_node;
	}

	/**
	 * Closing leaf after all sections: a text-and-picture step with no listener, image or
	 * children, built the same way in every mode and flavour.
	 */
	private static SetupNode create_done(SetupFlavour setupFlavour) {
		SetupNode done_node = new SetupNode("setup_done");

		done_node.setTextsPrefixId(R.string.setup_done);
		done_node.setFragment(TextPicFragment.newInstance(done_node));
		return done_node;
	}

	/**
	 * Builds the basic values section. In expert mode it is a single BasicValuesFragment leaf with
	 * no children. Otherwise it is an overview whose step count depends on mode and flavour:
	 * beginner with VIRTUAL_MAIN_SHAFT gives ten children, and a non-beginner, non-expert FREE
	 * setup gives six (edge control, swash direction, orientation, type, collective and cyclic
	 * pitch).
	 */
	private static SetupNode create_30(SetupFlavour setupFlavour) {
		SetupNode section_node;
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// just one node in expert mode
			section_node = new SetupNode("basic_values");
			section_node.setTextsPrefixId(R.string.basic_values);
			section_node.setFragment(BasicValuesFragment.newInstance(section_node));
		} else {
			section_node = new SetupNode("30overview");
			// Both branches use the same text prefix, so the section keeps its title while its key
			// switches between basic_values and 30overview.
			section_node.setTextsPrefixId(R.string.basic_values);
			SetupNode child_node;

			// The beginner intro step, when present, is always the first child of the section.
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				child_node = new SetupNode("beginner_title_and_back");
				child_node.setTextsPrefixId(R.string.beginner_title_and_back);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}

			// The limitation step exists only for the virtual shaft flavour and comes right after
			// the beginner intro when that intro is present.
			if (setupFlavour == SetupFlavour.VIRTUAL_MAIN_SHAFT) {
				child_node = new SetupNode("heli_limit_virtual");
				child_node.setTextsPrefixId(R.string.heli_limit_virtual);
				child_node.setFragment(LimitationFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}

			// From here, the four configuration steps call setReadOnly(false) and each gets its
			// own dedicated fragment instead of TextPicFragment.
			child_node = new SetupNode("edge_control");
			child_node.setTextsPrefixId(R.string.edge_control);
			child_node.setReadOnly(false);
			child_node.setFragment(EdgeControlFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("swash_direction");
			child_node.setTextsPrefixId(R.string.swash_direction);
			child_node.setReadOnly(false);
			child_node.setFragment(SwashDirectionFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// In beginner mode the swash picture step sits between swash_direction and
			// swash_orientation; other modes skip straight to orientation.
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				child_node = new SetupNode("beginner_swash_pic");
				child_node.setTextsPrefixId(R.string.beginner_swash_pic);
				child_node.setImage(0, R.drawable.swash_plate_neutral, true);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}

			child_node = new SetupNode("swash_orientation");
			child_node.setTextsPrefixId(R.string.swash_orientation_input);
			child_node.setReadOnly(false);
			child_node.setFragment(SwashOrientationFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("swash_type");
			child_node.setTextsPrefixId(R.string.swash_type_input);
			child_node.setImage(0, R.drawable.swash_plate_type, true);
			child_node.setReadOnly(false);
			child_node.setFragment(SwashTypeFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("collective_pitch");
			child_node.setTextsPrefixId(R.string.collective_pitch_input);
			// Slot 0 is tied to the stored collective pitch: getValue reads it and setValue writes
			// it back. setOnlyPositiveValues(true) flags this input as positive-only.
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCollectivePitch();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setCollectivePitch(newValue);
				}
			});
			child_node.setReadOnly(false);
			child_node.setOnlyPositiveValues(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Same read and write pattern as collective_pitch, but on the cyclic pitch value and
			// shown by CyclicPitchFragment.
			child_node = new SetupNode("cyclic_pitch");
			child_node.setTextsPrefixId(R.string.cyclic_pitch_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCyclicPitch();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setCyclicPitch(newValue);
				}
			});
			child_node.setReadOnly(false);
			child_node.setOnlyPositiveValues(true);
			child_node.setFragment(CyclicPitchFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Beginner hints, when present, are always the last child of the section.
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				child_node = new SetupNode("beginner_hints");
				child_node.setTextsPrefixId(R.string.beginner_hints);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}
			// The overview fragment is attached only after the last child; the expert branch has
			// no overview because that section is a leaf.
			section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));
		}
		return section_node;
	}

	/**
	 * Builds the kit mounting section. Expert mode returns one install_kit leaf with a single
	 * image. Other modes return 40overview with four fixed steps, preceded by four preparation
	 * steps in beginner mode, for eight children in that case.
	 */
	private static SetupNode create_40(SetupFlavour setupFlavour) {
		SetupNode section_node;
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			section_node = new SetupNode("install_kit");
			section_node.setTextsPrefixId(R.string.install_kit);
			// Uses the same key and text prefix as the install_kit child of the other branch, but
			// with the image and four-argument setImage form of the rotate_grip step.
			section_node.setImage(0, R.drawable.kit_no_head_stopper_ball_rest, false, true);
			section_node.setFragment(TextPicFragment.newInstance(section_node));
		} else {
			section_node = new SetupNode("40overview");
			// The overview's text prefix differs from the expert leaf's, so the section title
			// changes with the mode.
			section_node.setTextsPrefixId(R.string.mount_soko_kit);
			SetupNode child_node;

			// These four preparation steps are added only in beginner mode, ahead of the steps
			// every non-expert mode gets.
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				child_node = new SetupNode("remove_blades");
				child_node.setTextsPrefixId(R.string.remove_blades);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);

				child_node = new SetupNode("determine_helical");
				child_node.setTextsPrefixId(R.string.determine_helical);
				child_node.setImage(0, R.drawable.determine_holes, true, true);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);

				child_node = new SetupNode("prepare_gauge");
				child_node.setTextsPrefixId(R.string.prepare_gauge);
				// Uses image slots 0 and 1 with the two-argument setImage form; the build_kit step
				// below fills the same two slots.
				child_node.setImage(0, R.drawable.soko_gauge_upside_down);
				child_node.setImage(1, R.drawable.soko_gauge_bottom_detail);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);

				child_node = new SetupNode("build_kit");
				child_node.setTextsPrefixId(R.string.build_kit);
				child_node.setImage(0, R.drawable.soko_gauge_upside_down_helical);
				child_node.setImage(1, R.drawable.soko_gauge_mount_detail);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}

			// The four steps from here on are added in every non-expert mode, so a non-beginner,
			// non-expert setup starts with install_kit.
			child_node = new SetupNode("install_kit");
			child_node.setTextsPrefixId(R.string.install_kit);
			child_node.setImage(0, R.drawable.kit_as_blade_helical_orientation);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("align_gauge");
			child_node.setTextsPrefixId(R.string.align_gauge);
			child_node.setImage(0, R.drawable.kit_as_blade_gauge_orientation);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("open_swash_linkage");
			child_node.setTextsPrefixId(R.string.open_swash_linkage);
			child_node.setImage(0, R.drawable.kit_no_head_stopper_ball, false, true);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("rotate_grip");
			child_node.setTextsPrefixId(R.string.rotate_grip);
			child_node.setImage(0, R.drawable.kit_no_head_stopper_ball_rest, false, true);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));
		}
		return section_node;
	}

	/**
	 * Builds the main shaft section, always as an overview. The title follows the flavour, any
	 * mode below expert starts with stable_surface, the overload for the flavour fills in the
	 * middle, and close_swash_linkage always comes last. For example, FREE in beginner mode gives
	 * nine children: stable_surface, beginner_gauge, five shaft steps, the final check and
	 * close_swash_linkage.
	 */
	private static SetupNode create_50(SetupFlavour setupFlavour) {
		SetupNode section_node;

		section_node = new SetupNode("50overview");
		if (setupFlavour == SetupFlavour.VIRTUAL_MAIN_SHAFT) {
			section_node.setTextsPrefixId(R.string.virtual_shaft);
		} else {
			section_node.setTextsPrefixId(R.string.vertical_shaft);
		}

		SetupNode child_node;

		// A strict less-than test, so every mode whose int value is below expert's gets this step,
		// not only beginner.
		if (Database.DB.getSetupMode() < HomeActivity.SetupMode.EXPERT.intValue) {
			child_node = new SetupNode("stable_surface");
			child_node.setTextsPrefixId(R.string.stable_surface);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		if (setupFlavour == SetupFlavour.VIRTUAL_MAIN_SHAFT) {
			// Resolves by argument type to the private create_50(SetupNode) overload; this is not
			// a recursive call to the method it sits in.
			create_50(section_node);
		} else {
			create_50_free(section_node);
		}

		child_node = new SetupNode("close_swash_linkage");
		child_node.setTextsPrefixId(R.string.close_swash_linkage);
		// Slots 0 and 1 take the images of section 40's rotate_grip and open_swash_linkage steps,
		// in that order.
		child_node.setImage(0, R.drawable.kit_no_head_stopper_ball_rest, false, true);
		child_node.setImage(1, R.drawable.kit_no_head_stopper_ball, false, true);
		child_node.setFragment(TextPicFragment.newInstance(child_node));
		section_node.addChild(child_node);

		section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));
		return section_node;
	}

	/**
	 * Adds the FREE flavour's shaft steps to the given section. Expert mode folds both back
	 * readings into one node with two slots. Other modes give one node per reading, then two
	 * read-only views of the back target angle around a head rotation step. Both paths end with a
	 * fresh final check node.
	 */
	private static void create_50_free(SetupNode section_node) {
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// Detail text, listener and image share indices 0 and 1: slot 0 is Back1 with the
			// nick1 image and slot 1 is Back2 with nick2, the same pairs as the separate
			// vertical_input1 and vertical_input2 nodes of the other branch.
			SetupNode child_node = new SetupNode("vertical_input12");
			// Detail slot 0 is set before setTextsPrefixId here, the same order used for every
			// node in this class that sets a detail text.
			child_node.setDetailTextId(0, R.string.vertical_input1_info);
			child_node.setTextsPrefixId(R.string.vertical_input12);
			child_node.setDetailTextId(1, R.string.vertical_input2_info);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack1(newValue);
				}
			});
			child_node.setDatabaseListener(1, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack2(newValue);
				}
			});
			child_node.setImage(0, R.drawable.shaft_vertical2_nick1);
			child_node.setImage(1, R.drawable.shaft_vertical2_nick2);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
			// Expert mode skips the paper and head rotation steps and goes straight from the
			// combined input to the final check.
			section_node.addChild(create_vertical_final_check());
		} else {
			SetupNode child_node;
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				// Beginner mode puts the gauge step ahead of the first shaft reading.
				section_node.addChild(create_beginner_gauge());
			}

			// First of the two writable back readings; in this branch each reading is a node of
			// its own with one listener and one image.
			child_node = new SetupNode("vertical_input1");
			child_node.setTextsPrefixId(R.string.vertical_input1);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.shaft_vertical2_nick1);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("vertical_input2");
			child_node.setTextsPrefixId(R.string.vertical_input2);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack2(newValue);
				}
			});
			child_node.setImage(0, R.drawable.shaft_vertical2_nick2);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Read-only view of the back target angle; its setValue is empty, so nothing the
			// fragment passes back reaches Database.
			child_node = new SetupNode("vertical_front_paper");
			child_node.setTextsPrefixId(R.string.vertical_front_paper);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBackTargetAngle();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.shaft_vertical2_nick_paper);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Text step between the front and side paper views, with one image and no listener.
			child_node = new SetupNode("vertical_rotate_head");
			child_node.setTextsPrefixId(R.string.vertical_rotate_head);
			child_node.setImage(0, R.drawable.shaft_vertical2_roll1);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Shows the same Database value as vertical_front_paper, with a different image.
			child_node = new SetupNode("vertical_side_paper");
			child_node.setTextsPrefixId(R.string.vertical_side_paper);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBackTargetAngle();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.shaft_vertical2_roll_paper);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			section_node.addChild(create_vertical_final_check());
		}
	}

	/**
	 * Builds the closing read-only check of the FREE shaft steps. Both branches of create_50_free
	 * append a new instance, and it shows the same back target angle as the two paper steps.
	 */
	private static SetupNode create_vertical_final_check() {
		SetupNode result_node = new SetupNode("vertical_final_check");
		result_node.setTextsPrefixId(R.string.vertical_check);
		result_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
			@Override
			public double getValue() {
				return Database.DB.getBackTargetAngle();
			}

			@Override
			public void setValue(double newValue) {
			}
		});
		result_node.setImage(0, R.drawable.shaft_vertical2_final);
		result_node.setReadOnly(true);
		result_node.setFragment(AngleFragment.newInstance(result_node));
		return result_node;
	}

	/**
	 * Builds the beginner red circle step with two images. When hasDetailOpenLinkage is true,
	 * detail slot 0 gets the open upper linkage text before the prefix is applied. Both callers
	 * shown pass true: the virtual create_50 overload and create_60 for FREE.
	 */
	private static SetupNode create_beginner_red_circle(boolean hasDetailOpenLinkage) {
		SetupNode detail_node;
		detail_node = new SetupNode("beginner_red_circle");
		if (hasDetailOpenLinkage)
			detail_node.setDetailTextId(0, R.string.beginner_red_circle_open_upper_linkage);
		detail_node.setTextsPrefixId(R.string.beginner_red_circle);
		detail_node.setImage(0, R.drawable.swash_plate_r1, true);
		detail_node.setImage(1, R.drawable.zero_pitch_servo1_side);
		detail_node.setFragment(TextPicFragment.newInstance(detail_node));
		return detail_node;
	}

	/**
	 * Beginner-only step shown by BeginnerGaugeFragment; create_50_free and the virtual create_50
	 * overload each build their own node from it.
	 */
	private static SetupNode create_beginner_gauge() {
		SetupNode detail_node;
		detail_node = new SetupNode("beginner_gauge");
		detail_node.setTextsPrefixId(R.string.beginner_gauge);
		detail_node.setFragment(BeginnerGaugeFragment.newInstance(detail_node));

		return detail_node;
	}

	/**
	 * Adds the measurement input nodes and the offset node of the virtual main shaft setup.
	 *
	 * @param section_node the node that gets the children
	 */
	private static void create_50(SetupNode section_node) {
		// Expert mode puts six writable slots on one node in the order Left1, Back2, Right1,
		// Left2, Back1, Right2. Other modes spread the same six readings over six nodes in that
		// same order. In every mode virtual_offset is added after the readings.
		SetupNode child_node;
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {

			// Both branches use the key virtual_input_left1, for the combined expert node and for
			// the first single reading.
			child_node = new SetupNode("virtual_input_left1");
			child_node.setDetailTextId(0, R.string.measurement_input_info);
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getLeft1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setLeft1(newValue);
				}
			});
			child_node.setDatabaseListener(1, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack2(newValue);
				}
			});
			child_node.setDatabaseListener(2, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getRight1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setRight1(newValue);
				}
			});

			child_node.setDatabaseListener(3, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getLeft2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setLeft2(newValue);
				}
			});
			child_node.setDatabaseListener(4, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack1(newValue);
				}
			});
			child_node.setDatabaseListener(5, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getRight2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setRight2(newValue);
				}
			});

			// Images follow the listener order: index 1 pairs swash_plate_b2 with getBack2 and
			// index 4 pairs swash_plate_b1 with getBack1, so reordering one list without the other
			// would pair a picture with a different reading.
			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setImage(1, R.drawable.swash_plate_b2, true);
			child_node.setImage(2, R.drawable.swash_plate_r1, true);
			child_node.setImage(3, R.drawable.swash_plate_l2, true);
			child_node.setImage(4, R.drawable.swash_plate_b1, true);
			child_node.setImage(5, R.drawable.swash_plate_r2, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

		} else {
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				// Beginner mode adds the red circle step, with the open linkage detail, and then
				// the gauge step ahead of the first reading.
				section_node.addChild(create_beginner_red_circle(true));
				section_node.addChild(create_beginner_gauge());
			}

			child_node = new SetupNode("virtual_input_left1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getLeft1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setLeft1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// In beginner mode this step, showing both back images, sits between the Left1 and
			// Back2 readings.
			if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
				child_node = new SetupNode("beginner_blue_black");
				child_node.setTextsPrefixId(R.string.beginner_blue_black);
				child_node.setImage(0, R.drawable.swash_plate_b1, true);
				child_node.setImage(1, R.drawable.swash_plate_b2, true);
				child_node.setFragment(TextPicFragment.newInstance(child_node));
				section_node.addChild(child_node);
			}

			// The remaining five readings repeat the Left1 node's pattern; only the key, the
			// Database getter and setter pair and the image change.
			child_node = new SetupNode("virtual_input_back2");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack2(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_b2, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("virtual_input_right1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getRight1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setRight1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_r1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("virtual_input_left2");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getLeft2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setLeft2(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_l2, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("virtual_input_back1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setBack1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("virtual_input_right2");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getRight2();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setRight2(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_r2, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		// finally the offset
		child_node = new SetupNode("virtual_offset");
		child_node.setTextsPrefixId(R.string.virtual_offset);
		// Read-only: the listener only reads getMainShaftOffset and drops writes.
		child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
			@Override
			public double getValue() {
				return Database.DB.getMainShaftOffset();
			}

			@Override
			public void setValue(double newValue) {
			}
		});
		child_node.setReadOnly(true);
		child_node.setFragment(AngleFragment.newInstance(child_node));
		section_node.addChild(child_node);
	}

	/**
	 * Builds the zero pitch section, always as an overview. Modes below expert get two preparation
	 * steps, and beginner with FREE adds the red circle step. Then come the upper linkage
	 * readings, the read-only linkage offset and the servo mid values. Expert mode folds the
	 * readings and the mid values into nodes with three slots, giving three children. A beginner
	 * FREE setup gets eleven.
	 */
	private static SetupNode create_60(SetupFlavour flavour) {
		SetupNode section_node;
		section_node = new SetupNode("60overview");

		section_node.setTextsPrefixId(R.string.zero_pitch);

		SetupNode child_node;
		// Strict less-than, as in create_50: every mode below expert gets the motor and flight
		// controller preparation steps.
		if (Database.DB.getSetupMode() < HomeActivity.SetupMode.EXPERT.intValue) {
			child_node = new SetupNode("disconnect_motor");
			child_node.setTextsPrefixId(R.string.disconnect_motor);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("fbl_mid_point_setup");
			child_node.setTextsPrefixId(R.string.fbl_zero_setup);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.BEGINNER.intValue) {
			// For VIRTUAL_MAIN_SHAFT the beginner red circle step is placed in section 50 by
			// create_50's overload; here only FREE adds it.
			if (flavour == SetupFlavour.FREE) {
				child_node = create_beginner_red_circle(true);
				section_node.addChild(child_node);
			}
		}

		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// Three writable slots: 0 is UpperLinkageLeft1, 1 is UpperLinkageRight1 and 2 is
			// UpperLinkageBack1, with the l1, r1 and b1 images at matching indices, in the same
			// order as the three separate nodes of the other branch.
			child_node = new SetupNode("adjust_upper_linkage_lrb1");
			child_node.setDetailTextId(0, R.string.measurement_input_info);
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageLeft1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageLeft1(newValue);
				}
			});
			child_node.setDatabaseListener(1, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageRight1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageRight1(newValue);
				}
			});
			child_node.setDatabaseListener(2, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageBack1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setImage(1, R.drawable.swash_plate_r1, true);
			child_node.setImage(2, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		} else {
			child_node = new SetupNode("adjust_upper_linkage_l1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageLeft1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageLeft1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("adjust_upper_linkage_r1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageRight1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageRight1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_r1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("adjust_upper_linkage_b1");
			child_node.setTextsPrefixId(R.string.measurement_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getUpperLinkageBack1();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setUpperLinkageBack1(newValue);
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		// Built in every mode, and only expert adds the info detail in slot 0. Its listener reads
		// getUpperLinkageOffset and drops writes, in line with setReadOnly(true).
		child_node = new SetupNode("adjust_upper_linkage");
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			child_node.setDetailTextId(0, R.string.adjust_upper_linkage_info);
		}
		child_node.setTextsPrefixId(R.string.adjust_upper_linkage);
		child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
			@Override
			public double getValue() {
				return Database.DB.getUpperLinkageOffset();
			}

			@Override
			public void setValue(double newValue) {
			}
		});
		child_node.setImage(0, R.drawable.swash_plate_b1, true);
		child_node.setReadOnly(true);
		child_node.setFragment(AngleFragment.newInstance(child_node));
		section_node.addChild(child_node);

		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// Shares its key with the non-expert zero_left node below. Its three read-only slots
			// show the left, right and back servo mid values, with detail texts and images at the
			// same indices.
			child_node = new SetupNode("zero_left");
			child_node.setDetailTextId(0, R.string.zero_left_info);
			child_node.setTextsPrefixId(R.string.zero_left_right_back);
			child_node.setDetailTextId(1, R.string.zero_right_info);
			child_node.setDetailTextId(2, R.string.zero_back_info);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoLeft1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setDatabaseListener(1, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoRight1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setDatabaseListener(2, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoBack1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});

			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setImage(1, R.drawable.swash_plate_r1, true);
			child_node.setImage(2, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		} else {
			child_node = new SetupNode("zero_left");
			child_node.setTextsPrefixId(R.string.zero_left);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoLeft1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_l1, true);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("zero_right");
			child_node.setTextsPrefixId(R.string.zero_right);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoRight1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_r1, true);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("zero_back");
			child_node.setTextsPrefixId(R.string.zero_back);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getServoBack1Mid();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// Text step that closes the non-expert zero pitch section, after the three read-only
			// servo mid views.
			child_node = new SetupNode("zero_repeat");
			child_node.setTextsPrefixId(R.string.zero_repeat);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));

		return section_node;
	}


	/**
	 * Builds the full pitch section. Expert mode shows the positive and negative collective values
	 * in one read-only node with two slots; other modes use separate steps plus instruction steps.
	 * Modes below expert add the cyclic instruction step, VIRTUAL_MAIN_SHAFT adds a writable
	 * cyclic-at-zero input, and the section always ends with cyclic_pos_neg_setup.
	 */
	private static SetupNode create_70(SetupFlavour setupFlavour) {
		SetupNode section_node;
		section_node = new SetupNode("70overview");
		section_node.setTextsPrefixId(R.string.full_pitch);

		SetupNode child_node;

		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			child_node = new SetupNode("collective_pos_neg");
			// Slot 0 is the full positive collective and slot 1 the full negative one, for both
			// detail texts and listeners, while only image slot 0 is set.
			child_node.setDetailTextId(0, R.string.collective_pos_back_info);
			child_node.setTextsPrefixId(R.string.collective_pos_neg);
			child_node.setDetailTextId(1, R.string.collective_neg_back_info);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCollectiveFullPos();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setDatabaseListener(1, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCollectiveFullNeg();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setImage(0, R.drawable.swash_plate_b1, true);
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		} else {
			child_node = new SetupNode("fbl_collective_setup");
			child_node.setTextsPrefixId(R.string.fbl_collective_setup);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("full_pitch_back");
			child_node.setTextsPrefixId(R.string.full_pitch_back);
			child_node.setImage(0, R.drawable.swash_plate_b1, true);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			// No image is set on this step or on collective_neg_back; the full_pitch_back step
			// before them carries the b1 picture.
			child_node = new SetupNode("collective_pos_back");
			child_node.setTextsPrefixId(R.string.collective_pos_back);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCollectiveFullPos();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("collective_neg_back");
			child_node.setTextsPrefixId(R.string.collective_neg_back);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCollectiveFullNeg();
				}

				@Override
				public void setValue(double newValue) {
				}
			});
			child_node.setReadOnly(true);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}


		// Strict less-than again: every mode below expert gets the cyclic instruction step.
		if (Database.DB.getSetupMode() < HomeActivity.SetupMode.EXPERT.intValue) {
			child_node = new SetupNode("fbl_cyclic_setup");
			child_node.setTextsPrefixId(R.string.fbl_cyclic_setup);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		// The only writable input in this section: slot 0 reads and writes CyclicPitchAtZero in
		// Database. It is added in every mode for the virtual flavour and never for FREE.
		if (setupFlavour == SetupFlavour.VIRTUAL_MAIN_SHAFT) {
			child_node = new SetupNode("cyclic_zero_input");
			child_node.setTextsPrefixId(R.string.cyclic_zero_input);
			child_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
				@Override
				public double getValue() {
					return Database.DB.getCyclicPitchAtZero();
				}

				@Override
				public void setValue(double newValue) {
					Database.DB.setCyclicPitchAtZero(newValue);
				}
			});
			child_node.setReadOnly(false);
			child_node.setFragment(AngleFragment.newInstance(child_node));
			section_node.addChild(child_node);
		}

		// Read-only, with no listener or image; CyclicSetupFragment gets only the node.
		child_node = new SetupNode("cyclic_pos_neg_setup");
		child_node.setTextsPrefixId(R.string.cyclic_pos_neg_setup);
		child_node.setReadOnly(true);
		child_node.setFragment(CyclicSetupFragment.newInstance(child_node));
		section_node.addChild(child_node);

		section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));

		return section_node;
	}

	/**
	 * Builds the blade tracking section. Expert mode returns the tracking step itself as the
	 * section, with no overview; other modes wrap it in 80overview after two instruction steps.
	 */
	private static SetupNode create_80(SetupFlavour setupFlavour) {
		SetupNode section_node;
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// just one node in expert mode
			section_node = create_blade_tracking(setupFlavour);
		} else {
			section_node = new SetupNode("80overview");
			section_node.setTextsPrefixId(R.string.blade_tracking);

			SetupNode child_node;

			child_node = new SetupNode("tracking_move_kit");
			child_node.setTextsPrefixId(R.string.tracking_move_kit);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("tracking_fbl_setup");
			child_node.setTextsPrefixId(R.string.tracking_fbl_setup);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = create_blade_tracking(setupFlavour);
			section_node.addChild(child_node);

			section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));
		}
		return section_node;
	}

	/**
	 * Builds the read-only tracking step, which shows the back servo mid value from Database, the
	 * same value as the zero_back step and slot 2 of the expert zero_left node in section 60. It
	 * keeps the key tracking_adjust_linkage whether it is used as a section or as a child.
	 */
	private static SetupNode create_blade_tracking(SetupFlavour setupFlavour) {
		SetupNode section_node;
		section_node = new SetupNode("tracking_adjust_linkage");
		section_node.setTextsPrefixId(R.string.tracking_adjust_linkage);
		section_node.setImage(0, R.drawable.swash_plate_b1, true);
		section_node.setDatabaseListener(0, new SetupNodeDatabaseListener() {
			@Override
			public double getValue() {
				return Database.DB.getServoBack1Mid();
			}

			@Override
			public void setValue(double newValue) {
			}
		});
		section_node.setReadOnly(true);
		section_node.setFragment(AngleFragment.newInstance(section_node));

		return section_node;
	}

	/**
	 * Builds the cog section. Expert mode returns the cog_lift_heli step as the section. Other
	 * modes make it the second of five steps in 90overview, after cog_assemble and before the
	 * right, left and check steps.
	 */
	private static SetupNode create_90(SetupFlavour setupFlavour) {
		SetupNode section_node;
		if (Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) {
			// just one node in expert mode
			section_node = create_cog_lift_heli(setupFlavour);
		} else {
			section_node = new SetupNode("90overview");
			section_node.setTextsPrefixId(R.string.cog);

			SetupNode child_node;

			child_node = new SetupNode("cog_assemble");
			child_node.setTextsPrefixId(R.string.cog_assemble);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = create_cog_lift_heli(setupFlavour);
			section_node.addChild(child_node);

			child_node = new SetupNode("cog_right");
			child_node.setTextsPrefixId(R.string.cog_right);
			child_node.setImage(0, R.drawable.cog_tail_right);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("cog_left");
			child_node.setTextsPrefixId(R.string.cog_left);
			child_node.setImage(0, R.drawable.cog_tail_left);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			child_node = new SetupNode("cog_check");
			child_node.setTextsPrefixId(R.string.cog_check);
			child_node.setFragment(TextPicFragment.newInstance(child_node));
			section_node.addChild(child_node);

			section_node.setFragment(SetupNodeOverviewFragment.newInstance(section_node.getKey()));
		}
		return section_node;
	}

	/**
	 * Text-and-picture leaf with one image, built the same way in every mode and flavour.
	 */
	private static SetupNode create_cog_lift_heli(@SuppressWarnings("unused") SetupFlavour setupFlavour) {
		final SetupNode section_node = new SetupNode("cog_lift_heli");
		section_node.setTextsPrefixId(R.string.cog_lift_heli);
		section_node.setImage(0, R.drawable.cog_vertical_lift);
		section_node.setFragment(TextPicFragment.newInstance(section_node));
		return section_node;
	}
}
