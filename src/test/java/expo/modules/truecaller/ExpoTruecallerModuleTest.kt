package expo.modules.truecaller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import expo.modules.core.interfaces.services.UIManager
import expo.modules.kotlin.*
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExpoTruecallerModuleTest {
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  private val provider = ActivityProvider(activity)
  private val uiManager = UIManager()
  private val appContext = AppContext(ModuleRegistry(uiManager), provider)

  init {
    // The SDK instance is static and outlives each test object. Without this, an earlier test's
    // init would make the assertNull checks fail.
    TruecallerSDK.clear()
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.truecaller" })
  }

  private fun load() = appContext.load(ExpoTruecallerModule())

  private fun call(function: String) = Promise().also { appContext.call("ExpoTruecaller", function, it) }

  private fun logs() = ShadowLog.getLogsForTag("ExpoTruecaller").map { it.msg }

  /** Calls authenticate and hands the module the consent screen's answer as the activity result. */
  private fun authenticate(answer: Intent, requestCode: Int = 100): Promise {
    val promise = call("authenticate")
    // 100 is the request code the stub's getUserProfile uses. Passing a different requestCode
    // below stands for a result meant for some other request.
    assertEquals(100, shadowOf(activity).nextStartedActivityForResult.requestCode)
    uiManager.onActivityResult(activity, requestCode, Activity.RESULT_OK, answer)
    return promise
  }

  @Test
  fun lifecycleInitialisesRegistersAndClearsTheSdk() {
    load()
    assertNotNull(TruecallerSDK.getInstance())
    // Request code 1 does not match 100, so the module only logs it.
    uiManager.onActivityResult(activity, 1, Activity.RESULT_OK, null)
    assertTrue(logs().contains("onActivityResult: Unexpected resultCode or requestCode"))
    appContext.destroy("ExpoTruecaller")
    assertNull(TruecallerSDK.getInstance())
  }

  @Test
  fun onCreateNeedsAFragmentActivityAndTheUIManager() {
    // A plain Activity is not a FragmentActivity, so OnCreate logs and leaves the SDK
    // uninitialised.
    provider.currentActivity = Robolectric.buildActivity(Activity::class.java).get()
    load()
    assertNull(TruecallerSDK.getInstance())
    assertTrue(logs().contains("Activity is unavailable during OnCreate"))
    // A registry without the UIManager makes load itself throw.
    val error = assertThrows(CodedException::class.java) { AppContext(ModuleRegistry(), provider).load(ExpoTruecallerModule()) }
    assertEquals("UIManager is unavailable", error.message)
  }

  @Test
  fun isInstalledFollowsTheSdkAndTheApp() {
    load()
    assertEquals(true, call("isInstalled").value)
    shadowOf(activity.packageManager).removePackage("com.truecaller")
    assertEquals(false, call("isInstalled").value)
    appContext.destroy("ExpoTruecaller")
    // Once destroy has cleared the SDK, isInstalled is still expected to resolve false rather than
    // fail.
    assertEquals(false, call("isInstalled").value)
  }

  @Test
  fun authenticateResolvesTheSharedProfile() {
    load()
    val profile = TrueProfile.Builder("Asha", "Rao").build().apply { phoneNumber = "+919800000000" }
    val value = authenticate(Intent().putExtra("profile", profile)).value as Map<*, *>
    assertEquals(listOf("Asha", "Rao", "+919800000000"), listOf(value["firstName"], value["lastName"], value["phoneNumber"]))
  }

  @Test
  fun authenticateRejectsWithTheMessageOfTheErrorTypeOnlyForItsRequest() {
    load()
    // 101 is not the module's request, so the promise stays unsettled, with neither value nor
    // error.
    val otherRequest = authenticate(Intent().putExtra("errorType", 2), requestCode = 101)
    assertNull(otherRequest.value ?: otherRequest.error)
    for ((type, message) in listOf(2 to "User Denied", 15 to "Activity Not Found", 12 to "Unknown Error")) {
      // The stub Promise joins code and message, so errorType 2 gives "ERR_AUTHENTICATION_FAILED:
      // User Denied".
      assertEquals("ERR_AUTHENTICATION_FAILED: $message", authenticate(Intent().putExtra("errorType", type)).error)
    }
  }

  @Test
  fun authenticateResolvesTheErrorMapWithoutAFragmentActivity() {
    load()
    provider.currentActivity = null
    // With no activity, the promise is resolved, not rejected, with this error map.
    assertEquals(mapOf("error" to "AUTHENTICATION_FALIED"), call("authenticate").value)
  }

  private fun verify() = authenticate(Intent().putExtra("verify", true))

  @Test
  fun verificationTakesEachStepToCompletion() {
    // With READ_CALL_LOG granted, the stub verifies by missed call, and its ttl of 60 appears in
    // the log.
    shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALL_LOG)
    load()
    verify()
    assertTrue(logs().containsAll(listOf("Missed call initiated: 60", "Verification complete")))
    // The stub remembers the numbers it has verified, so the same number a second time is reported
    // as verified before.
    verify()
    assertTrue(logs().contains("Profile verified before"))
  }

  @Test
  fun verificationByOtpAndOffline() {
    load()
    verify()
    assertTrue(logs().containsAll(listOf("OTP initiated, TTL: 60", "Verification complete")))
    // Without an active network the stub fails at once. It reports code 1 because no call-log
    // permission was granted in this test.
    shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    verify()
    assertTrue(logs().contains("Verification failed: 1, No network connection"))
  }
}
