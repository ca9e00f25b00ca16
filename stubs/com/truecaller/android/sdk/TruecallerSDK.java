// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here. It answers
// from the device's state and from the consent screen's answer: extra "profile" (a TrueProfile)
// with RESULT_OK, "errorType", or "verify" (true) when the user asks to verify a number instead.
package com.truecaller.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.fragment.app.FragmentActivity;
import com.truecaller.android.sdk.clients.VerificationCallback;
import com.truecaller.android.sdk.clients.VerificationDataBundle;
import java.util.HashSet;
import java.util.Set;

public class TruecallerSDK {
  private static TruecallerSDK instance;

  private TruecallerSdkScope scope;
  private final Set<String> verifiedNumbers = new HashSet<>();
  private String pendingNumber;

  public static void init(TruecallerSdkScope scope) {
    instance = new TruecallerSDK();
    instance.scope = scope;
  }

  public static TruecallerSDK getInstance() {
    return instance;
  }

  public static void clear() {
    instance = null;
  }

  public boolean isUsable() {
    try {
      scope.activity.getPackageManager().getPackageInfo("com.truecaller", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void getUserProfile(FragmentActivity activity) {
    activity.startActivityForResult(new Intent().setPackage("com.truecaller"), 100);
  }

  public void onActivityResultObtained(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
    Intent answer = data != null ? data : new Intent();
    if (answer.getBooleanExtra("verify", false)) {
      scope.callback.onVerificationRequired(null);
    } else if (resultCode == Activity.RESULT_OK && answer.hasExtra("profile")) {
      scope.callback.onSuccessProfileShared((TrueProfile) answer.getSerializableExtra("profile"));
    } else {
      int errorType = answer.getIntExtra("errorType", resultCode == Activity.RESULT_CANCELED ? 2 : 0);
      scope.callback.onFailureProfileShared(new TrueError(errorType));
    }
  }

  /**
   * Verifies by missed call (3 with its "ttl" in seconds, then 4 when it comes in) when the app may
   * read the call log, else by OTP (1, then 2 when the SMS arrives); both come in at once here.
   */
  public void requestVerification(String countryIso, String phoneNumber, VerificationCallback callback,
      FragmentActivity activity) {
    boolean missedCall = activity.checkSelfPermission(Manifest.permission.READ_CALL_LOG)
        == PackageManager.PERMISSION_GRANTED;
    NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    String number = countryIso + phoneNumber;
    if (network == null || !network.isConnected()) {
      callback.onRequestFailure(missedCall ? 3 : 1, new TrueException("No network connection"));
    } else if (verifiedNumbers.contains(number)) {
      callback.onRequestSuccess(6, null);
    } else {
      pendingNumber = number;
      callback.onRequestSuccess(missedCall ? 3 : 1, new VerificationDataBundle("ttl", "60"));
      callback.onRequestSuccess(missedCall ? 4 : 2, null);
    }
  }

  public void verifyMissedCall(TrueProfile profile, VerificationCallback callback) {
    complete(4, callback);
  }

  public void verifyOtp(TrueProfile profile, String otp, VerificationCallback callback) {
    complete(2, callback);
  }

  private void complete(int requestCode, VerificationCallback callback) {
    if (pendingNumber == null) {
      callback.onRequestFailure(requestCode, new TrueException("No verification pending"));
      return;
    }
    verifiedNumbers.add(pendingNumber);
    pendingNumber = null;
    callback.onRequestSuccess(5, null);
  }
}
