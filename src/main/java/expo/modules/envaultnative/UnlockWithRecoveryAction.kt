/*
 * Unlocks the module's vault with a recovery phrase instead of a password.
 */
package expo.modules.envaultnative

internal class UnlockWithRecoveryAction(
	private val module: RenranexNativeModule,
	private val phrase: String,
) : Function0<Unit> {
	override fun invoke() {
		module.requireVault().unlockWithRecovery(phrase)
	}
}
