// Stand-in for the Expo runtime, a host program that can't run here.
package expo.modules.kotlin

import android.app.Activity
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ActivityProvider(var currentActivity: Activity?)

class ModuleRegistry(vararg val modules: Any) {
  inline fun <reified T> getModule(): T? = modules.filterIsInstance<T>().firstOrNull()
}

class AppContext(val legacyModuleRegistry: ModuleRegistry, val activityProvider: ActivityProvider?) {
  private val definitions = mutableMapOf<String, ModuleDefinition>()

  /** Gives the module this context and runs its OnCreate. */
  fun load(module: Module) {
    module.appContext = this
    val definition = module.definition()
    definitions[definition.name] = definition
    definition.onCreate()
  }

  /** Calls an AsyncFunction by name, as JavaScript does. */
  fun call(module: String, function: String, promise: Promise) =
    definitions.getValue(module).asyncFunctions.getValue(function)(promise)

  fun destroy(module: String) = definitions.getValue(module).onDestroy()
}

/** Keeps what the module settles it with. */
class Promise {
  var value: Any? = null
  var error: String? = null

  fun resolve(value: Any?) { this.value = value }

  /**
   * This stub keeps only "code: message" and drops the cause, whereas Expo's own promise settles
   * the JavaScript caller.
   */
  fun reject(code: String, message: String?, cause: Throwable?) { error = "$code: $message" }
}
