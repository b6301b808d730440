/*
 * Lets the user pick a leading or a trailing edge setting with two radio buttons, each swapping
 * the illustration image. onStart loads the stored choice from Database.DB by simulating a click
 * on the matching button. onPause writes it back from the trailing button's checked state. The
 * view fields are assigned in onCreateView and used by the listeners and lifecycle methods, so
 * these rely on onCreateView having run first.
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

public class EdgeControlFragment extends Fragment
{
    private static final String SETUPNODE_KEY = "setupnode_key";
    private static final String TAG = "EdgeControlFragment";

    /**
     * Shared by both click listeners, which swap its image resource.
     */
    ImageView image;
    private RadioButton radioButtonLeading;
    private RadioButton radioButtonTrailing;

    public static EdgeControlFragment newInstance(SetupNode node)
    {
        EdgeControlFragment fragment = new EdgeControlFragment();
        Bundle bundle = new Bundle();

        bundle.putString(SETUPNODE_KEY, node.getKey());
        fragment.setArguments(bundle);

        return fragment;
    }

    public EdgeControlFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.i(TAG,"we are in onCreateView");
        View view = inflater.inflate(R.layout.fragment_edge_control, container, false);
        SetupNode setupNode = Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));
        image = (ImageView) view.findViewById(R.id.edgeControlImage);
        TextView edgeControlDetailTextView1 = (TextView) view.findViewById(R.id.edgeControlDetailTextView);

        edgeControlDetailTextView1.setText(setupNode.getDetailText(0));

        radioButtonTrailing = (RadioButton) view.findViewById(R.id.edgeControlTrailingRadioButton);
        // Each listener checks its own button and unchecks the other by hand, so exactly one of
        // the two stays checked. The listener reaches radioButtonLeading through the field, which
        // is assigned below before any click can happen.
        radioButtonTrailing.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                RadioButton rb = (RadioButton) v;
                rb.setChecked(true);

                radioButtonLeading.setChecked(false);
                // The image follows the selection, so loading a value by click also shows the
                // matching picture.
                image.setImageResource(R.drawable.edge_control_trailing);
            }
        });

        radioButtonLeading = (RadioButton) view.findViewById(R.id.edgeControlLeadingRadioButton);
        radioButtonLeading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                RadioButton rb = (RadioButton) v;
                rb.setChecked(true);

                radioButtonTrailing.setChecked(false);
                image.setImageResource(R.drawable.edge_control_leading);
            }
        });

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs after onCreateView, so both buttons exist here.
        setTrailingEdge(Database.DB.getTrailingEdgeControl());
    }

    @Override
    public void onPause()
    {
        Log.i(TAG,"we are in OnPause");
        // The choice is saved before super.onPause.
        Database.DB.setTrailingEdgeControl(getTrailingEdge());
        super.onPause();
    }

    /**
     * Only the trailing button is read; leading counts as its opposite, which holds because the
     * listeners keep exactly one checked.
     */
    private boolean getTrailingEdge()
    {
        return radioButtonTrailing.isChecked();
    }

    /**
     * performClick is used instead of setChecked so the listener runs and the image is updated
     * along with the buttons.
     */
    private void setTrailingEdge(boolean trailing)
    {
        if (trailing) {
            radioButtonTrailing.performClick();
        }
        else {
            radioButtonLeading.performClick();
        }
    }

}
