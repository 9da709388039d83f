package expo.modules.envaultnative

import kotlin.reflect.KType

/**
 * Returns the reflected Kotlin type String, obtained with typeOf, on invocation.
 */
object RenranexNativeModuleDefinitionLambda64InlinedAsyncFunction8 : () -> KType {
  override fun invoke(): KType = kotlin.reflect.typeOf<kotlin.String>()
}
