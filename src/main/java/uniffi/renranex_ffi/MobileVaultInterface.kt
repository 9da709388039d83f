/*
 * Declares the vault API as an interface with no bodies, so every method is a contract that an
 * implementing class must fulfil. Queries return data types such as Contact, FileEntry or lists of
 * them. Operations such as lock, deleteFile or changePassword return Unit and give back no value.
 * Nullable types mark where a caller may pass or receive null. Unsigned types (UInt, ULong) rule
 * out negative counts and offsets at compile time.
 */
package uniffi.renranex_ffi

interface MobileVaultInterface {
    
    fun acceptContactRequest(    handle: String,     name: String): Contact
    
    
    
    
    
    fun acceptTransfer(    transferId: String): ReceivedFile
    
    
    
    
    
    fun addContact(    name: String,     code: String): Contact
    
    
    
    
    
    fun addContactByHandle(    handle: String,     name: String): Contact
    
    
    
    
    
    fun aiRoomStatus(    contactId: String): AiRoomStatus
    
    
    
    
    
    fun changePassword(    newPassword: String)
    
    
    
    
    fun chatOverview(): List<ChatOverviewItem>
    
    
    
    
    fun closeControlled()
    
    
    
    
    fun cloudDownload(    id: String): FileEntry
    
    
    
    
    
    fun cloudPull(): List<CloudFileState>
    
    
    
    
    fun cloudRemove(    id: String): FileEntry
    
    
    
    
    
    fun cloudUpload(    id: String): FileEntry
    
    
    
    
    
    fun confirmEmailCode(    code: String)
    
    
    
    
    
    fun create(    password: String): NewVault
    
    
    
    
    
    fun declineContactRequest(    handle: String)
    
    
    
    
    
    fun deleteFile(    id: String)
    
    
    
    
    
    fun dismissTransfer(    transferId: String)
    
    
    
    
    fun emailStatus(): EmailStatus
    
    
    
    
    fun exportPackage(    fileId: String,     contactId: String): ByteArray
    
    
    
    
    
    fun identityCode(): String
    
    
    
    
    fun importBytes(    name: String,     data: ByteArray): FileEntry
    
    
    
    
    
    fun importPackage(    bytes: ByteArray): ReceivedFile
    
    
    
    
    
    fun importPackagePath(    path: String): ReceivedFile
    
    
    
    
    
    /**
     * Callers may pass null for displayName; what the implementation uses in its place is not
     * fixed by the type.
     */
    fun importPath(    path: String,     displayName: String?): FileEntry
    
    
    
    
    
    fun listAddedMe(): List<AddedMe>
    
    
    
    
    
    /**
     * Neither before nor limit can be negative. For example, listChat(id, null, 50u) passes no
     * before value and a limit of 50.
     */
    fun listChat(    contactId: String,     before: UInt?,     limit: UInt): List<ChatMessage>
    
    
    
    
    
    fun listContactRequests(): List<String>
    
    
    
    
    fun listContacts(): List<Contact>
    
    
    
    
    fun listFiles(): List<FileEntry>
    
    
    
    
    fun listFilesCloud(): List<CloudFileState>
    
    
    
    
    fun listInbox(): List<InboxItem>
    
    
    
    
    fun listSent(): List<SentTransfer>
    
    
    
    
    fun lock()
    
    
    
    
    fun loginOnline(    serverUrl: String,     handle: String,     password: String)
    
    
    
    
    
    fun logoutOnline()
    
    
    
    
    fun markChatRead(    contactId: String): UInt
    
    
    
    
    
    fun mediaBaseUrl(): String?
    
    
    
    
    fun openControlled(    transferId: String): OpenedView
    
    
    
    
    
    fun pollMessages(): UInt
    
    
    
    
    
    fun readFile(    id: String): ByteArray
    
    
    
    
    
    /**
     * A caller holding Long values must convert them, for example 1024L.toULong(). A negative Long
     * such as -1L converts to 18446744073709551615uL rather than failing.
     */
    fun readRange(    id: String,     offset: ULong,     len: ULong): ByteArray
    
    
    
    
    
    fun reconnectOnline(    serverUrl: String,     handle: String,     password: String)
    
    
    
    
    
    /**
     * Both mediaBaseUrl and remoteSession can return null, so callers must null-check the result
     * before using it.
     */
    fun remoteSession(): RemoteSessionInfo?
    
    
    
    
    fun remoteStatus(): RemoteStatus
    
    
    
    
    fun removeContact(    id: String)
    
    
    
    
    
    fun renameFile(    id: String,     name: String): FileEntry
    
    
    
    
    
    fun requestEmailCode(    email: String): String?
    
    
    
    
    
    fun safetyNumber(    contactId: String): String
    
    
    
    
    
    fun searchUsers(    query: String): List<String>
    
    
    
    
    
    fun sendChatMessage(    contactId: String,     text: String): ChatMessage
    
    
    
    
    
    /**
     * Callers can leave out either limit by passing null. Because expiresAt is a plain String, the
     * type does not check its format.
     */
    fun sendInApp(    fileId: String,     contactId: String,     maxViews: Int?,     expiresAt: String?)
    
    
    
    
    
    fun setAiRoom(    contactId: String,     on: Boolean): AiRoomStatus
    
    
    
    
    
    fun setContactVerified(    id: String,     verified: Boolean): Contact
    
    
    
    
    
    fun signupOnline(    serverUrl: String,     handle: String,     password: String)
    
    
    
    
    
    fun stats(): VaultStats
    
    
    
    
    fun status(): VaultStatus
    
    
    
    
    fun syncContacts(): List<Contact>
    
    
    
    
    fun unlock(    password: String)
    
    
    
    
    
    fun unlockWithRecovery(    phrase: String)
    
    
    
    
    
    /**
     * The empty companion object lets other code add extension functions that are called as
     * MobileVaultInterface.name(...).
     */
    companion object
}
