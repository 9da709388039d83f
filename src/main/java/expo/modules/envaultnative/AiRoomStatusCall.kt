/*
 * Reads the AI room status for one contact and returns it converted by toMap.
 */
package expo.modules.envaultnative

internal class AiRoomStatusCall(
  private val module: RenranexNativeModule,
  private val contactId: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> = toMap(module.requireVault().aiRoomStatus(contactId))
}
