// Stand-in for the Truecaller sign-in SDK, a sign-in service that can't be had here.
package com.truecaller.android.sdk;

import java.io.Serializable;

/** The profile that the user shares. */
public class TrueProfile implements Serializable {
  public String firstName, lastName, phoneNumber, gender, street, city, countryCode, zipcode,
      facebookId, twitterId, url, avatarUrl, companyName, jobTitle, payload, signature,
      signatureAlgorithm, requestNonce, verificationMode, email;
  public boolean isTrueName, isSimChanged, isBusiness;
  public long verificationTimestamp;

  public static class Builder {
    private final TrueProfile profile = new TrueProfile();

    public Builder(String firstName, String lastName) {
      profile.firstName = firstName;
      profile.lastName = lastName;
    }

    public TrueProfile build() {
      return profile;
    }
  }
}
