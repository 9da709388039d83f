/*
 * Binds the native renranex_ffi library to the external functions declared on this object, then
 * runs two checks against it the first time the object is used. Kotlin initialises an object on
 * first access, so the init block runs once, before any external function here can be called from
 * outside. Registration must come first: JNA direct mapping leaves every external fun unbound
 * until Native.register links it to the native symbol with the same name. The checksum functions
 * take no arguments and each returns an Int, and each is named after a function, constructor or
 * method. The last function returns the contract version.
 */
package uniffi.renranex_ffi

import com.sun.jna.Native

// Registers the native library and verifies its contract version and API checksums on load.
internal object IntegrityCheckingUniffiLib {
    /**
     * Runs once, when the class loads. If registration or either check throws here, the JVM raises
     * ExceptionInInitializerError, and any later use of the object fails with
     * NoClassDefFoundError. A problem with the library therefore shows up at first use of the
     * object.
     */
    init {
        // The string returned by findLibraryName is the library that Native.register opens.
        // Passing the class makes JNA bind every external fun on IntegrityCheckingUniffiLib to a
        // symbol in that library.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("renranex_ffi"))
        
        // Receives this object, whose externals can be called only after the registration above.
        uniffiCheckContractApiVersion(this)
        // This line is reached only if the version check above returned without throwing.
        uniffiCheckApiChecksums(this)
    }
    /**
     * Has no Kotlin body, so a call goes straight to the native symbol of the identical name.
     * These names must therefore match the library's exports exactly and cannot be renamed.
     */
    external fun uniffi_renranex_ffi_checksum_func_bip39_wordlist(
    ): Int
    external fun uniffi_renranex_ffi_checksum_func_check_handle(
    ): Int
    external fun uniffi_renranex_ffi_checksum_func_verify_crypto_vectors(
    ): Int
    /**
     * Constructor checksums are declared the same way as method checksums. The constructor, method
     * or func segment is part of the native symbol name.
     */
    external fun uniffi_renranex_ffi_checksum_constructor_mobilevault_new(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_accept_contact_request(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_accept_transfer(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_add_contact(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_add_contact_by_handle(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_ai_room_status(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_change_password(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_chat_overview(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_close_controlled(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_cloud_download(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_cloud_pull(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_cloud_remove(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_cloud_upload(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_confirm_email_code(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_create(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_decline_contact_request(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_delete_file(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_dismiss_transfer(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_email_status(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_export_package(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_identity_code(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_import_bytes(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_import_package(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_import_package_path(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_import_path(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_added_me(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_chat(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_contact_requests(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_contacts(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_files(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_files_cloud(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_inbox(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_list_sent(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_lock(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_login_online(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_logout_online(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_mark_chat_read(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_media_base_url(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_open_controlled(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_poll_messages(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_read_file(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_read_range(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_reconnect_online(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_remote_session(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_remote_status(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_remove_contact(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_rename_file(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_request_email_code(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_safety_number(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_search_users(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_send_chat_message(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_send_in_app(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_set_ai_room(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_set_contact_verified(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_signup_online(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_stats(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_status(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_sync_contacts(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_unlock(
    ): Int
    external fun uniffi_renranex_ffi_checksum_method_mobilevault_unlock_with_recovery(
    ): Int
    /**
     * Stands apart from the checksum group: it has the ffi_ prefix and returns the contract
     * version as an Int, again with no arguments.
     */
    external fun ffi_renranex_ffi_uniffi_contract_version(
    ): Int
    
}
