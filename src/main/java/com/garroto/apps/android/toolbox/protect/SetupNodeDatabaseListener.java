package com.garroto.apps.android.toolbox.protect;

/**
 * Listener to the database.
 * database needs to implement a getter and a setter.
 */
public interface SetupNodeDatabaseListener
{
   /**
    * Gets the value.
    * @return
    */
   double getValue();
   
   /**
    * Sets the given value.
    * @param value
    */
   void setValue(double value);
   
}
