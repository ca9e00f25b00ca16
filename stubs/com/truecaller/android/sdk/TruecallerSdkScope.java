// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

import androidx.fragment.app.FragmentActivity;
import java.util.HashMap;
import java.util.Map;

public class TruecallerSdkScope {
  FragmentActivity activity;
  ITrueCallback callback;
  final Map<String, Object> settings = new HashMap<>();

  public static class Builder {
    private final TruecallerSdkScope scope = new TruecallerSdkScope();

    public Builder(FragmentActivity activity, ITrueCallback callback) {
      scope.activity = activity;
      scope.callback = callback;
    }

    private Builder set(String name, Object value) {
      scope.settings.put(name, value);
      return this;
    }

    public Builder consentMode(int mode) { return set("consentMode", mode); }
    public Builder buttonColor(int color) { return set("buttonColor", color); }
    public Builder buttonTextColor(int color) { return set("buttonTextColor", color); }
    public Builder loginTextPrefix(int prefix) { return set("loginTextPrefix", prefix); }
    public Builder loginTextSuffix(int suffix) { return set("loginTextSuffix", suffix); }
    public Builder ctaTextPrefix(int prefix) { return set("ctaTextPrefix", prefix); }
    public Builder buttonShapeOptions(int shape) { return set("buttonShapeOptions", shape); }
    public Builder privacyPolicyUrl(String url) { return set("privacyPolicyUrl", url); }
    public Builder termsOfServiceUrl(String url) { return set("termsOfServiceUrl", url); }
    public Builder footerType(int type) { return set("footerType", type); }
    public Builder consentTitleOption(int option) { return set("consentTitleOption", option); }
    public Builder sdkOptions(int options) { return set("sdkOptions", options); }

    public TruecallerSdkScope build() {
      return scope;
    }
  }
}
