// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

public interface ITrueCallback {
  void onSuccessProfileShared(TrueProfile trueProfile);

  void onFailureProfileShared(TrueError trueError);

  void onVerificationRequired(TrueError trueError);
}
