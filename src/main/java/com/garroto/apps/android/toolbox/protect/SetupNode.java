package com.garroto.apps.android.toolbox.protect;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a SetupNode, a node in the Setup Tree.
 */
public class SetupNode
{
   /**
    * Android's getIdentifier returns 0 when no resource matches, so 0 marks both "not found" and
    * "not set".
    */
   private static final int INVALID_ID = 0;
   private static final String TAG = "SetupNode";

   // Key list, also changed by finalize on the finalizer thread
   private static List<String> keyList = Collections.synchronizedList(new ArrayList<String>());

   // Color constants
   public static final int BLUE = Color.argb(30, Integer.parseInt("00", 16), Integer.parseInt("a0", 16), Integer.parseInt("e2", 16));
   /**
    * Both colors are translucent: BLUE has alpha 30 and RED 0x32 (50) out of 255.
    */
   public static final int RED = Color.argb(0x32, 0xff, 0, 0);

   // Fragment of this SetupNode
   private Fragment fragment;

   // Key of this SetupNode
   private String key;

   // SectionCode to use in display.
   private String sectionCode;

   // Icon.
   private List<Integer> imageIds = new ArrayList<>();
   private List<Boolean> imageRotateWithSwashOrientations = new ArrayList<>();
   private List<Boolean> imageMirrorWithTrailingEdges = new ArrayList<>();
   
   // Whether the value range is limited to positive values. 
   private boolean onlyPositiveValues = false; 
   
   // Whether the angle cannot be configured in this node (but is nevertheless displayed).
   private boolean readOnly = false; 

   // Children of this SetupNode.
   private List<SetupNode> children = new ArrayList<>();

   // Current index, needed internaly to implement prev and next properly.
   // The implementation of SetupNode just uses a tree with counters. This can be
   // seen by calling SetupNode.logCurrentIndex

   // -2: nothing done. -1: this done, 0..children.size()-1 children with this index done.
   // Equal to children.size() if all children done.   
   private int currentIndex = -2; 
   
   // Internal done state. The configuration view uses the method getDone to determine the done-state.
   // For SetupNodes with children, the done-state is calculated by the states of the children.
   private boolean internalDone = false;

   // Fragment resource ids for this SetupNode.
   private int textsPrefixId = INVALID_ID; 
   private int headerTextId = INVALID_ID;
   private int infoTextId = INVALID_ID;
   private List<Integer> detailTextIds = new ArrayList<>();
   
   // Stores the setupNodeDatabaseListeners which manage the angle view.
   private List<SetupNodeDatabaseListener> databaseListeners = new ArrayList<>();  

   /**
    * Creates a SetupNode with the given key.
    * Checks the key list for the key and rises an exception if the key already exists.
    * Loads the internal done state presaved in the database.
    * @param key
    */
   public SetupNode(String key)
   {
      // keyList is static, so keys are unique across all SetupNodes in the process, not per tree.
      // A key stays taken until emptyKeyList, close or finalize removes it.
      if (keyList.contains(key))
      {
         throw new AssertionError("Key '" + key + "' already exists");
      }
      keyList.add(key);
      setKey(key);
      // Reads the state stored by setDone.
      internalDone = Database.DB.getBoolean(Database.SETUPNODE_DONE_PREFIX + key, false);
   }

   /**
    * Empties the internal key list.
    */
   protected static void emptyKeyList()
   {
      // Nodes that already exist keep their keys. After this call, a new node may reuse any of
      // them.
      SetupNode.keyList.clear();
   }

   /**
    * Sets the desired listener.
    * @param i
    * @param listener
    */
   public void setDatabaseListener(int i, SetupNodeDatabaseListener listener)
   {
      // Inserts at i and shifts later listeners up. An i above the current size throws
      // IndexOutOfBoundsException. getAngleValue and setAngleValue use the same positions.
      this.databaseListeners.add(i, listener);
   }

   /**
    * Counts the listeners.
    * @return
    */
   public int getDatabaseListenerSize()
   {
      return this.databaseListeners.size();
   }

   /**
    * Determines the angle for the given index 
    * @param index
    * @return
    * @throws Exception
    */
   public double getAngleValue(int index) throws Exception
   {
      // A missing listener is an error here, while setAngleValue silently ignores the same case.
      if (index >= this.databaseListeners.size()) throw new Exception("databaseListener for " + this.getKey() + " needs to be set");
      return this.databaseListeners.get(index).getValue();
   }

