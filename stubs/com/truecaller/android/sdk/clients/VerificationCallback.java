// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk.clients;

import com.truecaller.android.sdk.TrueException;

public interface VerificationCallback {
  void onRequestSuccess(int requestCode, VerificationDataBundle extras);

  void onRequestFailure(int requestCode, TrueException trueException);
}
