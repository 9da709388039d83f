/*
 * Calls the vault's cloudUpload for the given id and returns its result passed through toMap.
 */
package expo.modules.envaultnative

internal class CloudUploadAction(
  private val module: RenranexNativeModule,
  private val id: String
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> = toMap(module.requireVault().cloudUpload(id))
}
