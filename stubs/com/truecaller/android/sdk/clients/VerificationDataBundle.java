// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk.clients;

import java.util.HashMap;
import java.util.Map;

public class VerificationDataBundle {
  private final Map<String, String> values = new HashMap<>();

  public VerificationDataBundle(String key, String value) {
    values.put(key, value);
  }

  public String getString(String key) {
    return values.get(key);
  }
}
