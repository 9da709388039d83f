/*
 * Asks the module's vault to open a transfer and copies the view's file id, name, mime, data and
 * remaining view count into a map keyed by those names.
 */
package expo.modules.envaultnative

import java.io.Serializable

// Opens a received transfer for a controlled view.
internal class OpenControlledAction(
	private val module: RenranexNativeModule,
	private val transferId: String,
) : Function0<Map<String, Serializable?>> {
	override fun invoke(): Map<String, Serializable?> {
		val view = module.requireVault().openControlled(transferId)
		return mapOf(
			"fileId" to view.fileId,
			"name" to view.name,
			"mime" to view.mime,
			"data" to view.data,
			"viewsLeft" to view.viewsLeft,
		)
	}
}
