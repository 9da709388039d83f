/*
 * Exposes a vault to JavaScript as the Expo module "RenranexNative" and converts native records
 * into plain maps. One MobileVault lives in the field vault. It is created on first use by
 * requireVault, in a "renranex-vault" folder under the app's files directory, and reused after
 * that. Most async functions build an action or call object with this module and run it inside
 * guard. guard turns each VaultException into a CodedException whose ERR_ code tells the cases
 * apart. The toMap overloads copy record fields into maps under fixed keys, converting numeric
 * fields with toLong or toInt.
 */
package expo.modules.envaultnative

import android.view.WindowManager
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import uniffi.renranex_ffi.AiRoomStatus
import uniffi.renranex_ffi.ChatMessage
import uniffi.renranex_ffi.ChatOverviewItem
import uniffi.renranex_ffi.CloudFileState
import uniffi.renranex_ffi.Contact
import uniffi.renranex_ffi.FileEntry
import uniffi.renranex_ffi.InboxItem
import uniffi.renranex_ffi.MobileVault
import uniffi.renranex_ffi.SentTransfer
import uniffi.renranex_ffi.VaultException
import uniffi.renranex_ffi.verifyCryptoVectors

/**
 * Copies a sent transfer into a map. Only size goes through toLong, and the other fields are
 * stored as they are.
 */
internal fun toMap(s: SentTransfer): Map<String, Any?> =
    mapOf(
        "id" to s.id,
        "to" to s.to,
        "fileId" to s.fileId,
        "size" to s.size.toLong(),
        "createdAt" to s.createdAt,
        "claimed" to s.claimed,
        "maxViews" to s.maxViews,
        "expiresAt" to s.expiresAt,
        "viewCount" to s.viewCount,
        "lastOpenedAt" to s.lastOpenedAt,
    )

/**
 * Builds the inbox map with the same key names as the record fields. Only size is converted with
 * toLong.
 */
internal fun toMap(item: InboxItem): Map<String, Any?> =
    mapOf(
        "id" to item.id,
        "fromHandle" to item.fromHandle,
        "fileId" to item.fileId,
        "name" to item.name,
        "mime" to item.mime,
        "size" to item.size.toLong(),
        "createdAt" to item.createdAt,
        "claimed" to item.claimed,
        "senderName" to item.senderName,
        "senderVerified" to item.senderVerified,
        "controlled" to item.controlled,
        "maxViews" to item.maxViews,
        "expiresAt" to item.expiresAt,
        "viewCount" to item.viewCount,
    )

/**
 * Converts size, encryptedSize and createdAt with toLong. id, name, mime and location are copied
 * unchanged.
 */
internal fun toMap(entry: FileEntry): Map<String, Any?> =
    mapOf(
        "id" to entry.id,
        "name" to entry.name,
        "mime" to entry.mime,
        "size" to entry.size.toLong(),
        "encryptedSize" to entry.encryptedSize.toLong(),
        "createdAt" to entry.createdAt.toLong(),
        "location" to entry.location,
    )

/**
 * Nests the FileEntry map under "entry", so callers read state.entry.name rather than a flat name
 * key.
 */
internal fun toMap(state: CloudFileState): Map<String, Any?> =
    mapOf("entry" to toMap(state.entry), "presentLocally" to state.presentLocally)

/**
 * Only addedAt is converted. status and handle are copied as they are.
 */
internal fun toMap(contact: Contact): Map<String, Any?> =
    mapOf(
        "id" to contact.id,
        "name" to contact.name,
        "addedAt" to contact.addedAt.toLong(),
        "verified" to contact.verified,
        "handle" to contact.handle,
        "status" to contact.status,
    )

/**
 * The field direction is published under the shorter key "dir". Both ts and at go through toLong,
 * and citations is passed through untouched.
 */
internal fun toMap(message: ChatMessage): Map<String, Any?> =
    mapOf(
        "id" to message.id,
        "dir" to message.direction,
        "text" to message.text,
        "ts" to message.ts.toLong(),
        "at" to message.at.toLong(),
        "kind" to message.kind,
        "shared" to message.shared,
        "citations" to message.citations,
    )

/**
 * Every field is copied unchanged, because none needs numeric conversion.
 */
internal fun toMap(s: AiRoomStatus): Map<String, Any?> =
    mapOf(
        "mine" to s.mine,
        "theirs" to s.theirs,
        "live" to s.live,
        "invited" to s.invited,
        "offByThem" to s.offByThem,
    )

