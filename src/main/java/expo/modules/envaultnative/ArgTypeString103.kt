/*
 * A singleton that returns the reflected KType of non-null String each time it is invoked.
 */
package expo.modules.envaultnative

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object ArgTypeString103 : Function0<KType> {
	override fun invoke() = typeOf<String>()
}
