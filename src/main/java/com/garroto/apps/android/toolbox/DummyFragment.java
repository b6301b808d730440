/*
 * Shows the first detail text of one setup node in a plain layout. The factory stores only the
 * node's key in the fragment arguments, and onCreateView looks the node up again from the root
 * node held by Database.DB, so the node must still be reachable under that key whenever the view
 * is built.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class DummyFragment extends Fragment
{
    private static final String SETUPNODE_KEY = "setupnode_key";

    /**
     * The key string, not the node object, goes into the arguments Bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static DummyFragment newInstance(SetupNode node)
    {
        DummyFragment fragment = new DummyFragment();
        Bundle bundle = new Bundle();

        bundle.putString(SETUPNODE_KEY, node.getKey());
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all state comes
     * from the arguments set in newInstance.
     */
    public DummyFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dummy, container, false);

        TextView dummyText = (TextView) view.findViewById(R.id.DummyFragmentText);
        // getArguments is non-null only when the fragment was made through newInstance.
        String key = getArguments().getString(SETUPNODE_KEY);
        SetupNode setupNode = Database.DB.getRootNode().getNodeToKey(key);
        dummyText.setText(setupNode.getDetailText(0));

        return view;
    }
}
