package com.fenvavel.corona;

import android.app.Application;

import app.net.ResultSuccessListener;
import app.net.TaskCompleteListener;
import app.prefs.PrefsHolder;

import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.google.firebase.FirebaseApp;

import com.google.firebase.iid.FirebaseInstanceId;

public final class App extends Application {

    @Override
    public void onCreate() {
        // PrefsHolder.prefs is filled first, before
        // super.onCreate, so code run after this point can read it.
        PrefsHolder.prefs = getSharedPreferences("com.fenvavel.corona", MODE_PRIVATE);
        AppPreferences.INSTANCE.init(this);
        // Stands for the default app that Firebase's init provider makes before onCreate.
        FirebaseApp.initializeApp(this);
        // Registers both listeners on the instance id task
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnSuccessListener(ResultSuccessListener.INSTANCE);
        instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnCompleteListener(TaskCompleteListener.INSTANCE);
        super.onCreate();
    }

}
