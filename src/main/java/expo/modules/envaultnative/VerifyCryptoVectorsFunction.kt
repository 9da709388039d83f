/*
 * Runs verifyCryptoVectors on the first argument and resolves the promise with its result.
 */
package expo.modules.envaultnative

import expo.modules.kotlin.Promise
import uniffi.renranex_ffi.verifyCryptoVectors

class VerifyCryptoVectorsFunction : Function2<Array<Any?>, Promise, Unit> {
	override fun invoke(args: Array<Any?>, promise: Promise) {
		// If the first argument is missing or is not a Boolean, this line throws and the promise
		// is never resolved.
		promise.resolve(verifyCryptoVectors(args[0] as Boolean))
	}
}