   /**
    * Sets a given value at a given index
    * @param index
    * @param value
    */
   public void setAngleValue(int index, double value) 
   {      
      if (index >= this.databaseListeners.size()) return;
      this.databaseListeners.get(index).setValue(value);
   }

   /**
    * Recursivly initializes the sectionCode.
    * @param sectionCode
    */
   protected void initializeSectionCode(String sectionCode) 
   {
      this.sectionCode = sectionCode;
      for (int i = 0; i < this.children.size(); i++)
      {
         // Each child gets the parent code plus its 1-based position and a dot. From "", the
         // second child is "2." and its first child is "2.1.".
         this.children.get(i).initializeSectionCode(String.format("%s%d.", sectionCode, i + 1));
      }
   }

   /**
    * Returns the resource id of the resource type and name, 
    * depending on what is available at that given time.
    * @param type
    * @param name
    * @return
    */
   public static int getResourceId(String type, String name) 
   {
      return Database.DB.getResources().getIdentifier(name, type, Database.DB.getPackageName());
   }

   public static CharSequence getText(int id)
   {
      // Looks up variants of the resource name in this order: name + level + "_fixed", name +
      // level, name + "_fixed", then the id itself. For a name "x" in user mode with fixed cyclic,
      // that is "x_user_fixed", "x_user", "x_fixed", then "x". Without fixed cyclic the suffix is
      // empty, so the first two lookups are the same and the third finds the original.
      String cyclic = "";
      if (Database.DB.getCyclicFixed()) cyclic =  "_fixed";

      String experience = "_beginner";
      // Any mode other than USER or EXPERT uses the beginner texts.
      if(Database.DB.getSetupMode() == HomeActivity.SetupMode.USER.intValue) experience = "_user";
      else if(Database.DB.getSetupMode() == HomeActivity.SetupMode.EXPERT.intValue) experience = "_expert";

      String name = Database.DB.getResources().getResourceEntryName(id);
      int cyclicExperienceID = Database.DB.getResources().getIdentifier(name + experience + cyclic, "string", Database.DB.getPackageName());
      if (cyclicExperienceID != INVALID_ID) {
         return Database.DB.getResources().getText(cyclicExperienceID);
      }

      int experienceID = Database.DB.getResources().getIdentifier(name + experience, "string", Database.DB.getPackageName());
      if (experienceID != INVALID_ID) {
         return Database.DB.getResources().getText(experienceID);
      }

      int cyclicID = Database.DB.getResources().getIdentifier(name + cyclic, "string", Database.DB.getPackageName());
      if (cyclicID != INVALID_ID)
      {
         return Database.DB.getResources().getText(cyclicID);
      }

      return Database.DB.getResources().getText(id);
   }
   
   /**
    * Sets the id of the textsPrefix, which is used to find the ids of headerText, infoText and detailTexts, depending on current language.
    * @param textsPrefixId
    */
   public void setTextsPrefixId(int textsPrefixId)
   {
      this.textsPrefixId = textsPrefixId;
      
      // Update also header, info and detail text ids.
      String prefix = Database.DB.getResources().getString(this.textsPrefixId); 
      // Overwrites the header and info ids regardless of earlier setHeaderTextId or setInfoTextId
      // calls. A missing resource stores 0, after which those setters can still fill it.
      this.headerTextId = SetupNode.getResourceId("string", prefix + "_header");
      this.infoTextId = SetupNode.getResourceId("string", prefix + "_info");
      // Runs only when no detail id is set yet, so ids added before this call keep index 0.
      if (this.detailTextIds.size() <= 0)
      {
         // If there is no detail text at index 0, add the default detail text.
         this.detailTextIds.add(0, SetupNode.getResourceId("string", prefix + "_detail"));
      }
   }
   
   /**
    * Determines and returns the header text for this SetupNode. 
    * @return
    */
   public CharSequence getHeaderText()
   {
      if (this.headerTextId != INVALID_ID)
      {
         return sectionCode + " " + getText(this.headerTextId);
      }
      else
      {
         return sectionCode + " " + this.getKey();
      }
   }
   
   /**
    * Sets the header text, if it is not already set.
    * @param headerTextId
    * @return
    */
   public boolean setHeaderTextId(int headerTextId)
   {
      if (this.headerTextId == INVALID_ID) 
      {
         this.headerTextId = headerTextId;
         return true;
      }
      else return false;
   }
   
   /**
    * Returns the info text for this SetupNode, determined by ids of the info text and the header text. 
    * @return
    */
   public CharSequence getInfoText()
   {
      if (this.infoTextId != INVALID_ID)
         return getText(this.infoTextId);
      
      else
         return this.getHeaderText();
   }

