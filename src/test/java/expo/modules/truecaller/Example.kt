/*
 * Plays the Expo host for one sign-in under Robolectric. It loads the module into an AppContext
 * backed by a FragmentActivity that has the Truecaller package installed, calls isInstalled and
 * then authenticate, and prints how each promise settled.
 */
package expo.modules.truecaller

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import com.truecaller.android.sdk.TrueProfile
import expo.modules.core.interfaces.services.UIManager
import expo.modules.kotlin.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The start: one sign-in, with the Expo host's part played here (see README). */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    ShadowLog.stream = System.out
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.truecaller" })
    val profile = TrueProfile.Builder("Asha", "Rao").build().apply { phoneNumber = "+919800000000" }
    val uiManager = UIManager()
    val appContext = AppContext(ModuleRegistry(uiManager), ActivityProvider(activity))
    appContext.load(ExpoTruecallerModule())
    for (function in listOf("isInstalled", "authenticate")) {
      val promise = Promise()
      appContext.call("ExpoTruecaller", function, promise)
      // Only authenticate starts an activity for result. For isInstalled this is null and the
      // answer step is skipped. Sending back the started request code is what lets the module
      // accept the answer.
      shadowOf(activity).nextStartedActivityForResult?.let {
        uiManager.onActivityResult(activity, it.requestCode, Activity.RESULT_OK, Intent().putExtra("profile", profile))
      }
      // A promise that was never settled prints null.
      println("$function settled with ${promise.value ?: promise.error}")
    }
    appContext.destroy("ExpoTruecaller")
  }
}
