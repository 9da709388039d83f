package expo.modules.envaultnative

import kotlin.reflect.KType

/**
 * Returns the reflected Kotlin type Boolean each time it is invoked.
 */
object RenranexNativeModuleDefinitionLambda64InlinedAsyncFunction84 : () -> KType {
  override fun invoke(): KType = kotlin.reflect.typeOf<kotlin.Boolean>()
}
