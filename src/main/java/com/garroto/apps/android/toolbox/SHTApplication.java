/*
 * Lazily builds one Database for the application on the first getDatabase call and returns that
 * same instance afterwards.
 */
package com.garroto.apps.android.toolbox;

import android.app.Application;

import com.garroto.apps.android.toolbox.protect.Database;

public class SHTApplication extends Application {

    private Database database;

    public Database getDatabase(){
        if (database == null) {
            database = new Database(this);
        }
        return database;
    }
}
