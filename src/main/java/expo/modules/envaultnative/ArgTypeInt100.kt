/*
 * A singleton that returns the reflected KType of non-null Int each time it is invoked.
 */
package expo.modules.envaultnative

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object ArgTypeInt100 : Function0<KType> {
	override fun invoke() = typeOf<Int>()
}