   /**
    * Sets the info text, if it is not already set.
    * @param infoTextId
    * @return
    */
   public boolean setInfoTextId(int infoTextId)
   {
      if (this.infoTextId == INVALID_ID)
      {
         this.infoTextId = infoTextId;
         return true;
      }
      else return false;
   }
   
   /**
    * Returns the detailText for a SetupNode with the given index.
    * If the index is beyond the defined detail texts, the detail text of a lower index is presented.
    * If the index is 0 and the detail text is not defined, the infoText is presented.
    * @param index
    * @return
    */
   public CharSequence getDetailText(int index)
   {
      // If no detail was specified for the index, fall back to a lower index.
      if (index >= this.detailTextIds.size()) 
         return (index == 0) ? this.getInfoText() : this.getDetailText(index - 1);
      
      // Reached only for an index inside the list, since higher indexes have already walked down:
      // with two ids, index 5 uses index 1. An INVALID_ID stored at the index shows the info text,
      // not a lower detail.
      if ((index < this.detailTextIds.size()) && (this.detailTextIds.get(index) != INVALID_ID))
         return getText(this.detailTextIds.get(index));
      
      return this.getInfoText();
   }
   
   
   /**
    * Sets a detail text with given id for the given index.
    * Does not allow to overwrite an existing detail text, except if boolean overwrite is set to true.
    * @param i
    * @param detailTextId
    * @param overwrite
    * @return
    */
   public boolean setDetailTextId(int i, int detailTextId, boolean overwrite)
   {
      // An index below the size counts as taken and is replaced in place; the size itself is
      // appended. An index above the size throws IndexOutOfBoundsException.
      if ((i < this.detailTextIds.size()) && (!overwrite)) return false;
      else 
      {
         if (i < this.detailTextIds.size()) this.detailTextIds.set(i, detailTextId);
         else this.detailTextIds.add(i, detailTextId);
         return true;
      }
   }
   
   /**
    * Adds the detail text, if it is not overwriting an existing text.
    * @param i
    * @param detailTextId
    * @return
    */
   public boolean setDetailTextId(int i, int detailTextId)
   {
      return this.setDetailTextId(i, detailTextId, false);
   }
   
   /**
    * If the SetupFlavour is FREE, the calculated value is not displayed. Otherwise
    * the calculated value is displayed for read-only nodes.
    * @return
    */
   public boolean getDisplaysCalculatedValue()
   {
      // FREE never shows the calculated value, even for read-only nodes.
      if (Database.DB.getSetupFlavour() == SetupFlavour.FREE) return false;
      else return this.getReadOnly();
   }
   
   /**
    * Returns the child at index i.
    * @param i
    * @return
    */
   public SetupNode getChild(int i)
   {
      return this.children.get(i);
   }

   /**
    * Returns the list of children of this SetupNode.
    * @return
    */
   public List<SetupNode> getChildren()
   {
      // Returns the internal list itself, so changes made through it alter the tree without
      // addChild.
      return this.children;
   }

   /**
    * Logs the current index value of this SetupNode and all children
    * through the tree.
    * @param prefix
    */
   protected void logCurrentIndex(String prefix)
   {
      // Prefixes accumulate along the path. A node "a" at 0 under prefix "" logs ": a: 0", and its
      // child "b" at -2 logs ": a: 0: b: -2".
      String prefixNew =  prefix + ": " + this.getKey() + ": " + this.currentIndex;
      Log.i(SetupNode.TAG, prefixNew);
      for (SetupNode child : this.children)
      {
         child.logCurrentIndex(prefixNew);
      }
   }
   
   /**
    * Returns true if the SetupNode has children.
    * @return
    */
   private boolean hasChildren()
   {
      return this.children.size() > 0;
   }

   /**
    * Returns the current node.
    * @return
    */
   protected SetupNode getCurrentNode()
   {      
      Log.i(SetupNode.TAG, "getCurrentNode: " + this.key + ": " + this.currentIndex);
      // Descends only while the index points at a child. At -2, -1 and children.size() it stops
      // here, so an unstarted or finished subtree reports its own root.
      if ((this.currentIndex >= 0) && (this.currentIndex < this.children.size()))
         return this.children.get(this.currentIndex).getCurrentNode();
      else
         return this; 
   }
   
