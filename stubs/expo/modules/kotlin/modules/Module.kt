// Stand-in for the Expo runtime, a host program that can't run here.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinition
}

class ModuleDefinition(body: ModuleDefinition.() -> Unit) {
  var name = ""
  var onCreate: () -> Unit = {}
  var onDestroy: () -> Unit = {}
  val asyncFunctions = mutableMapOf<String, (Promise) -> Unit>()

  init {
    body()
  }

  fun Name(name: String) { this.name = name }

  fun OnCreate(body: () -> Unit) { onCreate = body }

  fun OnDestroy(body: () -> Unit) { onDestroy = body }

  /**
   * Bodies here receive only a Promise, while Expo's AsyncFunction also passes the JavaScript
   * call's arguments.
   */
  fun AsyncFunction(name: String, body: (Promise) -> Unit) { asyncFunctions[name] = body }
}
