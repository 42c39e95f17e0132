/*
 * Lets the user edit a list of up to 10 companions, where each entry needs a passport number of at
 * least 5 characters and a non-empty relationship before the complete button is enabled. The list
 * comes from the "paramCompanion" extra, or starts empty. A CompanionAdapter shows it in the
 * RecyclerView, and refreshList rebuilds the adapter after each add or delete. Passport numbers
 * come back from CameraCompanionActivity, either as an activity result or through onNewIntent, and
 * are written into the entry at companionPosition. On completion the list is either stored in
 * preferences and passed on, or, when activityType is 2, each companion is posted to the server
 * through insertInfo.
 */
package com.fenvavel.corona.kotlin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.kotlin.utils.LinearLayoutManagerWrapper;
import com.fenvavel.corona.kotlin.utils.ShowOrHideKeyboard;
import com.fenvavel.corona.network.kotlin.NetworkManagerNoName;
import com.fenvavel.corona.network.kotlin.RequestInterface;
import com.fenvavel.corona.network.kotlin.ResponseData;

import app.corona.shared.widget.dialog.ConfirmDialog;
import app.mobile.shared.ui.callback.InsertInfoCallback;
import corona.app.common.view.adapter.CompanionAdapter;
import corona.app.common.view.dialog.NoticeDialog;
import kotlin.text.StringsKt;
import ui.permission.PermissionListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class CompanionControlActivity extends AppCompatActivity {
   public static final int DEFAULT_TYPE = 0;
   /**
    * Request code that links the camera launch in permissionListener to the result check in
    * onActivityResult.
    */
   public final int cameraRequestCode = 12308;
   /**
    * Index of the entry that a camera scan fills in. It stays -1 until something sets it, and both
    * onActivityResult and onNewIntent call companions.get with it, so it must point at an existing
    * entry before a scan returns.
    */
   public int companionPosition = -1;
   /**
    * Replaced in onCreate by the extra's list, or by a fresh empty list; the adapter, the counter
    * and the completion logic all read this same instance.
    */
   public ArrayList<ResponseData.CompanionList> companions = new ArrayList<>();
   /**
    * Read from the "activityType" extra, with -1 as the default. A value of 2 makes completion
    * post to the server. On API levels below 21, returnCompanions maps 0, 1 and 2 to the next
    * screen.
    */
   public int activityType = -1;
   public int lastPosition;
   /**
    * One listener serves the close, add and complete buttons; it tells them apart by comparing the
    * clicked view's id with each cached view's id.
    */
   public final View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
         try {
            int id = it.getId();
            ImageView closeButton = (ImageView)CompanionControlActivity.this.findCachedView(R.id.btn_close);
            if (id == closeButton.getId()) {
               CompanionControlActivity.this.getOnBackPressedDispatcher().onBackPressed();
            } else {
               ImageView addButton = (ImageView)CompanionControlActivity.this.findCachedView(R.id.btn_add);
               if (id == addButton.getId()) {
                  // The cap of 10 matches refreshList, which hides the add controls at exactly 10,
                  // so a click at the limit does nothing.
                  if (CompanionControlActivity.this.companions.size() < 10) {
                     ArrayList<ResponseData.CompanionList> list = CompanionControlActivity.this.companions;
                     // The new blank entry has an empty passport number (length 0 < 5), so the
                     // complete button turns off again when refreshList calls
                     // updateCompleteButton.
                     ResponseData.CompanionList newCompanion = new ResponseData.CompanionList("", "", "");
                     list.add(newCompanion);
                     CompanionControlActivity.this.refreshList();
                  }

               } else {
                  Button completeButton = (Button)CompanionControlActivity.this.findCachedView(R.id.btn_complete);
                  if (id == completeButton.getId()) {
                     // The same check as updateCompleteButton, repeated on click: for example, a
                     // passport "AB12" (4 characters) or an empty relationship in any entry stops
                     // completion.
                     boolean complete = true;
                     Iterator<ResponseData.CompanionList> checkIterator = CompanionControlActivity.this.companions.iterator();

                     while (checkIterator.hasNext()) {
                        ResponseData.CompanionList companion = checkIterator.next();
                        if (companion.getCompanionPassportNum().length() < 5) {
                           complete = false;
                        }

                        boolean relationEmpty;
                        CharSequence relationShip = companion.getRelationShip();
                        if (relationShip != null && relationShip.length() != 0) {
                           relationEmpty = false;
                        } else {
                           relationEmpty = true;
                        }

                        if (relationEmpty) {
                           complete = false;
                        }
                     }

                     if (complete) {
                        // Cleared on every completion; with activityType 2 InsertInfoCallback saves
                        // the list again once the server has stored it.
                        AppPreferences.INSTANCE.removePref("sharedCompanionData");
                        // Outside type 2, each companion is appended to the "sharedCompanionData"
                        // preference one at a time after the clear above, and the list is then
                        // handed on by returnCompanions.
                        if (CompanionControlActivity.this.activityType != 2) {
                           ArrayList<ResponseData.CompanionList> saveList = CompanionControlActivity.this.companions;
                           Iterator<ResponseData.CompanionList> saveIterator = saveList.iterator();

                           while (saveIterator.hasNext()) {
                              ResponseData.CompanionList companion = saveIterator.next();
                              AppPreferences.INSTANCE.convertPutData(companion, "sharedCompanionData");
                           }

                           CompanionControlActivity.this.returnCompanions();
                        } else if (CompanionControlActivity.this.activityType == 2) {
                           ArrayList<ResponseData.CompanionList> sendList = CompanionControlActivity.this.companions;
                           Iterator<ResponseData.CompanionList> sendIterator = sendList.iterator();

                           while (sendIterator.hasNext()) {
                              ResponseData.CompanionList companion = sendIterator.next();
                              // A new 64-character esntlNo is built for each companion. A coin
                              // flip picks each character: either a letter a–z (97 + 0..25) or a
                              // digit 0–9.
                              SecureRandom rand = new SecureRandom();
                              rand.setSeed(new Date().getTime());
                              StringBuffer result = new StringBuffer();

                              // 64 random lowercase letters and digits
                              for(int i = 0; i < 64; ++i) {
                                 if (rand.nextBoolean()) {
                                    result.append((char)(97 + rand.nextInt(26)));
                                 } else {
                                    result.append(rand.nextInt(10));
                                 }
                              }

                              String esntlNo = result.toString();
                              JSONObject json = new JSONObject();
                              // The master passport comes from the stored "psprnbr" preference;
                              // the companion's own number goes in "psprnbr".
                              json.put("mstrPsprnbr", AppPreferences.INSTANCE.getValue("psprnbr"));
                              json.put("psprnbr", companion.getCompanionPassportNum());
                              json.put("esntlNo", esntlNo);
                              json.put("nlty", " ");
                              json.put("phGb", "A");
                              PackageInfo packageInfo = null;
                              String verInfo = "";

                              // If the package lookup fails, break leaves the block with verInfo
                              // still as the empty string, and that value is sent.
                              versionLookup: {
                                 try {
                                    packageInfo = CompanionControlActivity.this.getPackageManager().getPackageInfo(CompanionControlActivity.this.getPackageName(), 0);
                                 } catch (PackageManager.NameNotFoundException ex) {
                                    break versionLookup;
                                 }

                                 String versionName = packageInfo.versionName;
                                 String releaseTag = "release";
                                 String empty = "";
                                 // The case-sensitive replacements remove "release" and "test",
                                 // and the trim then removes leftover spaces; for example, "2.3.1
                                 // release" becomes "2.3.1".
                                 verInfo = StringsKt.replace(StringsKt.replace(versionName, releaseTag, empty, false), "test", "", false);
                                 verInfo = StringsKt.trim((CharSequence) verInfo).toString();
                              }

                              json.put("verInfo", verInfo);
                              RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                              RequestInterface ri = NetworkManagerNoName.INSTANCE.getRetrofitService(RequestInterface.class);
                              // The call is asynchronous, so the loop fires every request without
                              // waiting; InsertInfoCallback handles each response.
                              ri.insertInfo(body).enqueue(new InsertInfoCallback(CompanionControlActivity.this));
                           }
                        }
                     }
                  }

               }
            }
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      }

      // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   };
   /**
    * Maps view id to View; findCachedView creates it lazily on first use.
    */
   public HashMap viewCache;
   /**
    * When permission is granted, opens the camera screen for the entry at companionPosition; when
    * it is denied, shows a notice.
    */
   public PermissionListener permissionListener = new PermissionListener() {
      @Override
      public void onPermissionGranted() {
         // Below API 21 a grant does nothing.
         if (Build.VERSION.SDK_INT >= 21) {
            CompanionControlActivity activity = CompanionControlActivity.this;
            Intent intent = new Intent(activity, CameraCompanionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("companionPosition", CompanionControlActivity.this.companionPosition);
            // The result comes back in onActivityResult under cameraRequestCode.
            activity.startActivityForResult(intent, CompanionControlActivity.this.cameraRequestCode);
         }

      }

      @Override
      public void onPermissionDenied(ArrayList<String> deniedPermissions) {
         // The notice's button uses the shared DismissListener, which only closes the dialog.
         DismissListener dismissListener = DismissListener.INSTANCE;
         CompanionControlActivity activity = CompanionControlActivity.this;

         (new NoticeDialog(activity, activity.getResources().getString(R.string.permissionDeniedAgain), dismissListener)).show();
      }
   };

   /**
    * Builds a new adapter over the current list on every call, so adds and removes show up without
    * item-level notifications. It then updates the "n/10" counter, the add controls and the
    * complete button.
    */
   public final void refreshList() {
      RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
      recycler.setAdapter(new CompanionAdapter(this, this.companions));
      recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
      RecyclerView.Adapter adapter = recycler.getAdapter();
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

      // 8 is View.GONE.
      int gone = 8;
      StringBuilder count = (new StringBuilder()).append(this.companions.size());
      String separator = "/";
      // For example, 3 companions gives "3/10".
      count.append(separator).append(10);
      ((TextView)this.findCachedView(R.id.tv_num)).setText(count.toString());
      // The add controls are hidden only at exactly 10; the add click refuses at the same limit,
      // so the list cannot grow past it.
      if (this.companions.size() == 10) {
         ((ImageView)this.findCachedView(R.id.btn_add)).setVisibility(gone);
         ((TextView)this.findCachedView(R.id.btn_add_text)).setVisibility(gone);
      } else {
         ((ImageView)this.findCachedView(R.id.btn_add)).setVisibility(View.VISIBLE);
         ((TextView)this.findCachedView(R.id.btn_add_text)).setVisibility(View.VISIBLE);
      }

      this.updateCompleteButton();
   }

   /**
    * Enables the complete button only when every entry has a passport of 5 or more characters and
    * a non-empty relationship. An empty list leaves complete true, so the button is enabled.
    */
   public final void updateCompleteButton() {
      boolean complete = true;
      Iterator<ResponseData.CompanionList> iterator = this.companions.iterator();

      while (iterator.hasNext()) {
         ResponseData.CompanionList companion = iterator.next();
         if (companion.getCompanionPassportNum().length() < 5) {
            complete = false;
         }

         boolean relationEmpty;
         CharSequence relationShip = companion.getRelationShip();
         if (relationShip != null && relationShip.length() != 0) {
            relationEmpty = false;
         } else {
            relationEmpty = true;
         }

         if (relationEmpty) {
            complete = false;
         }
      }

      Button completeButton = (Button)this.findCachedView(R.id.btn_complete);
      completeButton.setEnabled(complete);
   }

   /**
    * On API 21 and above, sets the list as this activity's result. Below 21, starts a screen
    * chosen by activityType, tagged with "beforeActivity" and carrying the list. Any other type
    * only finishes.
    */
   public final void returnCompanions() {
      if (Build.VERSION.SDK_INT >= 21) {
         // The result reuses the launching intent, so its original extras go back along with the
         // list.
         Intent resultIntent = this.getIntent();
         resultIntent.putParcelableArrayListExtra("paramCompanion", this.companions);
         this.setResult(RESULT_OK, resultIntent);
      } else {
         Intent nextIntent;
         if (this.activityType == 0) {
            nextIntent = new Intent(this, NewInputInfoActivity.class);
            nextIntent.putExtra("beforeActivity", "CompanionActivity");
            nextIntent.putParcelableArrayListExtra("paramCompanion", this.companions);
            this.startActivity(nextIntent);
         } else if (this.activityType == 1) {
            nextIntent = new Intent(this, NewEditInfoActivity.class);
            nextIntent.putExtra("beforeActivity", "CompanionActivity");
            nextIntent.putParcelableArrayListExtra("paramCompanion", this.companions);
            this.startActivity(nextIntent);
         } else if (this.activityType == 2) {
            nextIntent = new Intent(this, CompanionContentActivity.class);
            nextIntent.putExtra("beforeActivity", "CompanionActivity");
            nextIntent.putParcelableArrayListExtra("paramCompanion", this.companions);
            this.startActivity(nextIntent);
         } else {
            this.finish();
            return;
         }
      }

      // Reached by every path except the unknown-type branch, which has already finished.
      this.finish();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Locked to portrait.
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.setContentView(R.layout.activity_companion_control);
      (new ShowOrHideKeyboard()).hideKeyboard(this);
      Intent intent = this.getIntent();
      ArrayList<ResponseData.CompanionList> extraCompanions;
      // Both branches set up the same views and listeners; they differ only in whether companions
      // comes from the extra or starts empty.
      if (intent != null) {
         extraCompanions = intent.getParcelableArrayListExtra("paramCompanion");
         if (extraCompanions != null) {
            this.companions = extraCompanions;
            Intent typeIntent = this.getIntent();
            this.activityType = typeIntent != null ? typeIntent.getIntExtra("activityType", -1) : -1;
            ((RecyclerView)this.findCachedView(R.id.recyclerCompanion)).setHasFixedSize(true);
            RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
            recycler.setLayoutManager(new LinearLayoutManagerWrapper(this, 1, false));
            this.refreshList();
            ((ImageView)this.findCachedView(R.id.btn_close)).setOnClickListener(this.clickListener);
            ((ImageView)this.findCachedView(R.id.btn_add)).setOnClickListener(this.clickListener);
            ((Button)this.findCachedView(R.id.btn_complete)).setOnClickListener(this.clickListener);
            Button completeButton = (Button)this.findCachedView(R.id.btn_complete);
            // refreshList may have just enabled the button (for example, for an empty list), so it
            // starts disabled until an edit runs updateCompleteButton again.
            completeButton.setEnabled(false);
            return;
         }
      }

      // With no intent or no list extra, editing starts from an empty list.
      extraCompanions = new ArrayList<>();
      this.companions = extraCompanions;
      Intent typeIntent = this.getIntent();
      this.activityType = typeIntent != null ? typeIntent.getIntExtra("activityType", -1) : -1;
      ((RecyclerView)this.findCachedView(R.id.recyclerCompanion)).setHasFixedSize(true);
      RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
      recycler.setLayoutManager(new LinearLayoutManagerWrapper(this, 1, false));
      this.refreshList();
      ((ImageView)this.findCachedView(R.id.btn_close)).setOnClickListener(this.clickListener);
      ((ImageView)this.findCachedView(R.id.btn_add)).setOnClickListener(this.clickListener);
      ((Button)this.findCachedView(R.id.btn_complete)).setOnClickListener(this.clickListener);
      Button completeButton = (Button)this.findCachedView(R.id.btn_complete);
      completeButton.setEnabled(false);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful camera result with data is handled; anything else is ignored.
      if (resultCode == RESULT_OK && data != null && requestCode == this.cameraRequestCode) {
         String passportExtra = data.getStringExtra("certPassportNum");
         if (passportExtra == null) {
            passportExtra = "";
         }

         // A missing or empty passport extra leaves the entry unchanged. Otherwise the entry is
         // updated in place and the adapter is notified.
         if (passportExtra.length() != 0) {
            this.companions.get(this.companionPosition).setCompanionPassportNum(passportExtra);
            RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
            RecyclerView.Adapter adapter = recycler.getAdapter();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
         }

      }
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
         String beforeExtra = intent.getStringExtra("beforeActivity");
         String beforeActivity = beforeExtra != null ? beforeExtra : "";
         // The hash case is confirmed by equals, so only the exact "CameraActivity" value applies
         // the passport; every other value falls to default and does nothing.
         switch(beforeActivity.hashCode()) {
         case 425193844:
            if (beforeActivity.equals("CameraActivity")) {
               String passportExtra = intent.getStringExtra("certPassportNum");
               String passportNum;
               if (passportExtra == null) {
                  passportNum = "";
               } else {
                  passportNum = passportExtra;
               }

               boolean empty;
               if (passportNum.length() != 0) {
                  empty = false;
               } else {
                  empty = true;
               }

               if (!empty) {
                  // Same in-place update as in onActivityResult, which also depends on
                  // companionPosition being valid.
                  this.companions.get(this.companionPosition).setCompanionPassportNum(passportNum);
                  RecyclerView recycler = (RecyclerView)this.findCachedView(R.id.recyclerCompanion);
                  RecyclerView.Adapter adapter = recycler.getAdapter();
                  if (adapter != null) {
                     adapter.notifyDataSetChanged();
                  }
               }

               return;
            }
         default:
         }
      }
   }

   @Override
   public void onBackPressed() {
      // Sends back presses to the dispatcher, which is the same route the close button takes.
      getOnBackPressedDispatcher().onBackPressed();
   }

   /**
    * Asks for confirmation; only confirming removes the entry at position.
    */
   public final void showDeleteDialog(int position) {
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
            // Removes by index, then refreshList rebuilds the adapter and updates the counter, the
            // add controls and the complete button.
            CompanionControlActivity.this.companions.remove(position);
            CompanionControlActivity.this.refreshList();
            dialog.dismiss();
         }
      };
      String message = this.getResources().getString(R.string.new_text_20);
      (new ConfirmDialog(this, message, listener, null)).show();
   }

   /**
    * Calls findViewById once per id and reuses the result. A null result is stored, but because
    * get then returns null, the lookup runs again on the next call.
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
}
