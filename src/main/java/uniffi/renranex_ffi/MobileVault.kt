/*
 * Wraps a native vault object, reached through UniffiLib functions, in a Kotlin class whose
 * lifetime is tracked by a reference count. An instance is opened from a directory path through
 * the native constructor, or built with NoHandle as a placeholder holding handle 0. Every public
 * method goes through callWithHandle, which raises callCounter, gets a cloned handle and runs a
 * block. The block lowers the arguments with FfiConverter objects, calls the native function with
 * a fresh UniffiRustCallStatus, checks that status and hands the raw result to the matching
 * converter to lift. destroy or close drops the count held since construction, and whichever of
 * destroy or the last in-flight call brings the count to zero runs the cleanable, whose action
 * frees the native handle.
 */
package uniffi.renranex_ffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Being AutoCloseable, an instance works with use { }, which calls close and so destroy on exit.
 * destroy can also be called directly, and only its first call has any effect.
 */
open class MobileVault : Disposable, AutoCloseable, MobileVaultInterface
{

    // withHandle carries no data and only selects this overload. handle must be a live native
    // handle that this instance now owns, and it is registered for freeing at once.
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registration happens once per handle-owning instance. The returned Cleanable is what
        // destroy and callWithHandle invoke when the count reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Builds an instance that owns no native object: handle 0 and no cleanable, so destroy
    // releases nothing. Any method call raises the counter, then fails in uniffiCloneHandle with
    // InternalException, and the finally block lowers the counter again.
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    /**
     * Open the vault rooted at `dir`.
     */
    constructor(`dir`: kotlin.String) :
        this(UniffiWithHandle, run {
            // The run block executes before the primary constructor runs, so the native open
            // happens first and its handle is what gets delegated.
            val status = UniffiRustCallStatus()
            // dir is lowered to the native string form, and the returned Long becomes the handle
            // this wrapper owns.
            val newHandle = UniffiLib.uniffi_renranex_ffi_fn_constructor_mobilevault_new(
                FfiConverterString.lower(`dir`),
                status
            )
            // Checked with the null handler rather than VaultException.ErrorHandler, matching that
            // this constructor declares no @Throws. If the check throws, no wrapper is built and
            // nothing is registered with the cleaner.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            newHandle
        }
    )

