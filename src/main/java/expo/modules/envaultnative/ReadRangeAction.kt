/*
 * Reads len bytes starting at offset from the file with the given id.
 */
package expo.modules.envaultnative

internal class ReadRangeAction(
  private val module: RenranexNativeModule,
  private val id: String,
  private val offset: Long,
  private val len: Long
) : () -> ByteArray {
  /**
   * toULong keeps the bit pattern, so 1024L stays 1024, but -1L becomes 18446744073709551615.
   */
  override fun invoke(): ByteArray =
    module.requireVault().readRange(id, offset.toULong(), len.toULong())
}
