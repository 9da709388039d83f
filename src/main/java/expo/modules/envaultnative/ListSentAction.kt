/*
 * Lists the vault's sent items and turns each into a map with toMap, keeping the order.
 */
package expo.modules.envaultnative

internal class ListSentAction(
	private val module: RenranexNativeModule,
) : Function0<List<Map<String, Any?>>> {
	override fun invoke(): List<Map<String, Any?>> = module.requireVault().listSent().map { toMap(it) }
}