    // Native handle owned by this instance, or 0 for a NoHandle placeholder. Vault methods never
    // receive it directly; they get a clone from uniffiCloneHandle.
    protected val handle: Long
    // Null only for NoHandle instances, which makes the ?.clean() calls below do nothing.
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference held by the wrapper itself. Each in-flight call adds 1 and
    // destroy removes the initial 1. The move to 0 is the single point where the native object is
    // released, and it happens once, because callWithHandle refuses to increment from 0.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Becomes true as soon as destroy runs, even if calls still in flight keep the native object
    // alive until they finish.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // Worked case: the count is 1, and two calls in flight raise it to 3. destroy lowers it to 2,
    // the calls finish at 1 and then 0, and the second call to finish runs clean instead of
    // destroy.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is in flight. Otherwise the last call to finish in
                // callWithHandle runs clean.
                cleanable?.clean()
            }
        }
    }

    // Delegates to destroy, so closing twice, or closing after destroy, has no further effect. The
    // lock only serialises callers of close.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // inline expands each method's block at its call site. If destroy has already brought the
    // count to zero, this throws IllegalStateException before any native code sees the handle.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the native object has been or is being released. Incrementing from here
            // would hand out a freed handle.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to Long.MIN_VALUE, which would break the zero test and the
            // matching decrement.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives the value from uniffiCloneHandle, not the stored handle, and its
            // result is returned unchanged. For a NoHandle instance the clone call throws here,
            // and the finally still restores the count.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Runs when destroy happened during this call and this call was the last one out.
                // Release is therefore deferred until no native call is using the object.
                cleanable?.clean()
            }
        }
    }

    // Nested, not inner, and holding only the Long, so the registered action keeps no reference to
    // the MobileVault instance.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            // Frees the native object using the handle captured at construction. The status is
            // then checked with the null handler, since there is no caller to declare an exception
            // to.
            UniffiLib.uniffi_renranex_ffi_fn_free_mobilevault(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Asks the native side for a new handle via the clone function. callWithHandle calls this once
    // for every method invocation.
    fun uniffiCloneHandle(): Long {
        // Placeholder instances have no native object to clone, so this is where their method
        // calls fail.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_renranex_ffi_fn_clone_mobilevault(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    // This is the pattern for the methods below. Arguments are lowered inside the block, the
    // status is checked before the raw result leaves the block, and lift runs after callWithHandle
    // has already lowered the count. Inside this method, handle means the String parameter, which
    // shadows the handle property; the native handle is it.
    @Throws(VaultException::class)
    override fun `acceptContactRequest`(handle: kotlin.String, name: kotlin.String): Contact =
        FfiConverterTypeContact.lift(
            callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_accept_contact_request(it,
        FfiConverterString.lower(handle),
        FfiConverterString.lower(name),status)
    // The status is checked before result is returned, so on error no lift is attempted on the raw
    // value.
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Accept a received transfer.
     */
    @Throws(VaultException::class)
    override fun `acceptTransfer`(transferId: kotlin.String): ReceivedFile =
        FfiConverterTypeReceivedFile.lift(
            callWithHandle {
    // The result is lifted to ReceivedFile, the same type that importPackage and importPackagePath
    // return.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_accept_transfer(it,
        FfiConverterString.lower(transferId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    // Mind the order: name comes first here but second in addContactByHandle and
    // acceptContactRequest. Both values are plain strings, so swapping them still compiles.
    @Throws(VaultException::class)
    override fun `addContact`(name: kotlin.String, code: kotlin.String): Contact =
        FfiConverterTypeContact.lift(
            callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_add_contact(it,
        FfiConverterString.lower(name),
        FfiConverterString.lower(code),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Add a contact by `handle`, saved under `name`. Returns the saved `Contact`.
     */
    @Throws(VaultException::class)
    override fun `addContactByHandle`(handle: kotlin.String, name: kotlin.String): Contact =
        FfiConverterTypeContact.lift(
            callWithHandle {
    // The first string is the contact's handle and is lowered as the first native argument. The
    // property of the same name is shadowed here too.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_add_contact_by_handle(it,
        FfiConverterString.lower(handle),
        FfiConverterString.lower(name),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Read the AI room status of the chat with `contactId`.
     */
    @Throws(VaultException::class)
    override fun `aiRoomStatus`(contactId: kotlin.String): AiRoomStatus =
        FfiConverterTypeAiRoomStatus.lift(
            callWithHandle {
    // Lifted with the same converter that setAiRoom uses for its result.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_ai_room_status(it,
        FfiConverterString.lower(contactId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Change the master password.
     */
    @Throws(VaultException::class)
    override fun `changePassword`(newPassword: kotlin.String)
{
            // Nothing is captured from the native call, so the status check alone decides the
            // outcome.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_change_password(it,
        FfiConverterString.lower(newPassword),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * List the chats for the messages overview.
     */
    @Throws(VaultException::class)
    override fun `chatOverview`(): List<ChatOverviewItem> =
        FfiConverterSequenceTypeChatOverviewItem.lift(
            callWithHandle {
    // The whole list comes back from one native call, and the sequence converter builds the Kotlin
    // List after the count is released.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_chat_overview(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Close the controlled view.
     */
    override fun `closeControlled`()
{
            // There is no @Throws here. The status is checked with the null handler, as in lock,
            // mediaBaseUrl, remoteSession and remoteStatus.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_close_controlled(it,status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
}

    /**
     * Download a file from the cloud space.
     */
    @Throws(VaultException::class)
    override fun `cloudDownload`(id: kotlin.String): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // cloudDownload, cloudRemove and cloudUpload each take a file id and return a FileEntry
    // through the same converter.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_cloud_download(it,
        FfiConverterString.lower(id),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Pull the cloud manifest and return the cloud file states.
     */
    @Throws(VaultException::class)
    override fun `cloudPull`(): List<CloudFileState> =
        FfiConverterSequenceTypeCloudFileState.lift(
            callWithHandle {
    // Shares its result converter with listFilesCloud; the two differ only in which native
    // function is called.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_cloud_pull(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Remove a file from the cloud space.
     */
    @Throws(VaultException::class)
    override fun `cloudRemove`(id: kotlin.String): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // The same flow as cloudDownload, with the remove function.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_cloud_remove(it,
        FfiConverterString.lower(id),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Push a file to the cloud space.
     */
    @Throws(VaultException::class)
    override fun `cloudUpload`(id: kotlin.String): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // The same flow as cloudDownload, with the upload function.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_cloud_upload(it,
        FfiConverterString.lower(id),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Confirm the email-verification code.
     */
    @Throws(VaultException::class)
    override fun `confirmEmailCode`(code: kotlin.String)
{
            // Nothing is returned, so a rejected code can show up only through the status check.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_confirm_email_code(it,
        FfiConverterString.lower(code),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * Create a new vault protected by `password`.
     */
    @Throws(VaultException::class)
    override fun `create`(password: kotlin.String): NewVault =
        FfiConverterTypeNewVault.lift(
            callWithHandle {
    // create is an instance method, so a wrapper must first be opened with the dir constructor.
    // The NewVault is lifted after the count is released.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_create(it,
        FfiConverterString.lower(password),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Decline a pending contact request from `handle`.
     */
    @Throws(VaultException::class)
    override fun `declineContactRequest`(handle: kotlin.String)
{
            // The String parameter handle, not the property, is what gets lowered here. Strings
            // from listContactRequests are of this form.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_decline_contact_request(it,
        FfiConverterString.lower(handle),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * Delete the encrypted file `id`.
     */
    @Throws(VaultException::class)
    override fun `deleteFile`(id: kotlin.String)
{
            // A void call: success or failure is known only from the status.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_delete_file(it,
        FfiConverterString.lower(id),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * Dismiss the transfer `transferId`.
     */
    @Throws(VaultException::class)
    override fun `dismissTransfer`(transferId: kotlin.String)
{
            // Takes the same transferId string that acceptTransfer and openControlled accept.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_dismiss_transfer(it,
        FfiConverterString.lower(transferId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * Return the account's email status.
     */
    @Throws(VaultException::class)
    override fun `emailStatus`(): EmailStatus =
        FfiConverterTypeEmailStatus.lift(
            callWithHandle {
    // Lifted into EmailStatus once the native call succeeds.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_email_status(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Export the file `fileId` as a package for `contactId`, returning the
     * package bytes.
     */
    @Throws(VaultException::class)
    override fun `exportPackage`(fileId: kotlin.String, contactId: kotlin.String): kotlin.ByteArray =
        FfiConverterByteArray.lift(
            callWithHandle {
    // Both ids are lowered in fileId, contactId order. The package comes back whole as a ByteArray
    // through FfiConverterByteArray.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_export_package(it,
        FfiConverterString.lower(fileId),
        FfiConverterString.lower(contactId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Get the user's identity code.
     */
    @Throws(VaultException::class)
    override fun `identityCode`(): kotlin.String =
        FfiConverterString.lift(
            callWithHandle {
    // The code is lifted from the native string form into a Kotlin String.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_identity_code(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Import a file from raw bytes under the given `name`.
     */
    @Throws(VaultException::class)
    override fun `importBytes`(name: kotlin.String, `data`: kotlin.ByteArray): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // The whole data array is lowered in one piece, so memory use grows with the file size.
    // importPath passes only a path string instead.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_import_bytes(it,
        FfiConverterString.lower(name),
        FfiConverterByteArray.lower(`data`),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Open a package from its bytes.
     */
    @Throws(VaultException::class)
    override fun `importPackage`(`package`: kotlin.ByteArray): ReceivedFile =
        FfiConverterTypeReceivedFile.lift(
            callWithHandle {
    // The parameter is backquoted because package is a Kotlin keyword. The bytes are lowered
    // whole, as in importBytes.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_import_package(it,
        FfiConverterByteArray.lower(`package`),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Open a package from a filesystem path.
     */
    @Throws(VaultException::class)
    override fun `importPackagePath`(path: kotlin.String): ReceivedFile =
        FfiConverterTypeReceivedFile.lift(
            callWithHandle {
    // Only the path string crosses into native code; the package is then opened natively from that
    // path.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_import_package_path(it,
        FfiConverterString.lower(path),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Import a file from a filesystem path.
     */
    @Throws(VaultException::class)
    override fun `importPath`(path: kotlin.String, displayName: kotlin.String?): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // A null displayName is lowered as an absent optional, not as an empty string.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_import_path(it,
        FfiConverterString.lower(path),
        FfiConverterOptionalString.lower(displayName),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List the users that added this user.
     */
    @Throws(VaultException::class)
    override fun `listAddedMe`(): List<AddedMe> =
        FfiConverterSequenceTypeAddedMe.lift(
            callWithHandle {
    // A list result with nothing to lower but the native handle.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_added_me(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List messages for a conversation, optionally limited by `before` and
     * capped to `limit`.
     */
    @Throws(VaultException::class)
    override fun `listChat`(contactId: kotlin.String, before: kotlin.UInt?, limit: kotlin.UInt): List<ChatMessage> =
        FfiConverterSequenceTypeChatMessage.lift(
            callWithHandle {
    // before may be null and is then sent as absent, while limit is always sent. An example call
    // is listChat(id, null, 50u).
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_chat(it,
        FfiConverterString.lower(contactId),
        FfiConverterOptionalUInt.lower(before),
        FfiConverterUInt.lower(limit),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List incoming contact requests as handle strings.
     */
    @Throws(VaultException::class)
    override fun `listContactRequests`(): List<kotlin.String> =
        FfiConverterSequenceString.lift(
            callWithHandle {
    // The lifted strings are the values that acceptContactRequest and declineContactRequest take
    // as handle.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_contact_requests(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List the contacts stored in the vault.
     */
    @Throws(VaultException::class)
    override fun `listContacts`(): List<Contact> =
        FfiConverterSequenceTypeContact.lift(
            callWithHandle {
    // Uses the same sequence converter as syncContacts but calls the list function, not the sync
    // function.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_contacts(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List all file entries.
     */
    @Throws(VaultException::class)
    override fun `listFiles`(): List<FileEntry> =
        FfiConverterSequenceTypeFileEntry.lift(
            callWithHandle {
    // Every entry is lifted through FfiConverterSequenceTypeFileEntry in one step.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_files(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List the cloud file states.
     */
    @Throws(VaultException::class)
    override fun `listFilesCloud`(): List<CloudFileState> =
        FfiConverterSequenceTypeCloudFileState.lift(
            callWithHandle {
    // The native call returns the states, which are lifted like cloudPull's result.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_files_cloud(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List the inbox items.
     */
    @Throws(VaultException::class)
    override fun `listInbox`(): List<InboxItem> =
        FfiConverterSequenceTypeInboxItem.lift(
            callWithHandle {
    // Each InboxItem is built by the sequence converter after the call returns.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_inbox(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * List sent transfers.
     */
    @Throws(VaultException::class)
    override fun `listSent`(): List<SentTransfer> =
        FfiConverterSequenceTypeSentTransfer.lift(
            callWithHandle {
    // Each SentTransfer is lifted by its sequence converter.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_list_sent(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Lock the vault.
     */
    override fun `lock`()
{
            // Declares no exception, and the status is checked with the null handler.
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_lock(it,status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
}

    // Lowers serverUrl, handle and password as strings, in that order, and returns nothing. The
    // handle parameter shadows the property inside the block, where the native handle is it.
    @Throws(VaultException::class)
    override fun `loginOnline`(serverUrl: kotlin.String, handle: kotlin.String, password: kotlin.String)
{
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_login_online(it,
        FfiConverterString.lower(serverUrl),
        FfiConverterString.lower(handle),
        FfiConverterString.lower(password),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
            }
}

    /**
     * Log out of the online session.
     */
    @Throws(VaultException::class)
    override fun `logoutOnline`()
        = callWithHandle {
    // With an expression body, the return type is inferred from the block's last expression. The
    // status variable only has a longer name here; the flow is unchanged.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_logout_online(
        it,
        uniffiRustCallStatus,
    )
    uniffiCheckCallStatus(VaultException.ErrorHandler, uniffiRustCallStatus)
}

    /**
     * Mark the chat with `contactId` read.
     */
    @Throws(VaultException::class)
    override fun `markChatRead`(contactId: kotlin.String): kotlin.UInt =
        FfiConverterUInt.lift(
            callWithHandle {
    // The native integer is lifted to kotlin.UInt through FfiConverterUInt.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_mark_chat_read(it,
        FfiConverterString.lower(contactId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * The media-service base URL, or null when there is none.
     */
    override fun `mediaBaseUrl`(): kotlin.String? =
        FfiConverterOptionalString.lift(
            callWithHandle {
    // The optional converter turns an absent native value into null.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_media_base_url(it,status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
            }
        )

    /**
     * Open a controlled file.
     */
    @Throws(VaultException::class)
    override fun `openControlled`(transferId: kotlin.String): OpenedView =
        FfiConverterTypeOpenedView.lift(
            callWithHandle {
    // Takes a transferId, whereas closeControlled takes no argument at all.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_open_controlled(it,
        FfiConverterString.lower(transferId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Poll for new messages.
     */
    @Throws(VaultException::class)
    override fun `pollMessages`(): kotlin.UInt =
        FfiConverterUInt.lift(
            callWithHandle {
    // The returned count is lifted as a UInt.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_poll_messages(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Read back the bytes of the file `id`.
     */
    @Throws(VaultException::class)
    override fun `readFile`(id: kotlin.String): kotlin.ByteArray =
        FfiConverterByteArray.lift(
            callWithHandle {
    // The whole file is read into one ByteArray; readRange reads a slice instead.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_read_file(it,
        FfiConverterString.lower(id),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Read `len` bytes of the file `id` starting at `offset`.
     */
    @Throws(VaultException::class)
    override fun `readRange`(id: kotlin.String, offset: kotlin.ULong, len: kotlin.ULong): kotlin.ByteArray =
        FfiConverterByteArray.lift(
            callWithHandle {
    // offset and len are unsigned and lowered as ULong. For example, offset 4096u with len 1024u
    // asks for the 1024 bytes that start at byte 4096.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_read_range(it,
        FfiConverterString.lower(id),
        FfiConverterULong.lower(offset),
        FfiConverterULong.lower(len),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Re-establish the online session.
     */
    @Throws(VaultException::class)
    override fun `reconnectOnline`(serverUrl: kotlin.String, handle: kotlin.String, password: kotlin.String)
        = callWithHandle {
    // Takes the same three strings, in the same order, as loginOnline and signupOnline.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_reconnect_online(
        it,
        FfiConverterString.lower(serverUrl),
        FfiConverterString.lower(handle),
        FfiConverterString.lower(password),
        uniffiRustCallStatus,
    )
    uniffiCheckCallStatus(VaultException.ErrorHandler, uniffiRustCallStatus)
}

    /**
     * The current online session, if any.
     */
    override fun `remoteSession`(): RemoteSessionInfo? =
        FfiConverterOptionalTypeRemoteSessionInfo.lift(
            callWithHandle {
    // The optional converter yields null when the native side reports no session, and the status
    // uses the null handler.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_remote_session(it,status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
            }
        )

    /**
     * Remote (online) mode status.
     */
    override fun `remoteStatus`(): RemoteStatus =
        FfiConverterTypeRemoteStatus.lift(
            callWithHandle {
    // Never null, and checked with the null handler like remoteSession.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_remote_status(it,status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
            }
        )

    /**
     * Remove a contact by id.
     */
    @Throws(VaultException::class)
    override fun `removeContact`(id: kotlin.String)
        = callWithHandle {
    // Takes the contact's id, not its handle string.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_remove_contact(
        it,
        FfiConverterString.lower(id),
        uniffiRustCallStatus,
    )
    uniffiCheckCallStatus(VaultException.ErrorHandler, uniffiRustCallStatus)
}

    /**
     * Rename the file `id` to `name`.
     */
    @Throws(VaultException::class)
    override fun `renameFile`(id: kotlin.String, name: kotlin.String): FileEntry =
        FfiConverterTypeFileEntry.lift(
            callWithHandle {
    // The renamed entry comes back as a FileEntry.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_rename_file(it,
        FfiConverterString.lower(id),
        FfiConverterString.lower(name),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Request an email-verification code for `email`.
     */
    @Throws(VaultException::class)
    override fun `requestEmailCode`(email: kotlin.String): kotlin.String? =
        FfiConverterOptionalString.lift(
            callWithHandle {
    // The result is optional, so callers must handle null.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_request_email_code(it,
        FfiConverterString.lower(email),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * The safety number for the chat with `contactId`.
     */
    @Throws(VaultException::class)
    override fun `safetyNumber`(contactId: kotlin.String): kotlin.String =
        FfiConverterString.lift(
            callWithHandle {
    // The contactId is lowered and the String result is lifted.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_safety_number(it,
        FfiConverterString.lower(contactId),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Search for users matching `query`.
     */
    @Throws(VaultException::class)
    override fun `searchUsers`(query: kotlin.String): List<kotlin.String> =
        FfiConverterSequenceString.lift(
            callWithHandle {
    // query is lowered as one string, and the matches come back as plain strings.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_search_users(it,
        FfiConverterString.lower(query),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Send a chat message to `contactId`. Returns the sent `ChatMessage`.
     */
    @Throws(VaultException::class)
    override fun `sendChatMessage`(contactId: kotlin.String, text: kotlin.String): ChatMessage =
        FfiConverterTypeChatMessage.lift(
            callWithHandle {
    // contactId and text are lowered in that order, and the stored ChatMessage is lifted from the
    // result.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_send_chat_message(it,
        FfiConverterString.lower(contactId),
        FfiConverterString.lower(text),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Send the file `fileId` in-app to `contactId`.
     */
    @Throws(VaultException::class)
    override fun `sendInApp`(fileId: kotlin.String, contactId: kotlin.String, maxViews: kotlin.Int?, expiresAt: kotlin.String?)
        = callWithHandle {
    // maxViews and expiresAt are optional and lowered as absent when null. expiresAt is passed as
    // an unparsed string.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_send_in_app(
        it,
        FfiConverterString.lower(fileId),
        FfiConverterString.lower(contactId),
        FfiConverterOptionalInt.lower(maxViews),
        FfiConverterOptionalString.lower(expiresAt),
        uniffiRustCallStatus,
    )
    uniffiCheckCallStatus(VaultException.ErrorHandler, uniffiRustCallStatus)
}

    /**
     * Turn the AI room on or off for the chat with `contactId`.
     */
    @Throws(VaultException::class)
    override fun `setAiRoom`(contactId: kotlin.String, on: kotlin.Boolean): AiRoomStatus =
        FfiConverterTypeAiRoomStatus.lift(
            callWithHandle {
    // on is lowered through FfiConverterBoolean, and the resulting AiRoomStatus is lifted.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_set_ai_room(it,
        FfiConverterString.lower(contactId),
        FfiConverterBoolean.lower(on),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Set a saved contact's verified flag and return the updated `Contact`.
     */
    @Throws(VaultException::class)
    override fun `setContactVerified`(id: kotlin.String, verified: kotlin.Boolean): Contact =
        FfiConverterTypeContact.lift(
            callWithHandle {
    // verified is lowered as a Boolean, and the returned Contact is lifted.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_set_contact_verified(it,
        FfiConverterString.lower(id),
        FfiConverterBoolean.lower(verified),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Create an online account on `serverUrl` as `handle` with `password`.
     */
    @Throws(VaultException::class)
    override fun `signupOnline`(serverUrl: kotlin.String, handle: kotlin.String, password: kotlin.String)
        = callWithHandle {
    // Lowers serverUrl, handle and password in the same order as loginOnline.
    val uniffiRustCallStatus = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_signup_online(
        it,
        FfiConverterString.lower(serverUrl),
        FfiConverterString.lower(handle),
        FfiConverterString.lower(password),
        uniffiRustCallStatus,
    )
    uniffiCheckCallStatus(VaultException.ErrorHandler, uniffiRustCallStatus)
}

    /**
     * Vault statistics.
     */
    @Throws(VaultException::class)
    override fun `stats`(): VaultStats =
        FfiConverterTypeVaultStats.lift(
            callWithHandle {
    // The stats are lifted through FfiConverterTypeVaultStats.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_stats(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Current vault status.
     */
    @Throws(VaultException::class)
    override fun `status`(): VaultStatus =
        FfiConverterTypeVaultStatus.lift(
            callWithHandle {
    // The local status holds the call status, not this method's VaultStatus result.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_status(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Sync the contacts and return the contact list.
     */
    @Throws(VaultException::class)
    override fun `syncContacts`(): List<Contact> =
        FfiConverterSequenceTypeContact.lift(
            callWithHandle {
    // Returns the same List<Contact> type as listContacts, but through the sync function.
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_sync_contacts(it,status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
    result
            }
        )

    /**
     * Unlock the vault with `password`.
     */
    @Throws(VaultException::class)
    override fun `unlock`(password: kotlin.String): kotlin.Unit =
        callWithHandle {
    // Declares an explicit Unit return. The password is lowered as a string, and only the status
    // tells whether it was accepted.
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_unlock(it,
        FfiConverterString.lower(password),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
        }

    /**
     * Unlock using the recovery phrase.
     */
    @Throws(VaultException::class)
    override fun `unlockWithRecovery`(phrase: kotlin.String): kotlin.Unit =
        callWithHandle {
    // The recovery phrase is lowered as one string, and success is known only from the status
    // check.
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_renranex_ffi_fn_method_mobilevault_unlock_with_recovery(it,
        FfiConverterString.lower(phrase),status)
    uniffiCheckCallStatus(VaultException.ErrorHandler, status)
        }

    // The empty companion means MobileVault.Companion exists as a receiver for extension members.
    companion object
}
