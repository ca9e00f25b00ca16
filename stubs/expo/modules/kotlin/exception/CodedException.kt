// Stand-in for the Expo runtime, a host program that can't run here.
package expo.modules.kotlin.exception

open class CodedException(message: String) : Exception(message)
