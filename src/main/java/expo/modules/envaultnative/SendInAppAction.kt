/*
 * Sends a stored file to a contact through the module's vault. The nullable view limit and expiry
 * string pass through unchanged, so any handling of null is left to the vault.
 */
package expo.modules.envaultnative

// ---------------------------------------------------------------------------
// In-app transfers (sender).
// ---------------------------------------------------------------------------
internal class SendInAppAction(
	private val module: RenranexNativeModule,
	private val fileId: String,
	private val contactId: String,
	private val maxViews: Int?,
	private val expiresAt: String?,
) : Function0<Unit> {
	override fun invoke() {
		module.requireVault().sendInApp(fileId, contactId, maxViews, expiresAt)
	}
}