/**
 * lastTs is widened with toLong, while unread is narrowed with toInt. The other fields, including
 * the two AI flags, are copied unchanged.
 */
internal fun toMap(item: ChatOverviewItem): Map<String, Any?> =
    mapOf(
        "contactId" to item.contactId,
        "name" to item.name,
        "handle" to item.handle,
        "verified" to item.verified,
        "status" to item.status,
        "lastText" to item.lastText,
        "lastTs" to item.lastTs.toLong(),
        "unread" to item.unread.toInt(),
        "aiLive" to item.aiLive,
        "aiInvited" to item.aiInvited,
    )

class RenranexNativeModule : Module() {
  // Stays null until requireVault first runs. lock and other direct uses with ?. do nothing while
  // it is null.
  private var vault: MobileVault? = null

  // Throws ERR_NO_CONTEXT when there is no React context. mkdirs creates the folder when it is
  // missing, and its result is ignored, so an existing folder is fine.
  private fun vaultDir(): String {
    val ctx = appContext.reactContext ?: throw CodedException("ERR_NO_CONTEXT", "Android context unavailable", null)
    val dir = File(ctx.filesDir, "renranex-vault")
    dir.mkdirs()
    return dir.absolutePath
  }

  // Builds the vault on the first call and caches it. Later calls return the same instance, so
  // every action shares one vault.
  internal fun requireVault(): MobileVault =
    vault ?: MobileVault(vaultDir()).also { vault = it }

  // Only VaultException is translated. Any other exception leaves block unchanged and reaches the
  // caller as it was thrown.
  private fun <T> guard(block: () -> T): T {
    try {
      return block()
    } catch (e: VaultException) {
      // Known subclasses get their own code and all other subclasses fall back to ERR_VAULT. For
      // example, BadPassword becomes ERR_BAD_PASSWORD.
      val code = when (e) {
        is VaultException.Locked -> "ERR_LOCKED"
        is VaultException.NoVault -> "ERR_NO_VAULT"
        is VaultException.BadPassword -> "ERR_BAD_PASSWORD"
        is VaultException.TooNew -> "ERR_TOO_NEW"
        is VaultException.BadSignature -> "ERR_BAD_SIGNATURE"
        else -> "ERR_VAULT"
      }
      // A Failed exception supplies its reason as the message. Other exceptions use their own
      // message, or the fixed fallback text when that message is null.
      val msg = (e as? VaultException.Failed)?.reason ?: e.message ?: "vault operation failed"
      throw CodedException(code, msg, null)
    }
  }

