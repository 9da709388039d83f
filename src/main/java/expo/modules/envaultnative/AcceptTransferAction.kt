/*
 * Accepts a transfer through the module's vault and returns the toMap-converted entry plus the
 * sender's name and verified flag.
 */
package expo.modules.envaultnative

internal class AcceptTransferAction(
	private val module: RenranexNativeModule,
	private val transferId: String,
) : Function0<Map<String, Any?>> {
	override fun invoke(): Map<String, Any?> {
		val file = module.requireVault().acceptTransfer(transferId)
		return mapOf(
			"entry" to toMap(file.entry),
			"senderName" to file.senderName,
			"senderVerified" to file.senderVerified,
		)
	}
}
