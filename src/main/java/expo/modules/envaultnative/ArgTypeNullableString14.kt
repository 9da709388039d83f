/*
 * A singleton that returns the reflected KType of String?, which keeps the nullable marker.
 */
package expo.modules.envaultnative

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object ArgTypeNullableString14 : Function0<KType> {
	override fun invoke() = typeOf<String?>()
}
