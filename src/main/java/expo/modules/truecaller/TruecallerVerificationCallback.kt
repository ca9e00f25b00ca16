/*
 * Receives the results of the phone verification that sdkCallBack starts when the SDK asks for it,
 * branching on the request code. Codes 1 and 3 only log the TTL from the extras, codes 4 and 2
 * build a profile and call the SDK again with this same object, and 5 and 6 only log; any other
 * code does nothing.
 */
package expo.modules.truecaller

import android.util.Log
import com.truecaller.android.sdk.TrueException
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.clients.VerificationCallback
import com.truecaller.android.sdk.clients.VerificationDataBundle

class TruecallerVerificationCallback : VerificationCallback {
  override fun onRequestSuccess(requestCode: Int, extras: VerificationDataBundle?) {
    when (requestCode) {
      3 -> {
        // missed call initiated
        extras?.getString("ttl")?.let {
          Log.d("ExpoTruecaller", "Missed call initiated: $it")
        }
      }

      1 -> {
        // OTP initiated
        extras?.getString("ttl")?.let {
          Log.d("ExpoTruecaller", "OTP initiated, TTL: $it")
        }
      }

      4 -> {
        // missed call received; trueProfile is created with firstName and lastName
        val trueProfile =
          TrueProfile.Builder("USER-FIRST-NAME", "USER-LAST-NAME").build()
        // Passing this routes the result of the missed-call check back into onRequestSuccess or
        // onRequestFailure.
        TruecallerSDK.getInstance()
          .verifyMissedCall(trueProfile, this)
      }

      6 -> {
        Log.d("ExpoTruecaller", "Profile verified before")

      }

      2 -> {
        // OTP received; trueProfile is created with firstName and lastName
        val trueProfile =
          TrueProfile.Builder("USER-FIRST-NAME", "USER-LAST-NAME").build()
        val otpEnteredByUser = "OTP-ENTERED-BY-THE-USER"
        TruecallerSDK.getInstance()
          .verifyOtp(trueProfile, otpEnteredByUser, this)
      }

      5 -> {
       Log.d("ExpoTruecaller", "Verification complete")
      }
    }
  }

  /**
   * Failures are only logged; nothing reaches JavaScript or truecallerPromise.
   */
  override fun onRequestFailure(requestCode: Int, trueException: TrueException) {
    Log.e("ExpoTruecaller", "Verification failed: $requestCode, ${trueException.message}")
  }


}