  // Every entry point is registered here under the name JavaScript calls. Each argument is bound
  // by position to the lambda parameters.
  override fun definition() = ModuleDefinition {
    Name("RenranexNative")

    // Not wrapped in guard, so any exception from the native check reaches JavaScript
    // untranslated.
    AsyncFunction("verifyCryptoVectors") { full: Boolean ->
      verifyCryptoVectors(full)
    }

    // Calls the wordlist function with an empty array, because it reads no arguments.
    AsyncFunction("wordlist") {
      Bip39WordlistFunction()(emptyArray())
    }

    AsyncFunction("mediaBaseUrl") {
      // Each action receives this module instance, and its invocation runs inside guard so vault
      // errors come back with ERR_ codes.
      guard { MediaBaseUrlAction(this@RenranexNativeModule)() }
    }

    AsyncFunction("status") {
      guard { VaultStatusCall(this@RenranexNativeModule)() }
    }

    AsyncFunction("createVault") { password: String ->
      guard { CreateVaultCall(this@RenranexNativeModule, password)() }
    }

    AsyncFunction("unlock") { password: String ->
      guard { UnlockAction(this@RenranexNativeModule, password)() }
    }

    AsyncFunction("unlockWithRecovery") { phrase: String ->
      guard { UnlockWithRecoveryAction(this@RenranexNativeModule, phrase)() }
    }

    // Never creates a vault. When none exists yet, the call does nothing and resolves with null.
    AsyncFunction("lock") {
      vault?.lock()
    }

    AsyncFunction("listFiles") {
      guard { ListFilesAction(this@RenranexNativeModule)() }
    }

    AsyncFunction("importPath") { sourcePath: String, conflict: String? ->
      guard { ImportPathAction(this@RenranexNativeModule, sourcePath, conflict)() }
    }

    AsyncFunction("importBytes") { vaultPath: String, data: ByteArray ->
      guard { ImportBytesAction(this@RenranexNativeModule, vaultPath, data)() }
    }

    AsyncFunction("readFile") { file: String ->
      guard { ReadFileAction(this@RenranexNativeModule, file)() }
    }

    AsyncFunction("readRange") { file: String, offset: Long, len: Long ->
      guard { ReadRangeAction(this@RenranexNativeModule, file, offset, len)() }
    }

    AsyncFunction("deleteFile") { file: String ->
      guard { DeleteFileAction(this@RenranexNativeModule, file)() }
    }

    AsyncFunction("renameFile") { id: String, name: String ->
      guard { RenameFileAction(this@RenranexNativeModule, id, name)() }
    }

    AsyncFunction("stats") {
      guard { StatsAction(this@RenranexNativeModule)() }
    }

    // Contacts
    AsyncFunction("listContacts") { guard { ListContactsAction(this@RenranexNativeModule)() } }
    // JavaScript passes the card first and the label second. The named arguments send card to code
    // and label to name, so changing the order here would swap them.
    AsyncFunction("addContact") { card: String, label: String ->
      guard { AddContactAction(this@RenranexNativeModule, name = label, code = card)() }
    }
    AsyncFunction("removeContact") { id: String -> guard { RemoveContactAction(this@RenranexNativeModule, id)() } }
    AsyncFunction("setContactVerified") { id: String, verified: Boolean ->
      guard { SetContactVerifiedAction(this@RenranexNativeModule, id, verified)() }
    }
    AsyncFunction("safetyNumber") { id: String -> guard { SafetyNumberAction(this@RenranexNativeModule, id)() } }

    // Package export / import
    AsyncFunction("exportPackage") { fileId: String, contactId: String ->
      guard { ExportPackageAction(this@RenranexNativeModule, fileId, contactId)() }
    }
    AsyncFunction("importPackagePath") { pkg: String ->
      guard { ImportPackagePathAction(this@RenranexNativeModule, pkg)() }
    }
    AsyncFunction("importPackage") { data: ByteArray ->
      guard { ImportPackageAction(this@RenranexNativeModule, data)() }
    }

    AsyncFunction("changePassword") { password: String ->
      guard { ChangePasswordAction(this@RenranexNativeModule, password)() }
    }

    // Receives no module instance, so it is given no access to the module's vault.
    AsyncFunction("checkHandle") { serverUrl: String, handle: String ->
      guard { CheckHandleAction(serverUrl, handle)() }
    }

    // Online mode
    AsyncFunction("remoteStatus") {
      // Runs outside guard, so a VaultException here is not mapped to an ERR_ code. The call also
      // creates the vault if it does not exist yet.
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
      // Also runs outside guard, and it likewise creates the vault on first use.
      requireVault().remoteSession()?.let { mapOf("serverUrl" to it.serverUrl, "token" to it.token) }
    }
    AsyncFunction("signupOnline") { serverUrl: String, handle: String, password: String ->
      guard { SignupOnlineAction(this@RenranexNativeModule, serverUrl, handle, password)() }
    }
    AsyncFunction("reconnectOnline") { serverUrl: String, handle: String, password: String ->
      guard { ReconnectOnlineAction(this@RenranexNativeModule, serverUrl, handle, password)() }
    }
    AsyncFunction("loginOnline") { serverUrl: String, handle: String, password: String ->
      guard { LoginOnlineAction(this@RenranexNativeModule, serverUrl, handle, password)() }
    }
    AsyncFunction("logoutOnline") { guard { LogoutOnlineAction(this@RenranexNativeModule)() } }
    AsyncFunction("listFilesCloud") { guard { ListFilesCloudAction(this@RenranexNativeModule)() } }
    AsyncFunction("cloudUpload") { path: String -> guard { CloudUploadAction(this@RenranexNativeModule, path)() } }
    AsyncFunction("cloudDownload") { fileId: String -> guard { CloudDownloadCall(this@RenranexNativeModule, fileId)() } }
    AsyncFunction("cloudRemove") { fileId: String -> guard { CloudRemoveCall(this@RenranexNativeModule, fileId)() } }
    AsyncFunction("cloudPull") { guard { CloudPullCall(this@RenranexNativeModule)() } }

    // The named arguments map label to name and keep handle as the lookup key.
    AsyncFunction("addContactByHandle") { handle: String, label: String ->
      guard { AddContactByHandleCall(this@RenranexNativeModule, handle = handle, name = label)() }
    }

    // Toggles FLAG_SECURE on the current activity.
    AsyncFunction("setCaptureProtection") { enabled: Boolean ->
      val activity = appContext.currentActivity
        ?: throw CodedException("ERR_NO_ACTIVITY", "화면을 찾을 수 없습니다", null)
      // The window flag is changed on the UI thread. The function does not wait for that to
      // finish, so the returned map describes the requested state, not a confirmed one.
      activity.runOnUiThread {
        if (enabled) {
          activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
          activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
      }
      // detectionOnly is always false on this platform, and active simply echoes the enabled
      // argument.
      mapOf("active" to enabled, "detectionOnly" to false)
    }

    // User search, contact requests, contact sync and chat.
    AsyncFunction("searchUsers") { query: String -> guard { SearchUsersCall(this@RenranexNativeModule, query)() } }
    AsyncFunction("listAddedMe") { guard { ListAddedMeCall(this@RenranexNativeModule)() } }
    AsyncFunction("listContactRequests") { guard { ListContactRequestsCall(this@RenranexNativeModule)() } }
    AsyncFunction("acceptContactRequest") { handle: String, name: String ->
      guard { AcceptContactRequestCall(this@RenranexNativeModule, handle, name)() }
    }
    AsyncFunction("declineContactRequest") { handle: String ->
      guard { DeclineContactRequestCall(this@RenranexNativeModule, handle)() }
    }
    AsyncFunction("syncContacts") { guard { SyncContactsCall(this@RenranexNativeModule)() } }
    AsyncFunction("sendChatMessage") { contactId: String, text: String ->
      guard { SendChatMessageCall(this@RenranexNativeModule, contactId, text)() }
    }
    AsyncFunction("pollMessages") { guard { PollMessagesCall(this@RenranexNativeModule)() } }
    AsyncFunction("chatOverview") { guard { ChatOverviewCall(this@RenranexNativeModule)() } }
    // before may be null, for example when loading the first page of a chat. limit is required.
    AsyncFunction("listChat") { contactId: String, before: Int?, limit: Int ->
      guard { ListChatCall(this@RenranexNativeModule, contactId, before, limit)() }
    }
    AsyncFunction("markChatRead") { contactId: String -> guard { MarkChatReadCall(this@RenranexNativeModule, contactId)() } }
    AsyncFunction("aiRoomStatus") { contactId: String -> guard { AiRoomStatusCall(this@RenranexNativeModule, contactId)() } }
    AsyncFunction("setAiRoom") { contactId: String, enabled: Boolean ->
      guard { SetAiRoomCall(this@RenranexNativeModule, contactId, enabled)() }
    }
    AsyncFunction("emailStatus") { guard { EmailStatusCall(this@RenranexNativeModule)() } }
    AsyncFunction("requestEmailCode") { email: String ->
      guard { RequestEmailCodeCall(this@RenranexNativeModule, email)() }
    }
    AsyncFunction("confirmEmailCode") { code: String ->
      guard { ConfirmEmailCodeCall(this@RenranexNativeModule, code)() }
    }

    // Controlled-transfer messaging.
    AsyncFunction("sendInApp") { fileId: String, contactId: String, maxViews: Int?, expiresAt: String? ->
      guard { SendInAppAction(this@RenranexNativeModule, fileId, contactId, maxViews, expiresAt)() }
    }
    AsyncFunction("listInbox") { guard { ListInboxAction(this@RenranexNativeModule)() } }
    AsyncFunction("listSent") { guard { ListSentAction(this@RenranexNativeModule)() } }
    AsyncFunction("openControlled") { transferId: String ->
      guard { OpenControlledAction(this@RenranexNativeModule, transferId)() }
    }
    AsyncFunction("acceptTransfer") { transferId: String ->
      guard { AcceptTransferAction(this@RenranexNativeModule, transferId)() }
    }
    // Called without guard, so its errors reach JavaScript untranslated. It also creates the vault
    // if none exists.
    AsyncFunction("closeControlled") {
      requireVault().closeControlled()
    }
    AsyncFunction("dismissTransfer") { transferId: String ->
      guard { DismissTransferAction(this@RenranexNativeModule, transferId)() }
    }
  }
}
