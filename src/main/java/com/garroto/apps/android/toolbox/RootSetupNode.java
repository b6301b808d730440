/*
 * Root of the setup tree: it makes SetupNode's navigation public, and adds storing the current
 * node key and looking up the key of the current node's parent.
 */
package com.garroto.apps.android.toolbox;

import android.util.Log;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class RootSetupNode extends SetupNode {
    private static final String TAG = "RootSetupNode";

    public RootSetupNode(String nodeKey) {
        super(nodeKey);
    }

    public SetupNode nextNode() {
        return super.nextNode();
    }

    public SetupNode previousNode() {
        return super.previousNode();
    }

    @Override
    public boolean setCurrentNode(String setupNodeKey) {
        Log.i(TAG, "setCurrentNode: "+setupNodeKey);
        // The key goes into Database.DB only when super reports success, so a key the tree rejects
        // is never stored.
        boolean rv = super.setCurrentNode(setupNodeKey);
        if (rv){Database.DB.setCurrentSetupNodeKey(setupNodeKey);}
        return rv;
    }

    public void initializeSectionCode(){
        // Starts the section code setup at the root with an empty string as the starting code.
        super.initializeSectionCode("");
    }

    @Override
    public SetupNode getNodeToKey(String setupNodeKey){return super.getNodeToKey(setupNodeKey);}

    public SetupNode getCurrentNode(){return super.getCurrentNode();}

    public void logCurrentIndex(){
        // Passes "root" as the label for the logged index.
        super.logCurrentIndex("root");
    }

    public String getParentNodeKeyOfCurrentNode(){
        String currentKey = getCurrentNode().getKey();
        Log.i(TAG, "getParentNodeKeyOfCurrent: current="+currentKey);
        // getParentOfKey may return null. In that case this method returns null instead of a key,
        // and callers have to handle that.
        SetupNode parent = getParentOfKey(currentKey);
        if (parent == null) return null;
        return parent.getKey();
    }

    public void setDoneForAll(boolean value){super.setDoneRecursive(value);}
}
