/*
 * Declares private constants: an install status action, a 524288-byte progress step, and a session
 * entry name.
 */
package expo.modules.envaultnative

private const val INSTALL_ACTION = "expo.modules.envaultnative.INSTALL_STATUS"

// 512 KiB
private const val PROGRESS_STEP_BYTES = 524288L

private const val SESSION_ENTRY = "renranex-update.apk"