   /**
    * Sets the child with key to be the current child (and subsequently the current child). 
    * @param key
    * @return
    */
   protected boolean setCurrentNode(String key)
   {
      // Special case: me is currentNode.
      if (TextUtils.equals(key, this.getKey()))
      {
         // This node becomes the shown one (-1). Every child lies after it, so each is reset to
         // -2.
         setCurrentIndex(-1);
         for (SetupNode child : this.children)
         {
            child.setCurrentIndexRecursive(true);
         }
         return true;
      }
      
      // Children before the found one are marked as done, children after it as not started.
      boolean childDone = false;
      // Walks the children in order. Every child before the one holding the key is set to its
      // children.size() (finished). The one holding it records its position here. Every later
      // child is set to -2 (not started). If no child holds the key, this node ends at
      // children.size() and false is returned, so the caller treats this whole subtree as
      // finished.
      int i = -1;
      for (SetupNode child : children)
      {
         i = i + 1;
         if (childDone)
         {
            child.setCurrentIndexRecursive(true);
            continue;
         }
         childDone = child.setCurrentNode(key);
         if (!childDone) child.setCurrentIndexRecursive(false);
         else this.setCurrentIndex(i);
      }
      
      // If no child was marked, mark the next from me.
      if (!childDone)
         this.setCurrentIndex(this.children.size());
      
      return childDone;
   }
   
   /**
    * Sets the current index of this SetupNode.
    * @param i
    */
   private void  setCurrentIndex(int i)
   {
      this.currentIndex =  i;
   }
   
   /**
    * Recursivly sets the current index of this SetupNode and his children.
    * @param before
    */
   private void setCurrentIndexRecursive(boolean before)
   {
      // true marks a subtree lying after the current node (-2, not started). false marks one lying
      // before it (children.size(), finished).
      this.currentIndex = (before) ? -2 : this.children.size();
      for (SetupNode child : this.children) child.setCurrentIndexRecursive(before);
   }
   
   /**
    * Returns the SetupNode to a given key in a pre-order traversal.
    * @param key
    * @return
    */
   protected SetupNode getNodeToKey(String key)
   {
      // Compare own keys.
      if (TextUtils.equals(this.getKey(), key))
         return this;
      
      // Compare keys of the children's keys. If equal, return child. If not search in recursion.
      for (SetupNode child : children)
      {
         if (TextUtils.equals(child.getKey(), key))
            return child;
         SetupNode newChild = child.getNodeToKey(key);
         if (newChild != null)
            return newChild;
      }
      
      // Node was not found, return null.
      return null;
   }
   
   /**
    * Searches the subtree for the node with the given key and returns its parent.
    * Returns null if no descendant has that key.
    * @param key
    * @return
    */
   protected SetupNode getParentOfKey(String key)
   {
      for (SetupNode child : this.children)
      {
         // Returns the parent, not the match. This node's own key is never checked, so asking for
         // it gives null.
         if (TextUtils.equals(child.getKey(), key))
            return this;
         SetupNode ret = child.getParentOfKey(key);         
         if (ret != null)
            return ret;
      }
      return null;
   }   
   
   /**
    * Returns the next SetupNode in a pre-/in-order traversal. 
    * Marks this SetupNode as the current node.
    * @return
    */
   protected SetupNode nextNode()
   {
      // Pre-order step. A node at -2 moves to -1 and returns itself. At -1, or after a child
      // finishes, it moves to the next child and recurses, which returns that child. Once the
      // index reaches children.size() the node returns null and stays there, so the parent moves
      // on. For a leaf, the first call returns the leaf at index -1 and the second returns null at
      // index 0, its size.
      Log.i(SetupNode.TAG, "nextNode: " + this.key + ": " + this.currentIndex);

      // Try the child first.
      if ((this.currentIndex >= 0) && (currentIndex < this.children.size()))
      {
         SetupNode nextFromChild = this.children.get(this.currentIndex).nextNode();
         if (nextFromChild != null) 
         {
            Log.i(SetupNode.TAG, "nextNode: " + this.key + ": " + this.currentIndex + ": return nextFromChild.");
            return nextFromChild;
         }
      }
      
      // If there is another child, select it, and return this.
      if (this.currentIndex < this.children.size())
      {
         // From -2 this gives -1, which shows this node. Otherwise it gives the next child index,
         // or children.size() once the last child is finished.
         this.currentIndex = this.currentIndex + 1;
         if (this.currentIndex == -1)
         {
            Log.i(SetupNode.TAG, "nextNode: " + this.key + ": " + this.currentIndex + ": return this.");
            return this;
         }
         
         // If not, recursively get the next child.
         else
         {
            Log.i(SetupNode.TAG, "nextNode: " + this.key + ": " + this.currentIndex + ": return recursion.");
            return this.nextNode();
         }
      }
      
      // If there is no next, return null.
      Log.i(SetupNode.TAG, "nextNode: " + this.key + ": " + this.currentIndex + ": return null.");
      return null;
   }

