/*
 * Lets the user choose whether the swash plate faces front or back, stored in Database.DB as 180
 * or 0. The same number rotates a picture so that it matches the choice. onCreateView sets up the
 * detail text, the image and two radio buttons whose click listeners keep the checks and the
 * rotation in step. onStart loads the stored orientation by simulating a click, and onPause writes
 * the checked choice back.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class SwashOrientationFragment extends Fragment {

    private final static String TAG = "SwashOrientationFragmnt";
    private final static String SETUPNODE_KEY ="setupnode_key";
    private ImageView image;
    private RadioButton radioButtonBack;
    private RadioButton radioButtonFront;
    /**
     * Stored values and image rotation in degrees: front turns the picture half a turn, and back
     * leaves it unrotated.
     */
    public final static double FRONT = 180;
    public final static double BACK = 0;

    public static SwashOrientationFragment newInstance(SetupNode setupNode){
        SwashOrientationFragment fragment = new SwashOrientationFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // we should inflate the view if onCreateView is invoked
        Log.i(TAG, "we are in onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_swash_orientation,
                container, false);

        final RootSetupNode rootSetupNode = Database.DB.getRootNode();
        SetupNode setupNode = rootSetupNode.getNodeToKey(getArguments().getString(SETUPNODE_KEY));
        image = (ImageView) rootView
                .findViewById(R.id.swashOrientationImage);
        ((TextView) rootView.findViewById(R.id.swashOrientationDetailTextView)).setText(setupNode.getDetailText(0));
        radioButtonBack = ((RadioButton) rootView
                .findViewById(R.id.swashOrientationBackRadioButton));

        // This listener reads radioButtonFront only when a click happens, so it may refer to that
        // field before it is assigned below. Clicks only come after onCreateView has set both
        // fields.
        radioButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton currentButton = (RadioButton) v;
                // Each listener checks its own button and unchecks the other itself, so after any
                // click exactly one button is checked and the rotation matches it.
                currentButton.setChecked(true);
                radioButtonFront.setChecked(false);
                image.setRotation((float) BACK);
            }
        });

        radioButtonFront = ((RadioButton) rootView
                .findViewById(R.id.swashOrientationFrontRadioButton));

        radioButtonFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton currentButton = (RadioButton) v;
                currentButton.setChecked(true);
                radioButtonBack.setChecked(false);
                image.setRotation((float) FRONT);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setSwashOrientation(Database.DB.getSwashPlateOrientation());
    }

    @Override
    public void onPause() {
        Log.i(TAG, "we are in OnPause");
        Database.DB.setSwashPlateOrientation(getSwashOrientation());
        super.onPause();
    }

    /**
     * Front checked gives 180. Anything else, including neither button checked, gives 0.
     */
    private double getSwashOrientation(){
        if (radioButtonFront.isChecked()){
           return FRONT;
        } else {
           return BACK;
        }

     }


    private void setSwashOrientation(double orientation){
        // Exact comparison with 180: any other stored value, such as 0 or 90, selects back.
        if ((orientation == FRONT)){
            // performClick runs the click listener, so the image rotation is restored together
            // with the checked button.
            radioButtonFront.performClick();
        } else {
            radioButtonBack.performClick();
        }
    }
}
