/*
 * Dismisses the transfer with the given id through the module's vault and returns nothing.
 */
package expo.modules.envaultnative

internal class DismissTransferAction(
	private val module: RenranexNativeModule,
	private val transferId: String,
) : Function0<Unit> {
	override fun invoke() {
		module.requireVault().dismissTransfer(transferId)
	}
}
