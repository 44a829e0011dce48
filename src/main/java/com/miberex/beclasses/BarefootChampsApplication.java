/*
 * Turns on Firebase Realtime Database disk persistence when the process starts, before any
 * activity uses the database, which the setting requires.
 */
package com.miberex.beclasses;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class BarefootChampsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
