package expo.modules.envaultnative

import kotlin.reflect.KType

/**
 * Returns the reflected type of a nullable Int, so null is allowed.
 */
object RenranexNativeModuleDefinitionLambda64InlinedAsyncFunction99 : () -> KType {
  override fun invoke(): KType = kotlin.reflect.typeOf<kotlin.Int?>()
}
