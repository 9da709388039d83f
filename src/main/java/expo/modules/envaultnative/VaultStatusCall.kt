/*
 * Reports whether the vault exists and is unlocked, plus an optional tooNew block that holds the
 * found and supported numbers as Ints.
 */
package expo.modules.envaultnative

internal class VaultStatusCall(
  private val module: RenranexNativeModule,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val s = module.requireVault().status()
    return mapOf(
      "exists" to s.exists,
      "unlocked" to s.unlocked,
      "tooNew" to s.tooNew?.let { mapOf("found" to it.found.toInt(), "supported" to it.supported.toInt()) },
    )
  }
}
