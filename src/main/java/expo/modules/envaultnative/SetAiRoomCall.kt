/*
 * Turns the AI room on or off for one contact, following the on flag, and returns the toMap form
 * of the result.
 */
package expo.modules.envaultnative

internal class SetAiRoomCall(
  private val module: RenranexNativeModule,
  private val contactId: String,
  private val on: Boolean,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().setAiRoom(contactId, on))
}
