package com.fenvavel.corona.kotlin;

import a.b.a.C;
import a.b.a.m;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.net.ViewIds;
import app.listeners.NoOpSuccessListener;
import app.listeners.SplashNavigator;
import app.listeners.TaskResultListener;
import app.prefs.PrefsHolder;

import b.b.a.c.d.c.c_2;
import b.b.a.j;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.KeyValues;

import e.b.b.b_2;

import java.util.HashMap;

public final class SplashActivity extends m {
   public HashMap viewCache;

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_splash);
      FirebaseInstanceId instanceIdObject = FirebaseInstanceId.getInstance();
      b_2.a(instanceIdObject, "FirebaseInstanceId.getInstance()");
      instanceIdObject.c().a(NoOpSuccessListener.INSTANCE);
      instanceIdObject = FirebaseInstanceId.getInstance();
      b_2.a(instanceIdObject, "FirebaseInstanceId.getInstance()");
      instanceIdObject.c().a(TaskResultListener.INSTANCE);
      FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
      b_2.a(firebaseMessaging, "FirebaseMessaging.getInstance()");
      firebaseMessaging.a(true);
      j<Drawable> requestBuilder = b.b.a.b_2.a(this).a(Integer.valueOf(R.drawable.splash_image));
      b.b.a.m transitionOptions = new c_2();
      b.b.a.g.b.a_2 crossFadeFactory = new b.b.a.g.b.a_2(1000, false);
      C.a(crossFadeFactory, "Argument must not be null");
      transitionOptions.a = crossFadeFactory;
      requestBuilder.a(transitionOptions);
      requestBuilder.a((ImageView) this.findCachedView(ViewIds.splashImageView));
      // The image slides in from 100 pixels to the left of its resting place.
      Animation animation = (Animation)(new TranslateAnimation(-100.0F, 0.0F, 0.0F, 0.0F));
      Animation an = animation;
      an.setDuration(2000L);
      an.setRepeatCount(5);
      // 2 is Animation.REVERSE. With five repeats the image moves back and forth over 6 passes of
      // 2000 ms, 12000 ms in all.
      an.setRepeatMode(2);
      // The image keeps its final position after the last pass.
      an.setFillAfter(true);
      ((ImageView)this.findCachedView(ViewIds.splashImageView)).startAnimation(an);

      // PrefsHolder.prefs must already be set. Null ends in an exception here.
      SharedPreferences preferences = PrefsHolder.prefs;
      if (preferences == null) {
         b_2.b("preferences");
         throw null;
      }

      String value = preferences.getString(KeyValues.PASSPORT_NUMBER, "");
      // Normalized so SplashNavigator never receives null. An empty string means no passport
      // number was stored.
      if(value == null) {
         value = "";
      }

      (new Handler()).postDelayed((Runnable)(new SplashNavigator(this, value)), 2000L);
   }
}