   /**
    * Returns the previous SetupNode in a pre-/in-order traversal. 
    * Marks this SetupNode as the current node.
    * @return
    */
   protected SetupNode previousNode()
   {      
      // Mirror of nextNode. A node at children.size() steps back into its last child. Going below
      // child 0 lands on -1 and returns this node. Going below -1 lands on -2 and returns null, so
      // the parent steps back. Walking backwards, a parent is therefore returned right after its
      // first child.
      Log.i(SetupNode.TAG, "previousNode: " + this.key + ": " + this.currentIndex);

      // Try the prev in subtree first, if there is a current child.
      if ((this.currentIndex >= 0) && (this.currentIndex < this.children.size()))
      {
         SetupNode prevFromChild = this.children.get(this.currentIndex).previousNode();
         if (prevFromChild != null) 
         {
            Log.i(SetupNode.TAG, "previousNode: " + this.key + ": " + this.currentIndex + ": return prevFromChild.");
            return prevFromChild;
         }
      }
      
      // If there is a current child, select the previous one, and return this.
      if (this.currentIndex > -2)
      {
         this.currentIndex = this.currentIndex - 1;
         if (this.currentIndex == -1)
         {
            Log.i(SetupNode.TAG, "previousNode: " + this.key + ": " + this.currentIndex + ": return this.");
            return this;
         }
         
         // Otherwise, recursively get the previous node.
         else
         {
            Log.i(SetupNode.TAG, "previousNode: " + this.key + ": " + this.currentIndex + ": return recursion.");
            return this.previousNode();
         }
      }
      
      // If there is no previous, return null.
      Log.i(SetupNode.TAG, "previousNode: " + this.key + ": " + this.currentIndex + ": return null.");
      return null;
   }   
   
   /**
    * Removes the key from the list of keys. Thus other SetupNodes can use this key.
    */
   private void close()
   {
      this.close(false);
   }

   /**
    * Removes the key of this node from the key list.
    * If the boolean recursive is set to true, the keys of the children are removed as well.
    * @param recursive
    */
   private void close(boolean recursive)
   {
      if (recursive)
      {
         for (SetupNode child : children)
         {
           // Each child is closed non-recursively, so only this node and its direct children
           // release their keys.
           child.close();
         }
      }
      keyList.remove(key);
   }
   

   /**
    * Removes the key of this node from the key list when the node is collected.
    */
   @Override
   protected void finalize() throws Throwable
   {
      try
      {
         // Finalization runs at no fixed time after the node becomes unreachable, so its key may
         // stay reserved long after that. emptyKeyList clears all keys at once.
         this.close(false);
      }
      finally
      {
         super.finalize();
      }
   }

   /**
    * If the fragment is already set, return the fragment.
    * Otherwise return null. 
    */
   public Fragment getFragment()
   {
      return fragment;
   }

   /**
    * Sets fragment.
    * @param fragment
    */
   public void setFragment(Fragment fragment)
   {
      this.fragment = fragment;
   }

   /**
    * Gets the key stored for this node.
    * @return
    */
   public String getKey()
   {
      return key;
   }

   /**
    * Sets the key of this node to 'key'.
    * @param key
    */
   private void setKey(String key)
   {
      this.key = key;
   }

   /**
    * Gets an imageId.
    * @param index
    * @return
    */
   public int getImage(int index)
   {
      // Out-of-range indexes give 0 here and false in the two getters below.
      if (index >= this.imageIds.size()) return 0;
      return this.imageIds.get(index);
   }
   
   /**
    * Gets the imageRotate-boolean.
    * @param index
    * @return
    */
   public boolean getImageRotate(int index)
   {
      if (index >= imageRotateWithSwashOrientations.size()) return false;
      else return imageRotateWithSwashOrientations.get(index);
   }

   /**
    * Gets the imageMirrorWithEdges-boolean.
    * @param index
    * @return
    */
   public boolean getImageMirror(int index)
   {
      if (index >= imageMirrorWithTrailingEdges.size()) return false;
      else return imageMirrorWithTrailingEdges.get(index);
   }
   
