/*
 * Renames the vault file with the given id and returns the updated entry passed through toMap.
 */
package expo.modules.envaultnative

internal class RenameFileAction(
  private val module: RenranexNativeModule,
  private val id: String,
  private val name: String
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> =
    toMap(module.requireVault().renameFile(id, name))
}
