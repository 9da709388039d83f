/*
 * Deletes the vault file with the given id and returns nothing.
 */
package expo.modules.envaultnative

internal class DeleteFileAction(
  private val module: RenranexNativeModule,
  private val id: String
) : () -> Unit {
  override fun invoke() {
    module.requireVault().deleteFile(id)
  }
}
