/*
 * A singleton that returns the reflected KType of Boolean each time it is invoked.
 */
package expo.modules.envaultnative

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object ArgTypeBoolean109 : Function0<KType> {
	override fun invoke() = typeOf<Boolean>()
}
