/*
 * Unlocks the module's vault with the given password and returns nothing.
 */
package expo.modules.envaultnative

internal class UnlockAction(
	private val module: RenranexNativeModule,
	private val password: String,
) : Function0<Unit> {
	override fun invoke() {
		module.requireVault().unlock(password)
	}
}