   /**
    * Sets the imageId.
    * @param index
    * @param imageId
    */
   public void setImage(int index, int imageId)
   {
      // The three image lists are parallel and filled with add(index). Each add throws if index
      // exceeds that list's size, so a list filled only through shorter overloads can make a
      // later, longer call throw.
      this.imageIds.add(index, imageId);
   }

   /**
    * Sets the imageRotate-boolean.
    * @param index
    * @param imageId
    * @param imageRotate
    */
   public void setImage(int index, int imageId, boolean imageRotate)
   {
      this.setImage(index, imageId);
      this.imageRotateWithSwashOrientations.add(index, imageRotate);
   }

   /**
    * Sets the imageMirrorWithEdges-boolean.
    * @param index
    * @param imageId
    * @param imageRotate
    * @param imageMirror
    */
   public void setImage(int index, int imageId, boolean imageRotate, boolean imageMirror)
   {
      this.setImage(index, imageId, imageRotate);
      this.imageMirrorWithTrailingEdges.add(index, imageMirror);
   }
   

   /**
    * Gets the readOnly-boolean.
    * @return
    */
   public boolean getReadOnly() 
   {
      return this.readOnly;
   }
   
   /**
    * Sets the readOnly-boolean.
    * @param readOnly
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
   }
   

   /**
    * Gets the onlyPositiveValues-boolean.
    * @return
    */
   public boolean getOnlyPositiveValues() 
   {
      return this.onlyPositiveValues;
   }

   /**
    * Sets the onlyPositiveValues-boolean.
    * @param onlyPositiveValues
    */
   public void setOnlyPositiveValues(boolean onlyPositiveValues)
   {
      this.onlyPositiveValues = onlyPositiveValues;
   }
   
   /**
    * Sets the internal done flag in the Database.
    * Only affects the done flag of this node if it doesn't have children.
    * @param done
    */
   public boolean setDone(boolean done)
   {
      // The SetupNode cannot be set to done if it has children.
      if (hasChildren()) return false;

      // If the new and the old states are equal, don't do anything and return true.
      if (internalDone == done) return true;

      // Mark the node as (not) done.
      Database.DB.setBoolean(Database.SETUPNODE_DONE_PREFIX + key, done);
      // The value is written under the same key the constructor reads, so a new
      // node with this key loads it. True is returned both here and when nothing changed; only
      // nodes with children get false.
      internalDone = done;

      // Return true since data has changed.
      return true;
   }

   /**
    * Recursively sets the done-state.
    * @param done
    */
   protected void setDoneRecursive(boolean done)
   {
      // Set the node as done.
      this.setDone(done);

      // Set all children as done.
      for (SetupNode node : children)
      {
         // For inner nodes setDone returns false and writes nothing, so only leaves store a state.
         node.setDoneRecursive(done);
      }
   }

   /**
    * Returns true if this node (and all of its children) are done.
    * @return
    */
   public boolean getDone()
   {
      // Get the done state.
      int done = this.getDoneDetailed();

      // A detailed state of 2 means completely done.
      return done == 2;
   }

   /**
    * Recursively calculates the sum of the done states of this node and the children.
    * @return
    */
   protected int getDoneDetailed()
   {
      // State is 0 (not done), 1 (half done) or 2 (done).
      // A leaf node is either not done, or done, since it has no children.
      if (!hasChildren()) return (internalDone == false) ? 0 : 2;

      // The node has children. Determine the states of each child.
      int done = 0;
      // Each child adds 0, 1 or 2. For three children, 2+1+0 = 3 gives 1 (half done), and 2+2+2 =
      // 6 equals 2 * 3 and gives 2. A single half-done child keeps the sum above 0.
      for (SetupNode node : this.children)
      {
         done += node.getDoneDetailed();
      }

      // If there are no done children, node cannot be done.
      if (done == 0) return 0;

      // If all children are done, the node is done.
      if (done == 2 * this.children.size()) return 2;

      // If not, the node is half-done.
      return 1;
   }



   /**
    * Determines the color of the SetupNode.
    * Red for not done.
    * Light blue for done.
    * @return Blue or red color
    */
   public int getColor()
   {
      // Half done (1) shows RED just like not done; only fully done shows BLUE.
      int done = this.getDoneDetailed();
      if (done == 2)
         return BLUE;
      else if (done == 0)
         return RED;
      else
         return RED;
   }
   
   /**
    * Adds the child to this node.
    * @param child
    */
   protected void addChild(SetupNode child)
   {
      // Does not set the child's sectionCode; initializeSectionCode must run again from the root.
      children.add(child);
   }

}
