/*
 * Shows the splash screen: it requests the Firebase instance ID, enables Firebase Messaging
 * auto-init, fades in and slides the splash image, then reads the saved passport number. After
 * 2000 ms a SplashNavigator receives this activity and that number to continue. PrefsHolder.prefs
 * must be set before onCreate runs, or it throws.
 */
package com.fenvavel.corona.kotlin;

import androidx.appcompat.app.AppCompatActivity;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenvavel.corona.R;
import com.fenvavel.corona.Values.KeyValues;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SplashActivity extends AppCompatActivity {
   public HashMap viewCache;

   /**
    * Same lazy per-id cache as in the language selector: a view is found once and reused, while a
    * null lookup is retried on the next call.
    */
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
      Intrinsics.checkExpressionValueIsNotNull(instanceIdObject, "FirebaseInstanceId.getInstance()");
      // Asks for the instance ID twice, attaching a success listener the first time and a
      // completion listener the second.
      instanceIdObject.getInstanceId().addOnSuccessListener(NoOpSuccessListener.INSTANCE);
      instanceIdObject = FirebaseInstanceId.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(instanceIdObject, "FirebaseInstanceId.getInstance()");
      instanceIdObject.getInstanceId().addOnCompleteListener(TaskResultListener.INSTANCE);
      FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(firebaseMessaging, "FirebaseMessaging.getInstance()");
      firebaseMessaging.setAutoInitEnabled(true);
      RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(Integer.valueOf(R.drawable.splash_image));
      DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
      // The new image fades in over 1000 ms, with cross-fading of the previous drawable turned
      // off.
      DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(false).build();
      transitionOptions.crossFade(crossFadeFactory);
      requestBuilder.transition(transitionOptions);
      requestBuilder.into((ImageView) this.findCachedView(ViewIds.splashImageView));
      // Slides the image horizontally from 100 pixels left of its place back to its place.
      Animation animation = new TranslateAnimation(-100.0F, 0.0F, 0.0F, 0.0F);
      animation.setDuration(2000L);
      animation.setRepeatCount(5);
      // With five repeats the image moves back and forth over 6 passes of
      // 2000 ms, 12000 ms in all.
      animation.setRepeatMode(Animation.REVERSE);
      // Keeps the image at the end position of the last pass after the animation stops.
      animation.setFillAfter(true);
      ((ImageView)this.findCachedView(ViewIds.splashImageView)).startAnimation(animation);

      SharedPreferences preferences = PrefsHolder.prefs;
      if (preferences == null) {
         Intrinsics.throwUninitializedPropertyAccessException("preferences");
         throw null;
      }

      // A missing key yields "" and the null guard below maps a stored null to "", so
      // SplashNavigator never gets null.
      String passportNumber = preferences.getString(KeyValues.PASSPORT_NUMBER, "");
      // The navigator is posted to run 2000 ms from now, after the first animation pass while
      // later passes are still pending.
      if(passportNumber == null) {
         passportNumber = "";
      }

      (new Handler()).postDelayed(new SplashNavigator(this, passportNumber), 2000L);
   }
}
