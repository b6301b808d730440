/*
 * Shows a picker with three swash plate angles (120, 135 and 140) for one setup node, along with
 * that node's first detail text and first image. newInstance puts only the node's key in the
 * arguments. onCreateView looks the node up again in Database.DB, sets the picker from the stored
 * angle and, when the node's rotate flag is set, turns the image by the stored plate orientation.
 * onPause writes the picked angle back to Database.DB, so the stored angle changes only when the
 * fragment pauses.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class SwashTypeFragment extends Fragment {

    /**
     * DEBUG
     */
    private static final String TAG = "SwashTypeFragment";

    /**
     * Bundle key for the SetupNode
     */
    private static final String SETUPNODE_KEY = "setupnode_key";

    private NumberPicker swashTypePicker;

    public SwashTypeFragment() {
        super();
    }

    /**
     * The node itself is not kept, so each view creation fetches it again from Database.DB by this
     * key.
     */
    public static SwashTypeFragment newInstance(SetupNode setupNode) {
        SwashTypeFragment instance = new SwashTypeFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        instance.setArguments(args);
        return instance;
    }

    /**
     * Picker positions are the enum ordinals, so position 0 shows "120", 1 shows "135" and 2 shows
     * "140". The max value 2 and the array length 3 must stay in step with the enum's size.
     */
    public static void initializePicker(NumberPicker swashTypePicker) {
        String[] values = new String[3];
        values[SwashAngle.ONE_TWENTY.ordinal()] = SwashAngle.ONE_TWENTY.toString();
        values[SwashAngle.ONE_THIRTY_FIVE.ordinal()] = SwashAngle.ONE_THIRTY_FIVE.toString();
        values[SwashAngle.ONE_FORTY.ordinal()] = SwashAngle.ONE_FORTY.toString();

        swashTypePicker.setMaxValue(2);
        swashTypePicker.setMinValue(0);
        swashTypePicker.setWrapSelectorWheel(false);
        swashTypePicker.setDisplayedValues(values);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG,"we are in onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_swash_input, container, false);
        // getArguments() holds the key only when the fragment was built through newInstance.
        SetupNode setupNode = Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));

        swashTypePicker = (NumberPicker) rootView.findViewById(R.id.swashInputPicker);
        // The range and labels must be set before setSwashAngle, so that the ordinal being set
        // lies inside the picker's range.
        initializePicker(swashTypePicker);
        setSwashAngle(Database.DB.getSwashPlateAngle());

        final TextView textView = (TextView) rootView.findViewById(R.id.swashInputDetailTextView);
        textView.setText(setupNode.getDetailText(0));

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.swashInputImageView);
        imageView.setImageResource(setupNode.getImage(0));

        //if the image orientation rotates with the swash plate, set the orientation here
        if (setupNode.getImageRotate(0)) {
            imageView.setRotation((float)Database.DB.getSwashPlateOrientation());
        }


        return rootView;
    }

    @Override
    public void onPause() {
        Log.i(TAG,"we are in OnPause");
        // The picker position maps back to its angle here; for example, position 1 is stored as
        // 135.
        Database.DB.setSwashPlateAngle(getSwashAngle());
        super.onPause();
    }


    /**
     * get and set methods
     */
    private double getSwashAngle() {
        return SwashAngle.getToPosition(swashTypePicker.getValue()).angle;
    }

    private void setSwashAngle(double angle) {
        // A stored angle that matches no constant, such as 130, falls back to ONE_TWENTY and
        // selects position 0.
        swashTypePicker.setValue(SwashAngle.getToAngle(angle).ordinal());
    }



    /**
     * Enum
     */

    public enum SwashAngle {

        ONE_TWENTY(120),
        ONE_THIRTY_FIVE(135),
        ONE_FORTY(140);

        public int angle;

        SwashAngle(int angle) {
            this.angle = angle;
        }

        /**
         * Returns the constant whose ordinal equals position; any position outside 0..2 yields
         * ONE_TWENTY.
         */
        public static SwashAngle getToPosition(int position) {
            for (SwashAngle swashAngle : values()) {
                if (swashAngle.ordinal() == position) {
                    return swashAngle;
                }
            }
            return ONE_TWENTY;
        }

        /**
         * The int angle is compared exactly with the double, so 135.0 matches while 134.9 falls
         * through to ONE_TWENTY.
         */
        public static SwashAngle getToAngle(double angle) {
            for (SwashAngle swashAngle : values()) {
                if (swashAngle.angle == angle) {
                    return swashAngle;
                }
            }
            return ONE_TWENTY;
        }

        /**
         * The picker displays this string, so its labels are the bare numbers.
         */
        @Override
        public String toString() {
            return String.valueOf(angle);
        }

    }
}
