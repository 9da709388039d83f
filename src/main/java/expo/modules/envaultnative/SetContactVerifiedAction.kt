/*
 * Sets or clears a contact's verified flag and returns the updated contact passed through toMap.
 */
package expo.modules.envaultnative

internal class SetContactVerifiedAction(
  private val module: RenranexNativeModule,
  private val id: String,
  private val verified: Boolean
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().setContactVerified(id, verified))
}
