/*
 * Lets the user choose whether the swash plate moves up or down, with the choice stored in
 * Database.DB. newInstance records the setup node's key in the arguments. onCreateView inflates
 * the layout and grabs both radio buttons; onStart then loads the stored direction into them, and
 * onPause writes the down button's state back. The buttons exist only after onCreateView, which
 * the fragment lifecycle runs before onStart and onPause.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class SwashDirectionFragment extends Fragment {

	private final static String TAG = "SwashDirectionFragment";
    private final static String SETUPNODE_KEY ="setupnode_key";
	private RadioButton radioButtonUp;
	private RadioButton radioButtonDown;


    public static SwashDirectionFragment newInstance(SetupNode setupNode){
        SwashDirectionFragment fragment = new SwashDirectionFragment();
        Bundle args = new Bundle();
        // The bundle holds only the key string, not the node, so it can be kept when the fragment
        // is recreated.
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // we should inflate the view if onCreateView is invoked
		Log.i(TAG, "we are in onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_swash_direction,
				container, false);

        Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));

        // get a pointer to the two radio buttons
        radioButtonUp = (RadioButton) rootView.findViewById(R.id.swashDirectionUpRadioButton);
        radioButtonDown = (RadioButton) rootView
                .findViewById(R.id.swashDirectionDownRadioButton);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
        setSwashMovesDown(Database.DB.getSwashPlateMovesDown());
	}

	@Override
	public void onPause() {
		Log.i(TAG, "we are in OnPause");
		// the state of radioButtonDown will be written to the singleton.
		Database.DB.setSwashPlateMovesDown(getSwashMovesDown());
		super.onPause();
	}

	/**
	 * True only when the down button is checked. With neither button checked, this reads as moving
	 * up.
	 */
	private boolean getSwashMovesDown() {
		return radioButtonDown.isChecked();
	}

	// checks the down button if the swash plate moves down, otherwise the up button
	private void setSwashMovesDown(boolean movesDown) {
		if (movesDown) {
            // performClick goes through the normal click handling, so the button ends up checked
            // as if it were tapped.
            radioButtonDown.performClick();
		} else {
            radioButtonUp.performClick();
        }
	}


}
