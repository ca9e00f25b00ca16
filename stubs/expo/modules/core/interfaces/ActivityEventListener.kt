// Stand-in for the Expo runtime, a host program that can't run here.
package expo.modules.core.interfaces

import android.app.Activity
import android.content.Intent

interface ActivityEventListener {
  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

  fun onNewIntent(intent: Intent)
}
