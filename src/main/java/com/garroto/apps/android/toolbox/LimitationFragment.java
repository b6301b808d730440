/*
 * Shows a yes/no choice for a three-bladed setting and, on yes, shows three images and five text
 * views that go with it. Both radio buttons write the choice to Database.DB and then redraw from
 * it, so the stored value alone decides both button states and visibility. The images are rotated
 * by the swash plate orientation, read once while the view is built. onStart loads the stored
 * value so the screen matches it each time the fragment starts.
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

public class LimitationFragment extends Fragment
{
    private static final String TAG = "LimitationFragment";
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;

    private RadioButton radioButtonNo;
    private RadioButton radioButtonYes;

    private static final String SETUPNODE_KEY = "setupnode_key";

    public LimitationFragment()
    {
        // Required empty public constructor
    }

    public static LimitationFragment newInstance(SetupNode node)
    {
        LimitationFragment fragment = new LimitationFragment();
        Bundle bundle = new Bundle();

        bundle.putString(SETUPNODE_KEY, node.getKey());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG,"we are in onCreateView");
        View view = inflater.inflate(R.layout.fragment_limitation, container, false);

        radioButtonNo  = (RadioButton) view.findViewById(R.id.limitation3BladedNoRadioButton);
        // Both listeners do the same thing: save first, so saveThreeBladed reads the button state
        // just set by the click, then load, which re-derives both buttons and unchecks the other
        // one.
        radioButtonNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveThreeBladed();
                loadThreeBladed();
            }
        });

        radioButtonYes = (RadioButton) view.findViewById(R.id.limitation3BladedYesRadioButton);
        radioButtonYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveThreeBladed();
                loadThreeBladed();
            }
        });

        img1 = (ImageView) view.findViewById(R.id.limitationImageView1);
        // setRotation takes degrees; the orientation is read only here, so a later change shows
        // only once the view is rebuilt.
        img1.setRotation((float) Database.DB.getSwashPlateOrientation());
        img2 = (ImageView) view.findViewById(R.id.limitationImageView2);
        img2.setRotation((float) Database.DB.getSwashPlateOrientation());
        img3 = (ImageView) view.findViewById(R.id.limitationImageView3);
        img3.setRotation((float) Database.DB.getSwashPlateOrientation());

        text1 = (TextView) view.findViewById(R.id.limitation3BladedTextView1);
        text2 = (TextView) view.findViewById(R.id.limitation3BladedTextView2);
        text3 = (TextView) view.findViewById(R.id.limitation3BladedTextView3);
        text4 = (TextView) view.findViewById(R.id.limitation3BladedTextView4);
        text5 = (TextView) view.findViewById(R.id.limitation3BladedTextView5);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart follows onCreateView, so every field used by loadThreeBladed is assigned.
        loadThreeBladed();
    }

    @Override
    public void onPause()
    {
        // Nothing is saved here because every click already writes the choice to Database.DB.
        super.onPause();
    }

    private void saveThreeBladed()
    {
        // Yes checked stores true; any other state, such as No checked, stores false.
        Database.DB.setThreeBladed(radioButtonYes.isChecked());
    }

    private void loadThreeBladed()
    {
        // VISIBLE when three-bladed, otherwise GONE, so the hidden views take no layout space.
        int visibility = Database.DB.getThreeBladed() ? View.VISIBLE : View.GONE;

        // Both button states come from the one visibility value, so exactly one is checked.
        // Example: stored true gives VISIBLE, Yes checked, No unchecked, and all eight views
        // shown; stored false gives GONE and No checked.
        radioButtonNo.setChecked(visibility == View.GONE);
        radioButtonYes.setChecked(visibility == View.VISIBLE);

        img1.setVisibility(visibility);
        img2.setVisibility(visibility);
        img3.setVisibility(visibility);
        text1.setVisibility(visibility);
        text2.setVisibility(visibility);
        text3.setVisibility(visibility);
        text4.setVisibility(visibility);
        text5.setVisibility(visibility);
    }
}
