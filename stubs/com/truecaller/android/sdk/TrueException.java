// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

public class TrueException extends Exception {
  public TrueException(String message) {
    super(message);
  }
}
