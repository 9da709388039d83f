/*
 * Reads the account email status and flattens it into a map holding the address and whether it is
 * verified.
 */
package expo.modules.envaultnative

internal class EmailStatusCall(
  private val module: RenranexNativeModule,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val s = module.requireVault().emailStatus()
    return mapOf("email" to s.email, "verified" to s.verified)
  }
}
