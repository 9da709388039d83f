/*
 * Removes the cloud item with the given id and returns the toMap form of the vault's reply.
 */
package expo.modules.envaultnative

internal class CloudRemoveCall(
  private val module: RenranexNativeModule,
  private val id: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> = toMap(module.requireVault().cloudRemove(id))
}
