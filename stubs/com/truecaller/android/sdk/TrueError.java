// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

public class TrueError {
  private final int errorType;

  public TrueError(int errorType) {
    this.errorType = errorType;
  }

  public int getErrorType() {
    return errorType;
  }
}
