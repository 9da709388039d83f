/*
 * Binds the native renranex_ffi library to Kotlin through JNA direct mapping and guards it with
 * version and checksum checks. UniffiLib's init forces IntegrityCheckingUniffiLib to initialize
 * first and only then registers its own external functions, so a failure there stops the whole
 * object from loading. Each external takes lowered arguments: object handles as Long, strings and
 * records as RustBuffer.ByValue, booleans as Byte, and a trailing UniffiRustCallStatus for errors.
 * The contract-version and checksum helpers compare fixed expectations with values read from
 * IntegrityCheckingUniffiLib and throw on the first difference.
 */
package uniffi.renranex_ffi

import com.sun.jna.Native

// The native library's calls, registered with JNA direct mapping once the integrity checks pass.
internal object UniffiLib {
    // The cleaner that frees native objects whose Kotlin wrappers were collected.
    internal val CLEANER: UniffiCleaner by lazy {
        // Because it is lazy, the cleaner is only built on the first access of CLEANER, not at
        // registration; create() resolves to the Android system cleaner extension at the end of
        // this file.
        UniffiCleaner.create()
    }

    /**
     * Runs once, on the first use of UniffiLib, and calling any external below triggers it, so a
     * failed check surfaces at the first native call.
     */
    init {
        // A bare reference to an object forces its class initialization, so
        // IntegrityCheckingUniffiLib's init finishes before registration; if that init throws,
        // UniffiLib fails to initialize and nothing is bound.
        IntegrityCheckingUniffiLib
        // Native.register binds each external fun in this class to the library symbol of the same
        // name, so the names below must match the exported symbols exactly.
        Native.register(UniffiLib::class.java, findLibraryName("renranex_ffi"))
    }

