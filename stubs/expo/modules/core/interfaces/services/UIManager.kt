// Stand-in for the Expo runtime, a host program that can't run here.
package expo.modules.core.interfaces.services

import android.app.Activity
import android.content.Intent
import expo.modules.core.interfaces.ActivityEventListener

/**
 * Unlike Expo's UIManager interface, this class itself hands each activity result to every
 * registered listener.
 */
class UIManager {
  private val listeners = mutableListOf<ActivityEventListener>()

  fun registerActivityEventListener(listener: ActivityEventListener) {
    listeners += listener
  }

  fun unregisterActivityEventListener(listener: ActivityEventListener) { listeners -= listener }

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
    listeners.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
}
