package expo.modules.envaultnative

import android.view.WindowManager
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import uniffi.renranex_ffi.MobileVault
import uniffi.renranex_ffi.VaultException

class RenranexNativeModule : Module() {
  private var vault: MobileVault? = null

  private fun vaultDir(): String {
    val ctx = appContext.reactContext ?: throw CodedException("ERR_NO_CONTEXT", "Android context unavailable", null)
    val dir = File(ctx.filesDir, "renranex-vault")
    // mkdirs returns false when the directory already exists; that result is ignored, so repeated
    // launches reuse the same folder.
    dir.mkdirs()
    return dir.absolutePath
  }

  /**
   * Creates the vault on first use and caches it, so every later call shares one MobileVault bound
   * to the same directory. Failing to get a context here throws ERR_NO_CONTEXT and leaves vault
   * null, so the next call tries again.
   */
  private fun requireVault(): MobileVault =
    vault ?: MobileVault(vaultDir()).also { vault = it }

  /**
   * Turns a VaultException into a CodedException with a stable ERR_ code for the JS side. Any
   * other exception type is rethrown unchanged.
   */
  private fun <T> guard(block: () -> T): T {
    try {
      return block()
    } catch (e: VaultException) {
      // Subclasses not listed here, Failed included, all fall back to ERR_VAULT.
      val code = when (e) {
        is VaultException.Locked -> "ERR_LOCKED"
        is VaultException.NoVault -> "ERR_NO_VAULT"
        is VaultException.BadPassword -> "ERR_BAD_PASSWORD"
        is VaultException.TooNew -> "ERR_TOO_NEW"
        is VaultException.BadSignature -> "ERR_BAD_SIGNATURE"
        else -> "ERR_VAULT"
      }
      // The message prefers Failed.reason, then the exception message, then a fixed fallback, so
      // it is never null.
      val msg = (e as? VaultException.Failed)?.reason ?: e.message ?: "vault operation failed"
      throw CodedException(code, msg, null)
    }
  }