    /**
     * The constructor returns the new object as a Long handle, and the method externals below take
     * that handle back as their first argument, ptr.
     */
    external fun uniffi_renranex_ffi_fn_constructor_mobilevault_new(`dir`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Releases the native object behind ptr; after this call the handle must not be passed to any
     * other call.
     */
    external fun uniffi_renranex_ffi_fn_free_mobilevault(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_clone_mobilevault(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Strings reach the library as RustBuffer.ByValue, lowered by FfiConverterString as
     * checkHandle shows, and every call ends with the status that the library fills in on error.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_accept_contact_request(`ptr`: Long, `handle`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_accept_transfer(`ptr`: Long, `transferId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_add_contact(`ptr`: Long, `name`: RustBuffer.ByValue, `code`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_add_contact_by_handle(`ptr`: Long, `handle`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_ai_room_status(`ptr`: Long, `contactId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Calls that return Unit report failure only through the status argument.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_change_password(`ptr`: Long, `newPassword`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_chat_overview(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_close_controlled(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_cloud_download(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_cloud_pull(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_cloud_remove(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_cloud_upload(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_confirm_email_code(`ptr`: Long, `code`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_create(`ptr`: Long, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_decline_contact_request(`ptr`: Long, `handle`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_delete_file(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_dismiss_transfer(`ptr`: Long, `transferId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_email_status(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_export_package(`ptr`: Long, `fileId`: RustBuffer.ByValue, `contactId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_identity_code(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_import_bytes(`ptr`: Long, `name`: RustBuffer.ByValue, `data`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_import_package(`ptr`: Long, `package`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_import_package_path(`ptr`: Long, `path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_import_path(`ptr`: Long, `path`: RustBuffer.ByValue, `displayName`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_added_me(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * limit is a plain Int, but before crosses as a RustBuffer, so a converter serializes it
     * instead of passing it as a primitive.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_chat(`ptr`: Long, `contactId`: RustBuffer.ByValue, `before`: RustBuffer.ByValue, `limit`: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_contact_requests(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_contacts(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_files(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_files_cloud(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_inbox(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_list_sent(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_lock(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Login, reconnect and signup share one argument list of server URL, handle and password, all
     * as RustBuffers, and return Unit.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_login_online(`ptr`: Long, `serverUrl`: RustBuffer.ByValue, `handle`: RustBuffer.ByValue, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_logout_online(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Integer results come back as a bare Int, with no RustBuffer to allocate or free.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_mark_chat_read(`ptr`: Long, `contactId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Int
    external fun uniffi_renranex_ffi_fn_method_mobilevault_media_base_url(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_open_controlled(`ptr`: Long, `transferId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_poll_messages(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Int
    external fun uniffi_renranex_ffi_fn_method_mobilevault_read_file(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * offset and len are 64-bit primitives; when they are lowered from ULong through
     * FfiConverterULong, values above Long.MAX_VALUE appear here as negative Longs.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_read_range(`ptr`: Long, `id`: RustBuffer.ByValue, `offset`: Long, `len`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_reconnect_online(`ptr`: Long, `serverUrl`: RustBuffer.ByValue, `handle`: RustBuffer.ByValue, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_remote_session(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_remote_status(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_remove_contact(`ptr`: Long, `id`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_rename_file(`ptr`: Long, `id`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_request_email_code(`ptr`: Long, `email`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_safety_number(`ptr`: Long, `contactId`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_search_users(`ptr`: Long, `query`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_send_chat_message(`ptr`: Long, `contactId`: RustBuffer.ByValue, `text`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_send_in_app(`ptr`: Long, `fileId`: RustBuffer.ByValue, `contactId`: RustBuffer.ByValue, `maxViews`: RustBuffer.ByValue, `expiresAt`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Booleans cross as a Byte, in the form FfiConverterBoolean.lower produces: 1 for true and 0
     * for false.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_set_ai_room(`ptr`: Long, `contactId`: RustBuffer.ByValue, `on`: Byte, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_set_contact_verified(`ptr`: Long, `id`: RustBuffer.ByValue, `verified`: Byte, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_signup_online(`ptr`: Long, `serverUrl`: RustBuffer.ByValue, `handle`: RustBuffer.ByValue, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_stats(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_status(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_renranex_ffi_fn_method_mobilevault_sync_contacts(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The password and the phrase cross as serialized strings in RustBuffers, the same way as any
     * other string argument.
     */
    external fun uniffi_renranex_ffi_fn_method_mobilevault_unlock(`ptr`: Long, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    external fun uniffi_renranex_ffi_fn_method_mobilevault_unlock_with_recovery(`ptr`: Long, `phrase`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The word list comes back as one RustBuffer, which FfiConverterSequenceString lifts and frees
     * in bip39Wordlist.
     */
    external fun uniffi_renranex_ffi_fn_func_bip39_wordlist(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * checkHandle turns this Byte into a Boolean with FfiConverterBoolean.lift, so any non-zero
     * value means true.
     */
    external fun uniffi_renranex_ffi_fn_func_check_handle(`serverUrl`: RustBuffer.ByValue, `handle`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * full crosses as a Byte, and verifyCryptoVectors lifts the returned RustBuffer as a String.
     */
    external fun uniffi_renranex_ffi_fn_func_verify_crypto_vectors(`full`: Byte, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Unlike the calls above, these two take no object handle; they allocate and release
     * RustBuffer memory through the library itself.
     */
    external fun ffi_renranex_ffi_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_renranex_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
}

// The library name JNA loads; a system property may point at another build of it.
internal fun findLibraryName(componentName: String): String {
    // For componentName renranex_ffi the property read is
    // uniffi.component.renranex_ffi.libraryOverride, and when it is set its value goes to JNA
    // unchanged.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without the property, JNA receives this fixed base name and maps it to the platform file
    // name, such as librenranex_ffi.so on Android.
    return "renranex_ffi"
}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_renranex_ffi_uniffi_contract_version()
    // The bindings expect contract version 30, and any other value from the library, higher or
    // lower, throws, so the library cannot be used until both sides match.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each expectation compares the checksum the library reports for one function, constructor or
 * method with the value written here, and a mismatch throws with the rebuild message.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // In this local helper, the first failing expect throws and the rest are never checked, so the
    // error does not say which entry differed.
    fun expect(found: Int, checksum: Int) {
        if (found != checksum) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
    }
    // Free functions come first, then the constructor, then the methods in the same alphabetical
    // order as the externals above; an external with no expect here goes unchecked.
    expect(lib.uniffi_renranex_ffi_checksum_func_bip39_wordlist(), 49126)
    expect(lib.uniffi_renranex_ffi_checksum_func_check_handle(), 60280)
    expect(lib.uniffi_renranex_ffi_checksum_func_verify_crypto_vectors(), 54929)
    expect(lib.uniffi_renranex_ffi_checksum_constructor_mobilevault_new(), 6888)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_accept_contact_request(), 62576)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_accept_transfer(), 15273)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_add_contact(), 45479)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_add_contact_by_handle(), 61487)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_ai_room_status(), 53182)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_change_password(), 32283)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_chat_overview(), 51532)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_close_controlled(), 31769)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_cloud_download(), 5424)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_cloud_pull(), 21705)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_cloud_remove(), 60535)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_cloud_upload(), 5976)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_confirm_email_code(), 6081)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_create(), 14598)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_decline_contact_request(), 49754)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_delete_file(), 31223)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_dismiss_transfer(), 6773)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_email_status(), 29720)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_export_package(), 38209)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_identity_code(), 14043)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_import_bytes(), 12020)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_import_package(), 4517)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_import_package_path(), 50272)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_import_path(), 32946)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_added_me(), 55176)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_chat(), 23239)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_contact_requests(), 12500)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_contacts(), 59860)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_files(), 32276)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_files_cloud(), 31864)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_inbox(), 52596)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_list_sent(), 33476)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_lock(), 25407)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_login_online(), 23428)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_logout_online(), 23096)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_mark_chat_read(), 16872)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_media_base_url(), 51850)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_open_controlled(), 22264)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_poll_messages(), 43489)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_read_file(), 40365)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_read_range(), 36051)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_reconnect_online(), 43570)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_remote_session(), 48495)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_remote_status(), 48823)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_remove_contact(), 24254)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_rename_file(), 34846)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_request_email_code(), 4406)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_safety_number(), 5612)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_search_users(), 42228)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_send_chat_message(), 65105)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_send_in_app(), 58281)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_set_ai_room(), 5114)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_set_contact_verified(), 26361)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_signup_online(), 59891)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_stats(), 1640)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_status(), 48353)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_sync_contacts(), 25754)
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_unlock(), 26898)
    // Once this last check passes, each function, constructor and method external above has been
    // compared; free, clone and the two RustBuffer calls have no checksum here.
    expect(lib.uniffi_renranex_ffi_checksum_method_mobilevault_unlock_with_recovery(), 16380)
}

// Builds the Android system cleaner, as the two Android cleaner files show.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner = AndroidSystemCleaner()
