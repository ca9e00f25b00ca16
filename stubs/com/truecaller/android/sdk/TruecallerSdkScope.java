// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

import androidx.fragment.app.FragmentActivity;

public class TruecallerSdkScope {
  FragmentActivity activity;
  ITrueCallback callback;

  public static class Builder {
    private final TruecallerSdkScope scope = new TruecallerSdkScope();

    public Builder(FragmentActivity activity, ITrueCallback callback) {
      scope.activity = activity;
      scope.callback = callback;
    }

    // The consent screen's look has no part in this stand-in, so these settings are taken and dropped.
    public Builder consentMode(int mode) { return this; }
    public Builder buttonColor(int color) { return this; }
    public Builder buttonTextColor(int color) { return this; }
    public Builder loginTextPrefix(int prefix) { return this; }
    public Builder loginTextSuffix(int suffix) { return this; }
    public Builder ctaTextPrefix(int prefix) { return this; }
    public Builder buttonShapeOptions(int shape) { return this; }
    public Builder privacyPolicyUrl(String url) { return this; }
    public Builder termsOfServiceUrl(String url) { return this; }
    public Builder footerType(int type) { return this; }
    public Builder consentTitleOption(int option) { return this; }
    public Builder sdkOptions(int options) { return this; }

    public TruecallerSdkScope build() {
      return scope;
    }
  }
}