  override fun definition() = ModuleDefinition {
    Name("RenranexNative")

    // These two run without guard and without the module, so a VaultException thrown here reaches
    // JS without an ERR_ code.
    AsyncFunction("verifyCryptoVectors") { full: Boolean ->
      verifyCryptoVectorsTask(full)
    }

    AsyncFunction("wordlist") {
      wordlistTask()
    }

    AsyncFunction("mediaBaseUrl") {
      guard { mediaBaseUrlTask(this@RenranexNativeModule) }
    }

    AsyncFunction("status") {
      guard { statusTask(this@RenranexNativeModule) }
    }

    AsyncFunction("createVault") { password: String ->
      guard { createVaultTask(this@RenranexNativeModule, password) }
    }

    AsyncFunction("unlock") { password: String ->
      guard { unlockTask(this@RenranexNativeModule, password) }
    }

    AsyncFunction("unlockWithRecovery") { phrase: String ->
      guard { unlockWithRecoveryTask(this@RenranexNativeModule, phrase) }
    }

    AsyncFunction("lock") {
      // Uses the cached field directly instead of requireVault, so locking before any vault exists
      // does nothing and creates no vault directory.
      vault?.lock()
    }

    AsyncFunction("listFiles") {
      guard { listFilesTask(this@RenranexNativeModule) }
    }

    AsyncFunction("importPath") { sourcePath: String, conflict: String? ->
      guard { importPathTask(this@RenranexNativeModule, sourcePath, conflict) }
    }

    AsyncFunction("importBytes") { vaultPath: String, data: ByteArray ->
      guard { importBytesTask(this@RenranexNativeModule, vaultPath, data) }
    }

    AsyncFunction("readFile") { file: String ->
      guard { readFileTask(this@RenranexNativeModule, file) }
    }

    AsyncFunction("readRange") { file: String, offset: Long, len: Long ->
      guard { readRangeTask(this@RenranexNativeModule, file, offset, len) }
    }

    AsyncFunction("deleteFile") { file: String ->
      guard { deleteFileTask(this@RenranexNativeModule, file) }
    }

    AsyncFunction("renameFile") { srcPath: String, dstPath: String ->
      guard { renameFileTask(this@RenranexNativeModule, srcPath, dstPath) }
    }

    AsyncFunction("stats") {
      guard { statsTask(this@RenranexNativeModule) }
    }

    // Contacts
    AsyncFunction("listContacts") { guard { listContactsTask(this@RenranexNativeModule) } }
    AsyncFunction("addContact") { card: String, label: String ->
      guard { addContactTask(this@RenranexNativeModule, card, label) }
    }
    AsyncFunction("removeContact") { id: String -> guard { removeContactTask(this@RenranexNativeModule, id) } }
    AsyncFunction("setContactVerified") { id: String, verified: Boolean ->
      guard { setContactVerifiedTask(this@RenranexNativeModule, id, verified) }
    }
    AsyncFunction("safetyNumber") { id: String -> guard { safetyNumberTask(this@RenranexNativeModule, id) } }

    // Package export / import
    AsyncFunction("exportPackage") { out: String, password: String ->
      guard { exportPackageTask(this@RenranexNativeModule, out, password) }
    }
    AsyncFunction("importPackagePath") { pkg: String ->
      guard { importPackagePathTask(this@RenranexNativeModule, pkg) }
    }
    AsyncFunction("importPackage") { data: ByteArray ->
      guard { importPackageTask(this@RenranexNativeModule, data) }
    }

    AsyncFunction("changePassword") { password: String ->
      guard { changePasswordTask(this@RenranexNativeModule, password) }
    }

    // Only the server URL and handle are passed, not the module.
    AsyncFunction("checkHandle") { serverUrl: String, handle: String ->
      guard { checkHandleTask(serverUrl, handle) }
    }

    // Online mode
    AsyncFunction("remoteStatus") {
      // Not wrapped in guard: a VaultException here is not mapped to an ERR_ code.
      val s = requireVault().remoteStatus()
      mapOf(
        "loggedIn" to s.loggedIn,
        "state" to s.state,
        "serverUrl" to s.serverUrl,
        "handle" to s.handle,
        "message" to s.message
      )
    }
    // Current server session, or null when there is none.
    AsyncFunction("remoteSession") {
      // Also unguarded. The token is returned to JS as-is.
      requireVault().remoteSession()?.let { mapOf("serverUrl" to it.serverUrl, "token" to it.token) }
    }
    AsyncFunction("signupOnline") { serverUrl: String, handle: String, password: String ->
      guard { signupOnlineTask(this@RenranexNativeModule, serverUrl, handle, password) }
    }
    AsyncFunction("reconnectOnline") { serverUrl: String, handle: String, password: String ->
      guard { reconnectOnlineTask(this@RenranexNativeModule, serverUrl, handle, password) }
    }
    AsyncFunction("loginOnline") { serverUrl: String, handle: String, password: String ->
      guard { loginOnlineTask(this@RenranexNativeModule, serverUrl, handle, password) }
    }
    AsyncFunction("logoutOnline") { guard { logoutOnlineTask(this@RenranexNativeModule) } }
    AsyncFunction("listFilesCloud") { guard { listFilesCloudTask(this@RenranexNativeModule) } }
    AsyncFunction("cloudUpload") { path: String -> guard { cloudUploadTask(this@RenranexNativeModule, path) } }
    AsyncFunction("cloudDownload") { fileId: String -> guard { cloudDownloadTask(this@RenranexNativeModule, fileId) } }
    AsyncFunction("cloudRemove") { fileId: String -> guard { cloudRemoveTask(this@RenranexNativeModule, fileId) } }
    AsyncFunction("cloudPull") { guard { cloudPullTask(this@RenranexNativeModule) } }

    AsyncFunction("addContactByHandle") { contactCard: String, label: String ->
      guard { addContactByHandleTask(this@RenranexNativeModule, contactCard, label) }
    }

    // Toggles FLAG_SECURE on the current activity.
    AsyncFunction("setCaptureProtection") { enabled: Boolean ->
      val activity = appContext.currentActivity
        ?: throw CodedException("ERR_NO_ACTIVITY", "화면을 찾을 수 없습니다", null)
      // Window flags must be changed on the UI thread. This only posts the change, so the promise
      // can resolve before FLAG_SECURE is actually applied.
      activity.runOnUiThread {
        if (enabled) {
          activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
          activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
      }
      // "active" echoes the requested value, not a read-back of the window flags. "detectionOnly"
      // is always false on this platform.
      mapOf("active" to enabled, "detectionOnly" to false)
    }

    // User search, contact requests, contact sync and chat.
    AsyncFunction("searchUsers") { q: String -> guard { searchUsersTask(this@RenranexNativeModule, q) } }
    AsyncFunction("listAddedMe") { guard { listAddedMeTask(this@RenranexNativeModule) } }
    AsyncFunction("listContactRequests") { guard { listContactRequestsTask(this@RenranexNativeModule) } }
    AsyncFunction("acceptContactRequest") { h: String, rid: String ->
      guard { acceptContactRequestTask(this@RenranexNativeModule, h, rid) }
    }
    AsyncFunction("declineContactRequest") { rid: String ->
      guard { declineContactRequestTask(this@RenranexNativeModule, rid) }
    }
    AsyncFunction("syncContacts") { guard { syncContactsTask(this@RenranexNativeModule) } }
    AsyncFunction("sendChatMessage") { h: String, body: String ->
      guard { sendChatMessageTask(this@RenranexNativeModule, h, body) }
    }
    AsyncFunction("pollMessages") { guard { pollMessagesTask(this@RenranexNativeModule) } }
    AsyncFunction("chatOverview") { guard { chatOverviewTask(this@RenranexNativeModule) } }
    // before is nullable, so the caller can omit it. limit is always required.
    AsyncFunction("listChat") { h: String, before: Int?, limit: Int ->
      guard { listChatTask(this@RenranexNativeModule, h, before, limit) }
    }
    AsyncFunction("markChatRead") { h: String -> guard { markChatReadTask(this@RenranexNativeModule, h) } }
    AsyncFunction("aiRoomStatus") { h: String -> guard { aiRoomStatusTask(this@RenranexNativeModule, h) } }
    AsyncFunction("setAiRoom") { h: String, enabled: Boolean ->
      guard { setAiRoomTask(this@RenranexNativeModule, h, enabled) }
    }
    AsyncFunction("emailStatus") { guard { emailStatusTask(this@RenranexNativeModule) } }
    AsyncFunction("requestEmailCode") { e: String ->
      guard { requestEmailCodeTask(this@RenranexNativeModule, e) }
    }
    AsyncFunction("confirmEmailCode") { c: String ->
      guard { confirmEmailCodeTask(this@RenranexNativeModule, c) }
    }

    // Controlled-transfer messaging.
    AsyncFunction("sendInApp") { to: String, body: String, deleteAfterSeconds: Int?, deliveryMode: String? ->
      guard { sendInAppTask(this@RenranexNativeModule, to, body, deleteAfterSeconds, deliveryMode) }
    }
    AsyncFunction("listInbox") { guard { listInboxTask(this@RenranexNativeModule) } }
    AsyncFunction("listSent") { guard { listSentTask(this@RenranexNativeModule) } }
    AsyncFunction("openControlled") { transferId: String ->
      guard { openControlledTask(this@RenranexNativeModule, transferId) }
    }
    AsyncFunction("acceptTransfer") { transferId: String ->
      guard { acceptTransferTask(this@RenranexNativeModule, transferId) }
    }
    AsyncFunction("closeControlled") {
      // Unguarded like remoteStatus, so errors here carry no ERR_ code.
      requireVault().closeControlled()
    }
    AsyncFunction("dismissTransfer") { transferId: String ->
      guard { dismissTransferTask(this@RenranexNativeModule, transferId) }
    }
  }
}
