/*
 * Shows the QR code and verification state for one Base64-encoded passport number received as the
 * psprnbr extra. onCreate stores it in passport and queues three JSON POSTs, each carrying
 * psprnbr, phGb and verInfo; their callbacks arrive in any order and update the views
 * independently. The health reply builds an encrypted, bar-separated payload and draws it as a QR
 * bitmap, the certification reply sets passportVerified and phoneVerified and restyles the rows,
 * and the certificate reply sets the badge and issue date. All views come through findCachedView,
 * and actionClickListener routes taps to the update screen, the isolation request or an external
 * app.
 */
package com.fenvavel.corona.renewal.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionChecker;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import support.app.core.renewal.ui.CertificateCallback;
import support.app.core.renewal.util.AppInstallChecker;
import app.common.support.error.NetworkErrors;

import com.fenvavel.corona.log.DebugLog;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RenewalQrCodeActivity extends BaseActivity {
   /**
    * Created lazily by findCachedView; maps a view id (autoboxed to Integer) to the View found for
    * it, so repeated lookups of the same id skip findViewById.
    */
   public HashMap viewCache;
   /**
    * Written only by the certification-state reply, and only when its version check returns 0, so
    * it stays false until such a reply arrives. It picks the green, orange or red row styling and
    * decides whether the QR, certificate and PDF sections are visible.
    */
   public boolean passportVerified;
   /**
    * True when either telno_vrify or romgTelno_vrify in the certification reply is exactly "S";
    * written at the same moment as passportVerified and false by default.
    */
   public boolean phoneVerified;
   public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH : mm : ss");
   /**
    * Request code for RenewalUpdateDataActivity launches; onActivityResult acts only on results
    * that carry this same value.
    */
   public final int requestCode = 2390;
   /**
    * Replaced in onCreate by the psprnbr extra, which is Base64 text: onCreate decodes it for
    * display, while the health-status, certificate-info and isolation requests send the encoded
    * form as is. A missing extra makes it null, and those requests then throw NullPointerException
    * before sending.
    */
   public String passport = "";
   public static final int RESULT_NONE;
   /**
    * One listener shared by several views. It tells them apart by comparing the clicked view's id
    * with the ids of the cached views, checked in this order: no-isolation text, passport row,
    * phone row, connect button. A click from any other view does nothing.
    */
   public final View.OnClickListener actionClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
         Intent intent;
         RenewalQrCodeActivity activity;
         int id = it.getId();
         TextView clickedView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_no_isolation);
         if (id == clickedView.getId()) {
            // Sends the isolation-data request, whose reply is handled by CertificateCallback.
            loadIsolationData(RenewalQrCodeActivity.this);
         } else {
            clickedView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_4_cert_state);
            if (id == clickedView.getId()) {
               // type 0 opens the update screen for the passport row; its result comes back
               // through onActivityResult under requestCode.
               intent = new Intent(RenewalQrCodeActivity.this, RenewalUpdateDataActivity.class);
               intent.putExtra("type", 0);
               activity = RenewalQrCodeActivity.this;
               activity.startActivityForResult(intent, activity.requestCode);
            } else {
               clickedView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_5_cert_state);
               if (id == clickedView.getId()) {
                  // The same update screen with type 1, for the phone row.
                  intent = new Intent(RenewalQrCodeActivity.this, RenewalUpdateDataActivity.class);
                  intent.putExtra("type", 1);
                  activity = RenewalQrCodeActivity.this;
                  activity.startActivityForResult(intent, activity.requestCode);
               } else {
                  // The connect button hands off to an external app. If its package is installed,
                  // the app is opened through a custom-scheme deep link carrying the stored
                  // passport. Otherwise the app's store listing is opened.
                  Button connectButton = (Button) RenewalQrCodeActivity.this.findCachedView(R.id.btn_connect);
                  if (id == connectButton.getId()) {
                     Activity receiver = RenewalQrCodeActivity.this;
                     AppInstallChecker checker = new AppInstallChecker();
                     if (checker.isInstalled(receiver, "kr.go.safekorea.sqsm")) {
                        try {
                           // The passport here comes from AppPreferences under "passport", not
                           // from the passport field, and is appended as the psprnbr query
                           // parameter.
                           String deepLink = "safekoreasqsm://sqsm?psprnbr="
                                 + AppPreferences.INSTANCE.getString("passport");
                           Intent deepLinkIntent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
                           // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead
                           // of stacking it on this one.
                           deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           receiver.startActivity(deepLinkIntent);
                        } catch (ActivityNotFoundException e) {
                           // If the installed app has no activity for the deep link, fall back to
                           // its launcher entry. If it has none, getLaunchIntentForPackage returns
                           // null and the tap does nothing.
                           Intent launchIntent = receiver.getPackageManager().getLaunchIntentForPackage("kr.go.safekorea.sqsm");
                           if (launchIntent != null) {
                              launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              receiver.startActivity(launchIntent);
                           }
                        }
                     } else {
                        try {
                           // market: URIs need a store app on the device; without one,
                           // ActivityNotFoundException sends the user to the same listing over
                           // https instead.
                           receiver.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=kr.go.safekorea.sqsm")));
                        } catch (ActivityNotFoundException e) {
                           receiver.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=kr.go.safekorea.sqsm")));
                        }
                     }
                  }
               }
            }
         }

      }
   };

   /**
    * Static and takes the activity explicitly; actionClickListener calls it when the no-isolation
    * text is tapped. Progress is shown here, and nothing in this method hides it again.
    */
   public static final void loadIsolationData(RenewalQrCodeActivity activity) {
      try {
         activity.showProgress();
         CharSequence currentPassport = activity.passport;
         // finish() does not return from this method. An empty passport still reaches the request
         // below and is sent as an empty psprnbr; a null one reaches the NullPointerException.
         if (currentPassport == null || currentPassport.length() == 0) {
            activity.finish();
         }

         String passportNumber = activity.passport;
         if (passportNumber == null) {
            throw new NullPointerException();
         }

         // The same request body is built by every loader: psprnbr, phGb fixed to "A", and verInfo
         // from VersionInfoProvider.
         JSONObject json = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
         json.put("verInfo", new VersionInfoProvider(activity).create());
         // OkHttp encodes the String as UTF-8 when the media type names no charset, as here.
         RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
         RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
         // enqueue returns at once; the reply is delivered later to CertificateCallback.
         service.requestIsolationData(body).enqueue(new CertificateCallback(activity));
      } catch (Throwable t) {
         // JSONException from put is checked; rethrow throws it, and any other Throwable,
         // unchanged without declaring it.
         throw rethrow(t);
      }
   }

   /**
    * Requests the latest certificate info and shows its state badge (stateView and tv_cert_1) and
    * its issue date (tv_cert_5). Unlike the other loaders it does not call showProgress, and
    * neither of its callbacks calls hideProgress.
    */
   public final void loadCertInfo() {
      try {
         String passportNumber = this.passport;
         if (passportNumber == null) {
            throw new NullPointerException();
         }

         // Same body as the other loaders; a null passport throws here before any request is
         // queued.
         JSONObject json = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
         json.put("verInfo", new VersionInfoProvider(this).create());
         RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
         RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
         service.requestCertInfo(body).enqueue(new Callback<RenewalResponseData.SelectLastSelfCheckResponseData>() {
            // Any failure resets the badge to the neutral colorButtonSolid colour with
            // renewal_text346 and the date to "-", then shows a dialog.
            @Override
            public void onFailure(Call<RenewalResponseData.SelectLastSelfCheckResponseData> call, Throwable t) {
               TextView dateView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_5);
               dateView.setText("-");
               ColorStateList tint = ColorStateList.valueOf(RenewalQrCodeActivity.this.getResources()
                     .getColor(R.color.colorButtonSolid));
               // setBackgroundTintList exists only from API 21. Older devices get a solid
               // background colour instead, which replaces the background drawable rather than
               // tinting it.
               if (Build.VERSION.SDK_INT >= 21) {
                  View stateView = RenewalQrCodeActivity.this.findCachedView(R.id.stateView);
                  stateView.setBackgroundTintList(tint);
               } else {
                  RenewalQrCodeActivity.this.findCachedView(R.id.stateView)
                        .setBackgroundColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
               }
               ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1))
                     .setTextColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
               TextView stateText = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1);
               stateText.setText(RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text346));
               // NetworkErrors classifies the failure by its class name alone. Network errors get
               // a two-button dialog whose positive button retries this same request. Any other
               // failure gets a single message closed by DismissDialogListener.
               if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                  DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int which) {
                        // The retry calls loadCertInfo again, so every repeated failure opens a
                        // new dialog. The negative button is given no listener.
                        RenewalQrCodeActivity.this.loadCertInfo();
                        dialog.dismiss();
                     }
                  };
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String title = activity.getResources().getString(R.string.renewal_text32);
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  activity.showTwoButtonDialog(title, message,
                        activity.getResources().getString(R.string.renewal_text220),
                        activity.getResources().getString(R.string.renewal_text221), retryListener, null);
               } else {
                  DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  activity.showMessageDialog(message,
                        activity.getResources().getString(R.string.renewal_text218),
                        activity.getResources().getString(R.string.renewal_text219), null, dismissListener);
               }
            }

            // A non-2xx reply also lands here, with a null body, and so takes the no-info branch
            // below.
            @Override
            public void onResponse(Call<RenewalResponseData.SelectLastSelfCheckResponseData> call,
                  Response<RenewalResponseData.SelectLastSelfCheckResponseData> response) {
               try {
                  // Read once so every colour branch below tests the same API level.
                  int sdkInt = Build.VERSION.SDK_INT;
                  RenewalResponseData.QrantRstInfo info = null;
                  // body() is null for unsuccessful replies, so each nested level is null-checked.
                  // A missing level at any depth leaves info null.
                  RenewalResponseData.SelectLastSelfCheckResponseData logBody = response.body();
                  DebugLog.log(String.valueOf(logBody != null ? logBody.getMessage() : null));
                  RenewalResponseData.SelectLastSelfCheckResponseData responseBody = response.body();
                  if (responseBody != null) {
                     RenewalResponseData.SelectLastSelfCheckResponse message = responseBody.getMessage();
                     if (message != null) {
                        RenewalResponseData.SelectLastSelfCheckData data = message.getData();
                        if (data != null) {
                           info = data.getQrantRstInfo();
                        }
                     }
                  }

                  if (info != null) {
                     // qrantComptYn picks the badge: "1" gives green with renewal_text345, "2"
                     // gives orange with renewal_text361, and anything else, null included, gives
                     // the neutral colorButtonSolid with renewal_text346.
                     String qrantComptYn = info.getQrantComptYn();
                     TextView stateText;
                     String stateString;
                     if ("1".equals(qrantComptYn)) {
                        ColorStateList tint = ColorStateList.valueOf(RenewalQrCodeActivity.this.getResources()
                              .getColor(R.color.colorCertGreen));
                        if (sdkInt >= 21) {
                           View stateView = RenewalQrCodeActivity.this.findCachedView(R.id.stateView);
                           stateView.setBackgroundTintList(tint);
                        } else {
                           RenewalQrCodeActivity.this.findCachedView(R.id.stateView)
                                 .setBackgroundColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorCertGreen));
                        }
                        ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1))
                              .setTextColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorCertGreen));
                        stateText = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1);
                        stateString = RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text345);
                     } else if ("2".equals(qrantComptYn)) {
                        ColorStateList tint = ColorStateList.valueOf(RenewalQrCodeActivity.this.getResources()
                              .getColor(R.color.colorCertOrange));
                        if (sdkInt >= 21) {
                           View stateView = RenewalQrCodeActivity.this.findCachedView(R.id.stateView);
                           stateView.setBackgroundTintList(tint);
                        } else {
                           RenewalQrCodeActivity.this.findCachedView(R.id.stateView)
                                 .setBackgroundColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorCertOrange));
                        }
                        ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1))
                              .setTextColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorCertOrange));
                        stateText = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1);
                        stateString = RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text361);
                     } else {
                        ColorStateList tint = ColorStateList.valueOf(RenewalQrCodeActivity.this.getResources()
                              .getColor(R.color.colorButtonSolid));
                        if (sdkInt >= 21) {
                           View stateView = RenewalQrCodeActivity.this.findCachedView(R.id.stateView);
                           stateView.setBackgroundTintList(tint);
                        } else {
                           RenewalQrCodeActivity.this.findCachedView(R.id.stateView)
                                 .setBackgroundColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
                        }
                        ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1))
                              .setTextColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
                        stateText = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1);
                        stateString = RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text346);
                     }

                     // Each branch above only chooses stateText and stateString; the text is set
                     // once here.
                     stateText.setText(stateString);
                     CharSequence issueDate = info.getBrcdIssuDt();
                     // brcdIssuDt arrives as yyyyMMddHHmm and is shown as yyyy.MM.dd HH:mm, so the
                     // twelve digits gain dots, a space and a colon; empty or null shows "-". A
                     // value that does not parse throws ParseException after the badge is already
                     // updated, and rethrow carries it out of onResponse.
                     if (issueDate != null && issueDate.length() != 0) {
                        Date date = new SimpleDateFormat("yyyyMMddHHmm").parse(info.getBrcdIssuDt());
                        String formatted = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
                        TextView dateView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_5);
                        dateView.setText(formatted);
                     } else {
                        TextView dateView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_5);
                        dateView.setText("-");
                     }
                  } else {
                     // No qrantRstInfo in the reply: the same neutral badge and "-" date as
                     // onFailure, but without a dialog.
                     TextView dateView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_5);
                     dateView.setText("-");
                     ColorStateList tint = ColorStateList.valueOf(RenewalQrCodeActivity.this.getResources()
                           .getColor(R.color.colorButtonSolid));
                     if (sdkInt >= 21) {
                        View stateView = RenewalQrCodeActivity.this.findCachedView(R.id.stateView);
                        stateView.setBackgroundTintList(tint);
                     } else {
                        RenewalQrCodeActivity.this.findCachedView(R.id.stateView)
                              .setBackgroundColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
                     }
                     ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1))
                           .setTextColor(RenewalQrCodeActivity.this.getResources().getColor(R.color.colorButtonSolid));
                     TextView stateText = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_1);
                     stateText.setText(RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text346));
                  }
               } catch (Throwable t) {
                  throw rethrow(t);
               }
            }
         });
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Asks whether the passport and phone number are verified, then restyles the verification rows
    * and the QR, certificate and PDF sections. The passport is read from AppPreferences under
    * "passport" rather than from the passport field. Progress is shown here and hidden at the
    * start of either callback.
    */
   public final void loadCertificationState() {
      try {
         this.showProgress();
         String passportNumber = AppPreferences.INSTANCE.getString("passport");
         JSONObject json = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
         json.put("verInfo", new VersionInfoProvider(this).create());
         // Writes the full request JSON, psprnbr included, to DebugLog.
         DebugLog.log(String.valueOf(json));
         RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
         RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
         service.requestCertificationState(body).enqueue(new Callback<RenewalResponseData.CertificationResponseData>() {
            @Override
            public void onFailure(Call<RenewalResponseData.CertificationResponseData> call, Throwable t) {
               // Progress is hidden before either dialog opens. The dialog choice then matches
               // loadCertInfo, with the retry button calling loadCertificationState.
               RenewalQrCodeActivity.this.hideProgress();
               if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                  DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int which) {
                        RenewalQrCodeActivity.this.loadCertificationState();
                        dialog.dismiss();
                     }
                  };
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String title = activity.getResources().getString(R.string.renewal_text32);
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  activity.showTwoButtonDialog(title, message,
                        activity.getResources().getString(R.string.renewal_text220),
                        activity.getResources().getString(R.string.renewal_text221), retryListener, null);
               } else {
                  DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  activity.showMessageDialog(message,
                        activity.getResources().getString(R.string.renewal_text218),
                        activity.getResources().getString(R.string.renewal_text219), null, dismissListener);
               }
            }

            // A non-2xx reply arrives here with a null body, so verInfo and every status field
            // read as null.
            @Override
            public void onResponse(Call<RenewalResponseData.CertificationResponseData> call,
                  Response<RenewalResponseData.CertificationResponseData> response) {
               RenewalQrCodeActivity.this.hideProgress();
               RenewalResponseData.CertificationResponseData logBody = response.body();
               DebugLog.log(String.valueOf(logBody != null ? logBody.getMessage() : null));
               // Only a check result of 0 updates the two flags. Any other result leaves
               // passportVerified and phoneVerified as they were (false on the first reply), while
               // the styling below still runs on those values.
               VersionChecker checker = new VersionChecker(RenewalQrCodeActivity.this);
               RenewalResponseData.CertificationResponseData verBody = response.body();
               RenewalResponseData.CertificationResponse verMessage;
               RenewalResponseData.DefaultData verInfo;
               if (verBody != null && (verMessage = verBody.getMessage()) != null) {
                  verInfo = verMessage.getVerInfo();
               } else {
                  verInfo = null;
               }

               if (checker.check(verInfo) == 0) {
                  RenewalResponseData.CertificationResponseData passportBody = response.body();
                  RenewalResponseData.CertificationResponse passportMessage;
                  String psprnbrVrify;
                  if (passportBody != null && (passportMessage = passportBody.getMessage()) != null) {
                     psprnbrVrify = passportMessage.getPsprnbr_vrify();
                  } else {
                     psprnbrVrify = null;
                  }
                  // Objects.equals makes a null or missing field count as unverified; only the
                  // exact string "S" counts as verified.
                  RenewalQrCodeActivity.this.passportVerified = Objects.equals(psprnbrVrify, "S");

                  RenewalResponseData.CertificationResponseData telBody = response.body();
                  RenewalResponseData.CertificationResponse telMessage;
                  String telnoVrify;
                  if (telBody != null && (telMessage = telBody.getMessage()) != null) {
                     telnoVrify = telMessage.getTelno_vrify();
                  } else {
                     telnoVrify = null;
                  }

                  boolean verified;
                  // The phone counts as verified through either field. romgTelno_vrify is read
                  // only when telno_vrify is not "S": telno_vrify of any other value with
                  // romgTelno_vrify "S" gives true, and both null gives false.
                  if (!Objects.equals(telnoVrify, "S")) {
                     RenewalResponseData.CertificationResponseData roamingBody = response.body();
                     RenewalResponseData.CertificationResponse roamingMessage;
                     String romgTelnoVrify;
                     if (roamingBody != null && (roamingMessage = roamingBody.getMessage()) != null) {
                        romgTelnoVrify = roamingMessage.getRomgTelno_vrify();
                     } else {
                        romgTelnoVrify = null;
                     }
                     verified = Objects.equals(romgTelnoVrify, "S");
                  } else {
                     verified = true;
                  }
                  RenewalQrCodeActivity.this.phoneVerified = verified;
               }

               // The styling below depends only on the two flags. Both true gives the green state,
               // both false the red state, and exactly one true the orange state with per-row
               // handling.
               RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
               int sdkInt = Build.VERSION.SDK_INT;
               boolean passportOk = activity.passportVerified;
               // Both verified: hide the error panel, show both rows in plain black with
               // renewal_text187, and remove their click listeners so they stop acting as links.
               if (passportOk && activity.phoneVerified) {
                  ViewGroup errorLayout = (ConstraintLayout) activity.findCachedView(R.id.error_layout);
                  errorLayout.setVisibility(View.GONE);
                  ColorStateList tint = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertGreen));
                  View stateView = activity.findCachedView(R.id.stateView_cert_state);
                  if (sdkInt >= 21) {
                     stateView.setBackgroundTintList(tint);
                  } else {
                     stateView.setBackgroundColor(activity.getResources().getColor(R.color.colorCertGreen));
                  }
                  TextView stateText = (TextView) activity.findCachedView(R.id.tv_cert_1_cert_state);
                  stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertGreen));
                  stateText.setText(activity.getResources().getString(R.string.renewal_text184));
                  TextView passportText = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                  passportText.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                  passportText.setText(activity.getResources().getString(R.string.renewal_text187));
                  TextView phoneText = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                  phoneText.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                  phoneText.setText(activity.getResources().getString(R.string.renewal_text187));
                  TextView passportLink = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                  TextView passportFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                  passportLink.setPaintFlags(passportFlagsSource.getPaintFlags());
                  TextView phoneLink = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                  TextView phoneFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                  phoneLink.setPaintFlags(phoneFlagsSource.getPaintFlags());
                  ((TextView) activity.findCachedView(R.id.tv_cert_4_cert_state)).setOnClickListener(null);
                  ((TextView) activity.findCachedView(R.id.tv_cert_5_cert_state)).setOnClickListener(null);
               } else {
                  TextView phoneText;
                  String phoneString;
                  // Neither verified: the error panel and both error rows are shown and the badge
                  // turns red. Both rows become blue, underlined links to the update screen, with
                  // renewal_text193 as both text and content description.
                  if (!passportOk && !activity.phoneVerified) {
                     ViewGroup errorLayout = (ConstraintLayout) activity.findCachedView(R.id.error_layout);
                     errorLayout.setVisibility(View.VISIBLE);
                     ImageView passportErrorIcon = (ImageView) activity.findCachedView(R.id.iv_error_1);
                     passportErrorIcon.setVisibility(View.VISIBLE);
                     TextView passportErrorText = (TextView) activity.findCachedView(R.id.tv_error_1);
                     passportErrorText.setVisibility(View.VISIBLE);
                     ImageView phoneErrorIcon = (ImageView) activity.findCachedView(R.id.iv_error_2);
                     phoneErrorIcon.setVisibility(View.VISIBLE);
                     TextView phoneErrorText = (TextView) activity.findCachedView(R.id.tv_error_2);
                     phoneErrorText.setVisibility(View.VISIBLE);
                     ColorStateList tint = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertRed));
                     if (sdkInt >= 21) {
                        View stateView = activity.findCachedView(R.id.stateView_cert_state);
                        stateView.setBackgroundTintList(tint);
                     } else {
                        activity.findCachedView(R.id.stateView_cert_state)
                              .setBackgroundColor(activity.getResources().getColor(R.color.colorCertRed));
                     }
                     TextView stateText = (TextView) activity.findCachedView(R.id.tv_cert_1_cert_state);
                     stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertRed));
                     stateText.setText(activity.getResources().getString(R.string.renewal_text186));
                     TextView passportLink = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                     passportLink.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                     TextView passportFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_5);
                     // The flags are taken from tv_cert_5 with UNDERLINE_TEXT_FLAG ORed in, and
                     // the result replaces this row's own flags.
                     passportLink.setPaintFlags(passportFlagsSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                     ((TextView) activity.findCachedView(R.id.tv_cert_4_cert_state)).setOnClickListener(activity.actionClickListener);
                     TextView passportDescView = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                     passportDescView.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                     TextView passportText = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                     passportText.setText(activity.getResources().getString(R.string.renewal_text193));
                     TextView phoneLink = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                     phoneLink.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                     TextView phoneFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_5);
                     phoneLink.setPaintFlags(phoneFlagsSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                     ((TextView) activity.findCachedView(R.id.tv_cert_5_cert_state)).setOnClickListener(activity.actionClickListener);
                     TextView phoneDescView = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                     phoneDescView.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                     phoneText = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                     phoneString = activity.getResources().getString(R.string.renewal_text193);
                  } else {
                     // Exactly one verified: the badge turns orange, the error panel is shown, and
                     // each row is styled from its own flag below.
                     ViewGroup errorLayout = (ConstraintLayout) activity.findCachedView(R.id.error_layout);
                     errorLayout.setVisibility(View.VISIBLE);
                     ColorStateList tint = ColorStateList.valueOf(activity.getResources().getColor(R.color.colorCertOrange));
                     if (sdkInt >= 21) {
                        View stateView = activity.findCachedView(R.id.stateView_cert_state);
                        stateView.setBackgroundTintList(tint);
                     } else {
                        activity.findCachedView(R.id.stateView_cert_state)
                              .setBackgroundColor(activity.getResources().getColor(R.color.colorCertOrange));
                     }
                     TextView stateText = (TextView) activity.findCachedView(R.id.tv_cert_1_cert_state);
                     stateText.setTextColor(ContextCompat.getColor(activity, R.color.colorCertOrange));
                     stateText.setText(activity.getResources().getString(R.string.renewal_text185));
                     TextView passportText = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                     String passportString;
                     // Passport row: when verified, iv_error_1 and tv_error_1 are hidden and the
                     // link is removed. When not, they are shown and the row becomes a link to the
                     // type 0 update screen.
                     if (activity.passportVerified) {
                        ImageView passportErrorIcon = (ImageView) activity.findCachedView(R.id.iv_error_1);
                        passportErrorIcon.setVisibility(View.GONE);
                        TextView passportErrorText = (TextView) activity.findCachedView(R.id.tv_error_1);
                        passportErrorText.setVisibility(View.GONE);
                        TextView passportLink = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                        TextView passportFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                        passportLink.setPaintFlags(passportFlagsSource.getPaintFlags());
                        ((TextView) activity.findCachedView(R.id.tv_cert_4_cert_state)).setOnClickListener(null);
                        ((TextView) activity.findCachedView(R.id.tv_cert_4_cert_state))
                              .setTextColor(activity.getResources().getColor(R.color.colorBlack));
                        passportString = activity.getResources().getString(R.string.renewal_text187);
                     } else {
                        ImageView passportErrorIcon = (ImageView) activity.findCachedView(R.id.iv_error_1);
                        passportErrorIcon.setVisibility(View.VISIBLE);
                        TextView passportErrorText = (TextView) activity.findCachedView(R.id.tv_error_1);
                        passportErrorText.setVisibility(View.VISIBLE);
                        TextView passportLink = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                        passportLink.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                        TextView passportFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_5);
                        passportLink.setPaintFlags(passportFlagsSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ((TextView) activity.findCachedView(R.id.tv_cert_4_cert_state)).setOnClickListener(activity.actionClickListener);
                        TextView passportDescView = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                        passportDescView.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                        passportString = activity.getResources().getString(R.string.renewal_text193);
                     }

                     // passportText was fetched before the branch; both branches leave only the
                     // text to set here.
                     passportText.setText(passportString);
                     phoneText = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                     // Phone row, by the same rule. A verified phone hides iv_error_2 and
                     // tv_error_2; an unverified one becomes a link to the type 1 update screen.
                     if (activity.phoneVerified) {
                        ImageView phoneErrorIcon = (ImageView) activity.findCachedView(R.id.iv_error_2);
                        phoneErrorIcon.setVisibility(View.GONE);
                        TextView phoneErrorText = (TextView) activity.findCachedView(R.id.tv_error_2);
                        phoneErrorText.setVisibility(View.GONE);
                        TextView phoneLink = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                        TextView phoneFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_4_cert_state);
                        phoneLink.setPaintFlags(phoneFlagsSource.getPaintFlags());
                        ((TextView) activity.findCachedView(R.id.tv_cert_5_cert_state)).setOnClickListener(null);
                        ((TextView) activity.findCachedView(R.id.tv_cert_5_cert_state))
                              .setTextColor(activity.getResources().getColor(R.color.colorBlack));
                        phoneString = activity.getResources().getString(R.string.renewal_text187);
                     } else {
                        TextView phoneLink = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                        phoneLink.setTextColor(ContextCompat.getColor(activity, R.color.colorTextBlueRenewal));
                        TextView phoneFlagsSource = (TextView) activity.findCachedView(R.id.tv_cert_5);
                        phoneLink.setPaintFlags(phoneFlagsSource.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        ((TextView) activity.findCachedView(R.id.tv_cert_5_cert_state)).setOnClickListener(activity.actionClickListener);
                        TextView phoneDescView = (TextView) activity.findCachedView(R.id.tv_cert_5_cert_state);
                        phoneDescView.setContentDescription(activity.getResources().getString(R.string.renewal_text193));
                        phoneString = activity.getResources().getString(R.string.renewal_text193);
                     }
                  }

                  // Shared by the red and orange paths; the green path sets the phone text itself.
                  phoneText.setText(phoneString);
               }

               // The QR, certificate and PDF sections are shown only for a verified passport
               ViewGroup qrLayout;
               int visibility;
               if (activity.passportVerified) {
                  qrLayout = (ConstraintLayout) activity.findCachedView(R.id.qr_layout);
                  visibility = View.VISIBLE;
               } else {
                  qrLayout = (ConstraintLayout) activity.findCachedView(R.id.qr_layout);
                  visibility = View.GONE;
               }

               // One visibility value drives all three sections, so they always appear or
               // disappear together.
               qrLayout.setVisibility(visibility);
               ViewGroup certLayout = (ConstraintLayout) activity.findCachedView(R.id.cert_layout);
               certLayout.setVisibility(visibility);
               ViewGroup pdfLayout = (ConstraintLayout) activity.findCachedView(R.id.pdf_layout);
               pdfLayout.setVisibility(visibility);
            }
         });
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Inflates the layout and starts the three loaders only when the psprnbr extra is non-empty;
    * otherwise the activity finishes. loadHealthStatus and loadCertificationState each call
    * showProgress, and each of their replies calls hideProgress.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_renewal_qr_code);
      try {
         // Colouring the status bar needs API 21. An OutOfMemoryError while doing it is ignored so
         // the rest of onCreate still runs.
         if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            if (window != null) {
               window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDeepBlue));
            }
         }
      } catch (OutOfMemoryError ignored) {
      }

      ((Button) findCachedView(R.id.btn_connect)).setOnClickListener(actionClickListener);
      // A missing or empty extra skips every request and finishes the activity; the back-button
      // listener is still attached below.
      String passportExtra = getIntent().getStringExtra("psprnbr");
      passport = passportExtra;
      if (passportExtra != null && passportExtra.length() != 0) {
         // These calls only queue requests. Replies may arrive in any order, and each reply
         // updates its own views.
         loadHealthStatus();
         loadCertificationState();
         loadCertInfo();
         TextView passportView = (TextView) findCachedView(R.id.tv_cert_2_cert_state);
         // The extra is decoded with DEFAULT flags and shown as UTF-8 text; invalid Base64 throws
         // IllegalArgumentException here.
         byte[] decodedPassport = Base64.decode(passport, 0);
         Charset utf8 = Charsets.UTF_8;
         passportView.setText(new String(decodedPassport, utf8));
         // The phone number is stored Base64-encoded under "savePhone"; flag 2 is Base64.NO_WRAP.
         // An empty decoded result clears the phone row.
         byte[] phoneBytes = Base64.decode(AppPreferences.INSTANCE.getString("savePhone"), 2);
         String phone = new String(phoneBytes, utf8);
         if (phone.length() != 0) {
            TextView phoneView = (TextView) findCachedView(R.id.tv_cert_3_cert_state);
            phoneView.setText(phone);
         } else {
            TextView phoneView = (TextView) findCachedView(R.id.tv_cert_3_cert_state);
            phoneView.setText("");
         }
      } else {
         finish();
      }

      ((ImageView) findCachedView(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Going through OnBackPressedDispatcher lets any registered back callbacks run before
            // the default back handling closes the activity.
            RenewalQrCodeActivity.this.getOnBackPressedDispatcher().onBackPressed();
         }
      });
   }

   /**
    * Returns the view for id and calls findViewById only on the first request for that id. A null
    * result is stored too, but it reads the same as a miss, so missing ids are looked up again on
    * every call. Entries are never cleared, so the cache relies on the content view set in
    * onCreate staying in place.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // The int id is autoboxed to Integer for both get and put.
      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Handles results from RenewalUpdateDataActivity. Only RESULT_OK with non-null data and this
    * activity's requestCode gets past the checks.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode != RESULT_OK) {
         return;
      }

      if (data != null && requestCode == this.requestCode) {
         // Refreshes the phone row from the stored "savePhone" value, decoded the same way as in
         // onCreate.
         byte[] phoneBytes = Base64.decode(AppPreferences.INSTANCE.getString("savePhone"), 2);
         CharSequence phone = new String(phoneBytes, Charsets.UTF_8);
         TextView phoneView;
         if (phone.length() != 0) {
            phoneView = (TextView) findCachedView(R.id.tv_cert_3_cert_state);
         } else {
            phoneView = (TextView) findCachedView(R.id.tv_cert_3_cert_state);
            phone = "";
         }

         phoneView.setText(phone);
         // NEW_TASK together with CLEAR_TASK empties the current task before RenewalMainActivity
         // starts, so it becomes the only activity; finish() also ends this one explicitly.
         Intent mainIntent = new Intent(this, RenewalMainActivity.class);
         mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         startActivity(mainIntent);
         finish();
      }
   }

   static {
      // RESULT_NONE is assigned 0 here, in the static initializer, rather than at its declaration.
      RESULT_NONE = 0;
   }

   /**
    * Requests the health-status record. When the reply passes the version check and its status is
    * "S", the record is turned into the QR code, the auth-code text and the no-isolation link.
    * Progress is shown here and hidden at the start of either callback.
    */
   public final void loadHealthStatus() {
      try {
         this.showProgress();
         String passportNumber = this.passport;
         if (passportNumber == null) {
            throw new NullPointerException();
         }

         JSONObject json = new JSONObject().put("psprnbr", passportNumber).put("phGb", "A");
         json.put("verInfo", new VersionInfoProvider(this).create());
         RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
         RenewalRequestInterface service = NetworkManager.INSTANCE.getRetrofitService(RenewalRequestInterface.class);
         service.requestSelectHealthStatus(body).enqueue(new Callback<RenewalResponseData.HealthSelectResponseData>() {
            @Override
            public void onResponse(Call<RenewalResponseData.HealthSelectResponseData> call,
                  Response<RenewalResponseData.HealthSelectResponseData> response) {
               try {
                  RenewalQrCodeActivity.this.hideProgress();
                  RenewalResponseData.HealthSelectResponseData logBody = response.body();
                  DebugLog.log(String.valueOf(logBody != null ? logBody.getMessage() : null));
                  VersionChecker checker = new VersionChecker(RenewalQrCodeActivity.this);
                  RenewalResponseData.HealthSelectResponseData verBody = response.body();
                  RenewalResponseData.HealthSelectResponse verMessage;
                  RenewalResponseData.HealthSelectData verData;
                  RenewalResponseData.DefaultData verInfo;
                  // Here verInfo sits under message.data, one level deeper than in the
                  // certification-state reply; a null at any level yields a null verInfo.
                  if (verBody != null && (verMessage = verBody.getMessage()) != null
                        && (verData = verMessage.getData()) != null) {
                     verInfo = verData.getVerInfo();
                  } else {
                     verInfo = null;
                  }

                  // Any non-zero check result skips every view update for this reply.
                  if (checker.check(verInfo) == 0) {
                     RenewalResponseData.HealthSelectResponseData statusBody = response.body();
                     RenewalResponseData.HealthSelectResponse statusMessage;
                     String status;
                     if (statusBody != null && (statusMessage = statusBody.getMessage()) != null) {
                        status = statusMessage.getStatus();
                     } else {
                        status = null;
                     }

                     // Only status "S" continues. The record itself may still be missing; then the
                     // QR code is skipped, but the phone row below is still refreshed.
                     if (Objects.equals(status, "S")) {
                        RenewalResponseData.HealthSelectResponseData infoBody = response.body();
                        if (infoBody != null) {
                           RenewalResponseData.HealthSelectResponse infoMessage = infoBody.getMessage();
                           if (infoMessage != null) {
                              RenewalResponseData.HealthSelectData infoData = infoMessage.getData();
                              if (infoData != null) {
                                 RenewalResponseData.HealthInfoData info = infoData.getInfo();
                                 if (info != null) {
                                    RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                                    String psprnbr = info.getPsprnbr();
                                    String encryptedPassport;
                                    // Encrypts psprnbr with AES in CBC mode with PKCS5 padding,
                                    // then Base64 with flag 2 (NO_WRAP) so the result holds no
                                    // line breaks inside the payload. Padding rounds up to the
                                    // next whole 16-byte block. A 9-byte input gives 16 cipher
                                    // bytes and 24 Base64 characters; a 16-byte input gives 32
                                    // bytes and 44 characters.
                                    if (psprnbr != null) {
                                       byte[] input = psprnbr.getBytes(Charset.forName("UTF-8"));
                                       byte[] ivBytes = "0123456789101112".getBytes(Charsets.UTF_8);
                                       IvParameterSpec iv = new IvParameterSpec(ivBytes);
                                       byte[] keyBytes = "REPLACE_WITH_32_BYTE_AES_KEY_000".getBytes(Charset.forName("UTF-8"));
                                       SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                                       Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                       // Mode 1 is Cipher.ENCRYPT_MODE. init throws
                                       // InvalidKeyException unless the key bytes number 16, 24 or
                                       // 32, and InvalidAlgorithmParameterException unless the IV
                                       // is exactly 16 bytes; both leave onResponse through
                                       // rethrow.
                                       cipher.init(1, key, iv);
                                       encryptedPassport = Base64.encodeToString(cipher.doFinal(input), 2);
                                    } else {
                                       // A null passport leaves encryptedPassport null, and the
                                       // string concatenation below then writes the four
                                       // characters null into that field.
                                       encryptedPassport = null;
                                    }

                                    String telno1 = info.getTelno1();
                                    String encryptedTelno1;
                                    // Unlike the passport, an empty or null phone number becomes
                                    // an empty field and is not encrypted.
                                    if (telno1 != null && telno1.length() != 0) {
                                       byte[] input = info.getTelno1().getBytes(Charset.forName("UTF-8"));
                                       byte[] ivBytes = "0123456789101112".getBytes(Charsets.UTF_8);
                                       IvParameterSpec iv = new IvParameterSpec(ivBytes);
                                       byte[] keyBytes = "REPLACE_WITH_32_BYTE_AES_KEY_000".getBytes(Charset.forName("UTF-8"));
                                       SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                                       Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                       cipher.init(1, key, iv);
                                       encryptedTelno1 = Base64.encodeToString(cipher.doFinal(input), 2);
                                    } else {
                                       encryptedTelno1 = "";
                                    }

                                    String telno2 = info.getTelno2();
                                    String encryptedTelno2;
                                    // The second phone number follows the same rule as the first.
                                    if (telno2 != null && telno2.length() != 0) {
                                       byte[] input = info.getTelno2().getBytes(Charset.forName("UTF-8"));
                                       byte[] ivBytes = "0123456789101112".getBytes(Charsets.UTF_8);
                                       IvParameterSpec iv = new IvParameterSpec(ivBytes);
                                       byte[] keyBytes = "REPLACE_WITH_32_BYTE_AES_KEY_000".getBytes(Charset.forName("UTF-8"));
                                       SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                                       Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                       cipher.init(1, key, iv);
                                       encryptedTelno2 = Base64.encodeToString(cipher.doFinal(input), 2);
                                    } else {
                                       encryptedTelno2 = "";
                                    }

                                    CharSequence brcdIssuDt = info.getBrcdIssuDt();
                                    String issueDateText = null;
                                    // Reformats the issue time from yyyy-MM-dd HH:mm:ss to the
                                    // 14-digit yyyyMMddHHmmss by dropping the separators;
                                    // Locale.US keeps the digits ASCII. Empty or null leaves the
                                    // field empty, and an unparseable value throws ParseException
                                    // out through rethrow.
                                    if (brcdIssuDt != null && brcdIssuDt.length() != 0) {
                                       Date issueDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(info.getBrcdIssuDt());
                                       issueDateText = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(issueDate);
                                    }

                                    // QR payload: '|'-separated fields, later Base64-encoded and wrapped in brackets
                                    StringBuilder sb = new StringBuilder("1|");
                                    // Field order after the leading 1: nltyCodeAph (ERR when
                                    // null), encrypted psprnbr, nltyCodeNum, encrypted telno1 and
                                    // telno2, postno, buldManageNo, the symt block, the sidc
                                    // block, noSymt, issue time, preferLang, the telnoCrtfc flag,
                                    // encrypted emd, stayPdGb, five visitNations slots and
                                    // authCode. With at most five nations that makes 22 fields and
                                    // 21 bars, and the last field has no trailing bar.
                                    String nltyCodeAph = info.getNltyCodeAph();
                                    sb.append(new StringBuilder().append(nltyCodeAph == null ? "ERR" : nltyCodeAph).append('|').toString());
                                    sb.append(encryptedPassport + "|");
                                    String nltyCodeNum = info.getNltyCodeNum();
                                    sb.append(new StringBuilder().append(nltyCodeNum == null ? "" : nltyCodeNum).append('|').toString());
                                    sb.append(encryptedTelno1 + "|");
                                    sb.append(encryptedTelno2 + "|");
                                    String postno = info.getPostno();
                                    sb.append(new StringBuilder().append(postno == null ? "" : postno).append('|').toString());
                                    String buldManageNo = info.getBuldManageNo();
                                    sb.append(new StringBuilder().append(buldManageNo == null ? "" : buldManageNo).append('|').toString());
                                    // symt01 to symt13 and symtEtc are joined with no separator
                                    // and form one field closed by a single bar. Null parts add
                                    // nothing, so the field's length varies with the data.
                                    String symt01 = info.getSymt01();
                                    sb.append(symt01 == null ? "" : symt01);
                                    String symt02 = info.getSymt02();
                                    sb.append(symt02 == null ? "" : symt02);
                                    String symt03 = info.getSymt03();
                                    sb.append(symt03 == null ? "" : symt03);
                                    String symt04 = info.getSymt04();
                                    sb.append(symt04 == null ? "" : symt04);
                                    String symt05 = info.getSymt05();
                                    sb.append(symt05 == null ? "" : symt05);
                                    String symt06 = info.getSymt06();
                                    sb.append(symt06 == null ? "" : symt06);
                                    String symt07 = info.getSymt07();
                                    sb.append(symt07 == null ? "" : symt07);
                                    String symt08 = info.getSymt08();
                                    sb.append(symt08 == null ? "" : symt08);
                                    String symt09 = info.getSymt09();
                                    sb.append(symt09 == null ? "" : symt09);
                                    String symt10 = info.getSymt10();
                                    sb.append(symt10 == null ? "" : symt10);
                                    String symt11 = info.getSymt11();
                                    sb.append(symt11 == null ? "" : symt11);
                                    String symt12 = info.getSymt12();
                                    sb.append(symt12 == null ? "" : symt12);
                                    String symt13 = info.getSymt13();
                                    sb.append(symt13 == null ? "" : symt13);
                                    String symtEtc = info.getSymtEtc();
                                    sb.append(new StringBuilder().append(symtEtc == null ? "" : symtEtc).append('|').toString());
                                    // sidc01 to sidc03 likewise form one unseparated field.
                                    String sidc01 = info.getSidc01();
                                    sb.append(sidc01 == null ? "" : sidc01);
                                    String sidc02 = info.getSidc02();
                                    sb.append(sidc02 == null ? "" : sidc02);
                                    String sidc03 = info.getSidc03();
                                    sb.append(new StringBuilder().append(sidc03 == null ? "" : sidc03).append('|').toString());
                                    String noSymt = info.getNoSymt();
                                    sb.append(new StringBuilder().append(noSymt == null ? "" : noSymt).append('|').toString());
                                    sb.append(new StringBuilder().append(issueDateText == null ? "" : issueDateText).append('|').toString());
                                    String preferLang = info.getPreferLang();
                                    sb.append(new StringBuilder().append(preferLang == null ? "" : preferLang).append('|').toString());
                                    String telnoCrtfc = info.getTelnoCrtfc();
                                    // telnoCrtfc is reduced to a flag: 1 for any non-empty value
                                    // other than "0", otherwise 0, so null and empty both give 0.
                                    if (telnoCrtfc != null && telnoCrtfc.length() != 0 && !Objects.equals(telnoCrtfc, "0")) {
                                       sb.append("1|");
                                    } else {
                                       sb.append("0|");
                                    }

                                    String emd = info.getEmd();
                                    String encryptedEmd;
                                    // emd is Base64-encoded first, and that Base64 text is what
                                    // gets encrypted, so the field is Base64 around AES around
                                    // Base64. A null emd gives an empty field.
                                    if (emd != null) {
                                       Charset utf8 = Charsets.UTF_8;
                                       byte[] emdBytes = emd.getBytes(utf8);
                                       String encodedEmd = Base64.encodeToString(emdBytes, 2);
                                       byte[] input = encodedEmd.getBytes(Charset.forName("UTF-8"));
                                       byte[] ivBytes = "0123456789101112".getBytes(utf8);
                                       IvParameterSpec iv = new IvParameterSpec(ivBytes);
                                       byte[] keyBytes = "REPLACE_WITH_32_BYTE_AES_KEY_000".getBytes(Charset.forName("UTF-8"));
                                       SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                                       Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                       cipher.init(1, key, iv);
                                       encryptedEmd = Base64.encodeToString(cipher.doFinal(input), 2);
                                    } else {
                                       encryptedEmd = null;
                                    }

                                    sb.append(new StringBuilder().append(encryptedEmd == null ? "" : encryptedEmd).append('|').toString());
                                    String stayPdGb = info.getStayPdGb();
                                    sb.append(new StringBuilder().append(stayPdGb == null ? "" : stayPdGb).append('|').toString());
                                    String visitNations = info.getVisitNations();
                                    List<String> nations;
                                    if (visitNations != null) {
                                       // split with limit 0 keeps empty parts. An empty string
                                       // yields one empty element, and a trailing bar yields an
                                       // extra empty slot.
                                       nations = StringsKt.split(visitNations, new String[]{"|"}, false, 0);
                                    } else {
                                       nations = null;
                                    }

                                    // Always five visited-nation slots
                                    if (nations != null && !nations.isEmpty()) {
                                       // Pads to five slots. Three nations A, B, C give missing 2
                                       // and the block A|B|C|||, five bars in all. With more than
                                       // five nations, missing is negative, the padding loop is
                                       // skipped, and every nation is written, adding extra
                                       // fields.
                                       int missing = 5 - nations.size();
                                       Iterator<String> iterator = nations.iterator();
                                       while (iterator.hasNext()) {
                                          sb.append(iterator.next() + "|");
                                       }

                                       for (int i = 0; i < missing; i++) {
                                          sb.append("|");
                                       }
                                    } else {
                                       // A null visitNations gives five empty slots, the same
                                       // shape as a padded list.
                                       sb.append("|||||");
                                    }

                                    String authCode = info.getAuthCode();
                                    // authCode ends the payload with no trailing bar.
                                    String payload = sb.append(authCode == null ? "" : authCode).toString();
                                    Charset charset = Charset.forName("UTF-8");
                                    byte[] payloadBytes = payload.getBytes(charset);
                                    String qrContent = "[" + Base64.encodeToString(payloadBytes, 2) + "]";

                                    // A WriterException, such as one for a payload too large for a
                                    // QR code, is swallowed. iv_qr_code then keeps whatever it
                                    // showed before, and the auth-code and no-isolation views are
                                    // still updated.
                                    try {
                                       MultiFormatWriter writer = new MultiFormatWriter();
                                       HashMap<EncodeHintType, Object> hints = new HashMap<>();
                                       hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                                       // Asks for 400x400, but ZXing returns a larger matrix when
                                       // the code needs more room, so the real width and height
                                       // are read back below.
                                       BitMatrix matrix = writer.encode(qrContent, BarcodeFormat.QR_CODE, 400, 400, hints);
                                       int width = matrix.getWidth();
                                       int height = matrix.getHeight();
                                       // Row-major buffer where pixel (x, y) is at y*width + x, so
                                       // a 400x400 matrix needs 160000 ints; set modules become
                                       // black, the rest white.
                                       int[] pixels = new int[width * height];
                                       for (int y = 0; y < height; y++) {
                                          int offset = y * width;
                                          for (int x = 0; x < width; x++) {
                                             pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                          }
                                       }

                                       Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                       // The stride equals width because the buffer rows are
                                       // packed with no padding between them.
                                       bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                                       // Glide loads the in-memory Bitmap into iv_qr_code, with
                                       // the request bound to this activity's lifecycle.
                                       Glide.with(activity).load(bitmap)
                                             .into((ImageView) activity.findCachedView(R.id.iv_qr_code));
                                    } catch (WriterException ignored) {
                                    }

                                    // An empty or null authCode shows renewal_text402 instead.
                                    CharSequence authCodeText = info.getAuthCode();
                                    String authText = (authCodeText == null || authCodeText.length() == 0)
                                          ? RenewalQrCodeActivity.this.getResources().getString(R.string.renewal_text402)
                                          : info.getAuthCode();
                                    TextView authView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_self_isolation_2);
                                    authView.setText(authText);
                                    // Only mofaIecYn equal to "Y" shows the no-isolation text and
                                    // makes a tap on it call loadIsolationData; any other value
                                    // hides it.
                                    if (Objects.equals(info.getMofaIecYn(), "Y")) {
                                       TextView noIsolationView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_no_isolation);
                                       noIsolationView.setVisibility(View.VISIBLE);
                                       ((TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_no_isolation))
                                             .setOnClickListener(RenewalQrCodeActivity.this.actionClickListener);
                                    } else {
                                       TextView noIsolationView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_no_isolation);
                                       noIsolationView.setVisibility(View.GONE);
                                    }
                                 }
                              }
                           }
                        }

                        // Runs for every status "S" reply, even when the record was missing, and
                        // re-shows the stored phone number the same way onCreate does.
                        byte[] phoneBytes = Base64.decode(AppPreferences.INSTANCE.getString("savePhone"), 2);
                        CharSequence phone = new String(phoneBytes, Charsets.UTF_8);
                        TextView phoneView;
                        if (phone.length() != 0) {
                           phoneView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_3_cert_state);
                        } else {
                           phoneView = (TextView) RenewalQrCodeActivity.this.findCachedView(R.id.tv_cert_3_cert_state);
                           phone = "";
                        }

                        phoneView.setText(phone);
                     }
                  }
               } catch (Throwable t) {
                  // NoSuchAlgorithmException, ParseException and the other checked exceptions from
                  // the steps above leave onResponse unchanged through rethrow.
                  throw rethrow(t);
               }
            }

            @Override
            public void onFailure(Call<RenewalResponseData.HealthSelectResponseData> call, Throwable t) {
               // Progress is hidden, then the dialog is chosen the same way as in the other
               // loaders, with the retry button calling loadHealthStatus.
               RenewalQrCodeActivity.this.hideProgress();
               if (NetworkErrors.isNetworkError(t.getClass().getName())) {
                  DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                     @Override
                     public final void onClick(DialogInterface dialog, int id) {
                        RenewalQrCodeActivity.this.loadHealthStatus();
                        dialog.dismiss();
                     }
                  };
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String title = activity.getResources().getString(R.string.renewal_text32);
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  String positiveText = activity.getResources().getString(R.string.renewal_text220);
                  String negativeText = activity.getResources().getString(R.string.renewal_text221);
                  activity.showTwoButtonDialog(title, message, positiveText, negativeText, retryListener, null);
               } else {
                  DismissDialogListener dismissListener = DismissDialogListener.INSTANCE;
                  RenewalQrCodeActivity activity = RenewalQrCodeActivity.this;
                  String message = activity.getResources().getString(R.string.renewal_text33);
                  activity.showMessageDialog(message, activity.getResources().getString(R.string.renewal_text218),
                        activity.getResources().getString(R.string.renewal_text219), null, dismissListener);
               }
            }
         });
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Rethrows checked exceptions unchanged without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site, and the cast is unchecked and erased,
      // so any Throwable is thrown as it is. The RuntimeException return type only lets callers
      // write throw rethrow(t), so the compiler sees that path end.
      throw (T) thrown;
   }
}
