/*
 * Bridges the Truecaller Android SDK into an Expo module so JavaScript can check availability and
 * request the user's profile. OnCreate builds the SDK scope against the current FragmentActivity,
 * initialises the SDK and registers the module for activity results, and OnDestroy undoes both.
 * authenticate stores its promise, starts the profile flow, and onActivityResult relays the
 * outcome to the SDK, which calls sdkCallBack to resolve or reject that stored promise.
 */
package expo.modules.truecaller

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope
import com.truecaller.android.sdk.clients.VerificationCallback
import expo.modules.core.interfaces.ActivityEventListener
import expo.modules.core.interfaces.services.UIManager
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ExpoTruecallerModule : Module(), ActivityEventListener {
  private lateinit var mUIManager: UIManager
  /**
   * Holds the promise of the latest authenticate call; a second call before the first finishes
   * overwrites it, so only the latest caller is settled by sdkCallBack.
   */
  private var truecallerPromise: Promise? = null
  private lateinit var trueScope: TruecallerSdkScope

  /**
   * Invoked by the SDK after onActivityResult relays the result; with no stored promise, the safe
   * calls below settle nothing.
   */
  private val sdkCallBack = object : ITrueCallback {
    override fun onSuccessProfileShared(trueProfile: TrueProfile) {
      Log.d("ExpoTruecaller", "Profile shared successfully: ${trueProfile.phoneNumber}")

      // Flattens the profile into a string-keyed map so the Expo bridge delivers it to JavaScript
      // as a plain object with these keys.
      val response = mapOf(
        "firstName" to trueProfile.firstName,
        "lastName" to trueProfile.lastName,
        "phoneNumber" to trueProfile.phoneNumber,
        "gender" to trueProfile.gender,
        "street" to trueProfile.street,
        "city" to trueProfile.city,
        "countryCode" to trueProfile.countryCode,
        "zipcode" to trueProfile.zipcode,
        "facebookId" to trueProfile.facebookId,
        "twitterId" to trueProfile.twitterId,
        "url" to trueProfile.url,
        "avatarUrl" to trueProfile.avatarUrl,
        "isTrueName" to trueProfile.isTrueName,
        "companyName" to trueProfile.companyName,
        "jobTitle" to trueProfile.jobTitle,
        "payload" to trueProfile.payload,
        "signature" to trueProfile.signature,
        "signatureAlgorithm" to trueProfile.signatureAlgorithm,
        "requestNonce" to trueProfile.requestNonce,
        "isSimChanged" to trueProfile.isSimChanged,
        "verificationMode" to trueProfile.verificationMode,
        "verificationTimestamp" to trueProfile.verificationTimestamp,
        "isBusiness" to trueProfile.isBusiness,
        "email" to trueProfile.email
      )

      // Only the keys are logged; payload and signature must not reach the log
      Log.d("ExpoTruecaller", "Profile data: ${response.keys}")

      truecallerPromise?.resolve(response)
    }

    override fun onFailureProfileShared(trueError: TrueError) {
      // Any code not listed, such as 12 to 14 or 16, yields "Unknown Error"; each branch is a
      // distinct constant, so their order does not matter.
      val errorMessage = when (trueError.errorType) {
        0 -> "Internal Error"
        1 -> "Network Error"
        2 -> "User Denied"
        3 -> "Profile not found"
        4 -> "Unauthorized User"
        5 -> "Truecaller Closed Unexpectedly"
        6 -> "TrueCaller sdk Too Old"
        7 -> "Possible Req Code Collision"
        8 -> "Response Signature Mismatch"
        9 -> "Request Nonce Mismatch"
        10 -> "Invalid Account State"
        15 -> "Activity Not Found"
        11 -> "Truecaller Not Installed"
        else -> "Unknown Error"
      }
      Log.e("ExpoTruecaller", "Profile sharing failed: $errorMessage")
      val exception = Error(errorMessage)
      // Uses the same code as the exception path in authenticate, so JavaScript can tell the cases
      // apart only by message.
      truecallerPromise?.reject("ERR_AUTHENTICATION_FAILED", errorMessage, exception)
    }

    override fun onVerificationRequired(trueError: TrueError?) {
      Log.d("ExpoTruecaller", "Verification required")

      // Needs a current FragmentActivity; if the cast yields null, the !! below throws
      // NullPointerException.
      val activity = appContext.activityProvider?.currentActivity as? FragmentActivity
      val truecallerSdk = TruecallerSDK.getInstance()
      // Outcomes of this request go to apiCallback; truecallerPromise is not touched on this path.
      truecallerSdk.requestVerification("IN", "PHONE-NUMBER-STRING", apiCallback, activity!!)
    }
  }

  /**
   * Declared after sdkCallBack but read only inside its methods, which run after construction, so
   * it is initialised by then.
   */
  private val apiCallback: VerificationCallback = TruecallerVerificationCallback()


  override fun definition() = ModuleDefinition {
    Name("ExpoTruecaller")


    OnCreate {
      // Assigned before the activity check, so OnDestroy can reach it even when SDK setup is
      // skipped; a missing UIManager aborts module creation with this exception.
      mUIManager = appContext.legacyModuleRegistry.getModule<UIManager>() ?: throw CodedException("UIManager is unavailable")
      val currentActivity = appContext.activityProvider?.currentActivity
      if (currentActivity != null && currentActivity is FragmentActivity) {
        trueScope = TruecallerSdkScope.Builder(currentActivity, sdkCallBack)
          .consentMode(128)
          .buttonColor(Color.parseColor("#000000"))
          .buttonTextColor(Color.parseColor("#FFFFFF"))
          .loginTextPrefix(0)
          .loginTextSuffix(0)
          .ctaTextPrefix(0)
          .buttonShapeOptions(1024)
          .privacyPolicyUrl("https://www.truecaller.com/privacy-policy")
          .termsOfServiceUrl("https://www.truecaller.com/terms-of-service")
          .footerType(64)
          .consentTitleOption(0)
          .sdkOptions(16)
          .build()

        // Registering the listener after init lets onActivityResult hand the SDK's result back to
        // it.
        TruecallerSDK.init(trueScope)
        mUIManager.registerActivityEventListener(this@ExpoTruecallerModule)
        Log.d("ExpoTruecaller", "Truecaller SDK initialized in OnCreate")
      } else {
        // On this branch trueScope stays uninitialised and no activity results are relayed to the
        // SDK.
        Log.e("ExpoTruecaller", "Activity is unavailable during OnCreate")
      }
    }

    OnDestroy {
      Log.d("ExpoTruecaller", "Truecaller SDK destroyed in OnDestroy")
      TruecallerSDK.clear()
      mUIManager.unregisterActivityEventListener(this@ExpoTruecallerModule)
    }

    /**
     * Resolves whether the Truecaller SDK is usable on this device
     */
    AsyncFunction("isInstalled") { promise: Promise ->
      val truecallerSdk = TruecallerSDK.getInstance()
      // Resolves false rather than rejecting, so JavaScript always receives a boolean.
      if (truecallerSdk != null && truecallerSdk.isUsable) {
        promise.resolve(true)
      } else {
        promise.resolve(false)
      }
    }

    /**
     * Authenticate the user with Truecaller
     * The promise is settled by sdkCallBack with the profile map or a rejection
     * If no activity is available or the SDK is not usable, it resolves with an error map
     */
    AsyncFunction("authenticate") { promise: Promise ->
      val currentActivity = appContext.activityProvider?.currentActivity
      Log.d("ExpoTruecaller", "authenticate triggering")

      // If any condition fails, the else branch answers without starting the SDK flow.
      if (currentActivity != null && currentActivity is FragmentActivity && TruecallerSDK.getInstance().isUsable) {
        try {
          // Stored before getUserProfile so sdkCallBack can find it; if getUserProfile throws, the
          // promise is rejected below but stays stored.
          truecallerPromise = promise
          TruecallerSDK.getInstance().getUserProfile(currentActivity)
        } catch (e: Exception) {
          Log.e("ExpoTruecaller", "Error during authenticate: ${e.localizedMessage}")
          promise.reject(
            "ERR_AUTHENTICATION_FAILED",
            "Authentication failed due to an exception: ${e.localizedMessage}",
            e
          )
        }

      } else {
        Log.e("ExpoTruecaller", "Activity is unavailable during authenticate")
        // Resolves rather than rejects, so callers must check for the error key to detect failure.
        promise.resolve(mapOf("error" to "AUTHENTICATION_FALIED"))
      }
    }


  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request code 100 is forwarded to the SDK; results for other codes are logged and
    // dropped.
    if (requestCode == 100) {
      Log.d("ExpoTruecaller", "onActivityResult dispatch: $requestCode, $resultCode, $data")

      // The cast throws ClassCastException if the reporting activity is not a FragmentActivity.
      TruecallerSDK.getInstance()
        .onActivityResultObtained(activity as FragmentActivity, requestCode, resultCode, data)
    } else {
      Log.e("ExpoTruecaller", "onActivityResult: Unexpected resultCode or requestCode")
    }
  }

  override fun onNewIntent(intent: Intent) {
    Log.d("ExpoTruecaller", "onNewIntent called")
  }

}
