/*
 * Reads the whole file with the given id into a byte array.
 */
package expo.modules.envaultnative

internal class ReadFileAction(
  private val module: RenranexNativeModule,
  private val id: String
) : () -> ByteArray {
  override fun invoke(): ByteArray = module.requireVault().readFile(id)
}
