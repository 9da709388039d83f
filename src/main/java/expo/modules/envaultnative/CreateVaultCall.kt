/*
 * Creates a vault protected by the given password and returns only the recovery data from the
 * result.
 */
package expo.modules.envaultnative

internal class CreateVaultCall(
  private val module: RenranexNativeModule,
  private val password: String,
) : () -> Map<String, Any?> {
  override fun invoke(): Map<String, Any?> {
    val result = module.requireVault().create(password)
    return mapOf(
      "recoveryPhrase" to result.recoveryPhrase,
      "words" to result.words,
    )
  }
}
