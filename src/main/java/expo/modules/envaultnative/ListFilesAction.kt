/*
 * Lists the vault's files and turns each one into a map with toMap, keeping the vault's order.
 */
package expo.modules.envaultnative

internal class ListFilesAction(
	private val module: RenranexNativeModule,
) : Function0<List<Map<String, Any?>>> {
	override fun invoke(): List<Map<String, Any?>> = module.requireVault().listFiles().map { toMap(it) }
}
