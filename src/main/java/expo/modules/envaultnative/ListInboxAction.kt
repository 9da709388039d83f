/*
 * Lists the vault's inbox and turns each item into a map with toMap, keeping the vault's order.
 */
package expo.modules.envaultnative

internal class ListInboxAction(
	private val module: RenranexNativeModule,
) : Function0<List<Map<String, Any?>>> {
	override fun invoke(): List<Map<String, Any?>> = module.requireVault().listInbox().map { toMap(it) }
}
