// Stand-in for the maker's native core `renranex_ffi`, which is not available.
// This file is the FFI surface the uniffi Kotlin bindings call: buffers, call
// status, the uniffi serialization, the records, the error type, the object
// handle and every exported symbol the Kotlin bindings declare.

mod crypto;
mod media;
mod net;
mod online;
mod transfer;
mod vault;

use std::panic::{catch_unwind, AssertUnwindSafe};
use std::sync::{Arc, Mutex};
use vault::Vault;

// ---- buffers and call status ----

#[repr(C)]
pub struct RustBuffer {
    capacity: i64,
    len: i64,
    data: *mut u8,
}

impl Default for RustBuffer {
    fn default() -> Self {
        RustBuffer { capacity: 0, len: 0, data: std::ptr::null_mut() }
    }
}

#[repr(C)]
pub struct RustCallStatus {
    code: i8,
    error_buf: RustBuffer,
}

fn buf_from_vec(v: Vec<u8>) -> RustBuffer {
    let mut v = std::mem::ManuallyDrop::new(v);
    RustBuffer { capacity: v.capacity() as i64, len: v.len() as i64, data: v.as_mut_ptr() }
}

/// Takes ownership of a buffer made by `buf_from_vec` (or alloc) back into a Vec.
fn buf_take(b: RustBuffer) -> Vec<u8> {
    if b.data.is_null() {
        return Vec::new();
    }
    unsafe { Vec::from_raw_parts(b.data, b.len as usize, b.capacity as usize) }
}

#[no_mangle]
pub extern "C" fn ffi_renranex_ffi_rustbuffer_alloc(size: i64, _st: &mut RustCallStatus) -> RustBuffer {
    buf_from_vec(vec![0u8; size.max(0) as usize])
}

#[no_mangle]
pub extern "C" fn ffi_renranex_ffi_rustbuffer_free(buf: RustBuffer, _st: &mut RustCallStatus) {
    drop(buf_take(buf));
}

// ---- uniffi serialization: big-endian, i32 lengths ----

pub type Res<T> = Result<T, VaultError>;

#[derive(Default)]
pub struct Writer(pub Vec<u8>);

impl Writer {
    pub fn u8(&mut self, v: u8) { self.0.push(v) }
    pub fn bool(&mut self, v: bool) { self.0.push(v as u8) }
    pub fn i32(&mut self, v: i32) { self.0.extend_from_slice(&v.to_be_bytes()) }
    pub fn u32(&mut self, v: u32) { self.0.extend_from_slice(&v.to_be_bytes()) }
    pub fn u64(&mut self, v: u64) { self.0.extend_from_slice(&v.to_be_bytes()) }
    pub fn bytes(&mut self, v: &[u8]) {
        self.i32(v.len() as i32);
        self.0.extend_from_slice(v);
    }
    pub fn str(&mut self, v: &str) { self.bytes(v.as_bytes()) }
    pub fn put<T: Ser + ?Sized>(&mut self, v: &T) { v.ser(self) }
}

pub struct Reader<'a>(pub &'a [u8]);

fn malformed() -> VaultError {
    VaultError::failed("malformed data")
}

impl<'a> Reader<'a> {
    pub fn take(&mut self, n: usize) -> Res<&'a [u8]> {
        if n > self.0.len() {
            return Err(malformed());
        }
        let (a, b) = self.0.split_at(n);
        self.0 = b;
        Ok(a)
    }
    fn arr<const N: usize>(&mut self) -> Res<[u8; N]> { Ok(self.take(N)?.try_into().unwrap()) }
    /// True while unread bytes remain (lets records gain trailing fields).
    pub fn more(&self) -> bool { !self.0.is_empty() }
    pub fn u8(&mut self) -> Res<u8> { Ok(self.take(1)?[0]) }
    pub fn bool(&mut self) -> Res<bool> { Ok(self.u8()? != 0) }
    pub fn i32(&mut self) -> Res<i32> { Ok(i32::from_be_bytes(self.arr()?)) }
    pub fn u32(&mut self) -> Res<u32> { Ok(u32::from_be_bytes(self.arr()?)) }
    pub fn u64(&mut self) -> Res<u64> { Ok(u64::from_be_bytes(self.arr()?)) }
    fn len(&mut self) -> Res<usize> { usize::try_from(self.i32()?).map_err(|_| malformed()) }
    pub fn bytes(&mut self) -> Res<Vec<u8>> {
        let n = self.len()?;
        Ok(self.take(n)?.to_vec())
    }
    pub fn str(&mut self) -> Res<String> { String::from_utf8(self.bytes()?).map_err(|_| malformed()) }
    pub fn get<T: De>(&mut self) -> Res<T> { T::de(self) }
}

pub trait Ser {
    fn ser(&self, w: &mut Writer);
}

pub trait De: Sized {
    fn de(r: &mut Reader) -> Res<Self>;
}

/// Serializes a value on its own.
pub fn enc<T: Ser + ?Sized>(v: &T) -> Vec<u8> {
    let mut w = Writer::default();
    v.ser(&mut w);
    w.0
}

pub fn dec<T: De>(b: &[u8]) -> Res<T> {
    T::de(&mut Reader(b))
}

macro_rules! prim {
    ($($t:ty => $n:ident,)*) => {$(
        impl Ser for $t { fn ser(&self, w: &mut Writer) { w.$n(self) } }
    )*};
}
prim!(str => str, String => str, Vec<u8> => bytes,);

macro_rules! scalar {
    ($($t:ident)*) => {$(
        impl Ser for $t { fn ser(&self, w: &mut Writer) { w.$t(*self) } }
        impl De for $t { fn de(r: &mut Reader) -> Res<Self> { r.$t() } }
    )*};
}
scalar!(bool i32 u32 u64);

impl De for String {
    fn de(r: &mut Reader) -> Res<Self> { r.str() }
}
impl De for Vec<u8> {
    fn de(r: &mut Reader) -> Res<Self> { r.bytes() }
}
impl<T: Ser> Ser for Vec<T> {
    fn ser(&self, w: &mut Writer) {
        w.i32(self.len() as i32);
        self.iter().for_each(|x| x.ser(w));
    }
}
impl<T: De> De for Vec<T> {
    fn de(r: &mut Reader) -> Res<Self> { (0..r.len()?).map(|_| T::de(r)).collect() }
}
impl<T: Ser> Ser for Option<T> {
    fn ser(&self, w: &mut Writer) {
        w.bool(self.is_some());
        if let Some(x) = self {
            x.ser(w)
        }
    }
}
impl<T: De> De for Option<T> {
    fn de(r: &mut Reader) -> Res<Self> { Ok(if r.bool()? { Some(T::de(r)?) } else { None }) }
}

// ---- the error type ----

#[derive(Debug, Clone, PartialEq)]
pub enum VaultError {
    Locked,
    NoVault,
    BadPassword,
    TooNew(u32, u32),
    BadSignature,
    Failed(String),
}

impl VaultError {
    pub fn failed(reason: impl Into<String>) -> Self {
        VaultError::Failed(reason.into())
    }
}

impl From<std::io::Error> for VaultError {
    fn from(e: std::io::Error) -> Self {
        VaultError::Failed(format!("io: {e}"))
    }
}

impl Ser for VaultError {
    fn ser(&self, w: &mut Writer) {
        use VaultError::*;
        w.i32(match self { Locked => 1, NoVault => 2, BadPassword => 3, TooNew(..) => 4, BadSignature => 5, Failed(_) => 6 });
        match self {
            TooNew(found, supported) => {
                w.u32(*found);
                w.u32(*supported)
            }
            Failed(reason) => w.str(reason),
            _ => {}
        }
    }
}

// ---- records, fields in the order the Kotlin converters read them ----

/// Declares a record with its (de)serialization. A reader that runs out of
/// bytes fills the remaining fields with defaults, so stored records may gain
/// trailing fields later.
macro_rules! record {
    ($($name:ident { $($f:ident : $t:ty),* $(,)? })*) => {$(
        #[derive(Clone, Debug, Default, PartialEq)]
        pub struct $name { $(pub $f: $t),* }
        impl $crate::Ser for $name {
            fn ser(&self, w: &mut $crate::Writer) { $($crate::Ser::ser(&self.$f, w);)* }
        }
        impl $crate::De for $name {
            fn de(r: &mut $crate::Reader) -> $crate::Res<Self> {
                Ok($name { $($f: if r.more() { $crate::De::de(r)? } else { Default::default() }),* })
            }
        }
        impl $crate::Ret for $name {
            type Ffi = $crate::RustBuffer;
            fn lower(self) -> $crate::RustBuffer { $crate::buf_from_vec($crate::enc(&self)) }
        }
    )*};
}
pub(crate) use record;

record! {
    Contact { id: String, name: String, added_at: u64, verified: bool, handle: Option<String>, status: String }
    FileEntry { id: String, name: String, mime: String, size: u64, encrypted_size: u64, created_at: u64, location: String }
    CloudFileState { entry: FileEntry, present_locally: bool }
    ChatMessage { id: String, direction: String, text: String, ts: u64, at: u64, kind: String, shared: bool, citations: String }
    ChatOverviewItem {
        contact_id: String, name: String, handle: Option<String>, verified: bool, status: String,
        last_text: Option<String>, last_ts: u64, unread: u32, ai_live: bool, ai_invited: bool,
    }
    AddedMe { handle: String, already_contact: bool }
    AiRoomStatus { mine: bool, theirs: bool, live: bool, invited: bool, off_by_them: bool }
    EmailStatus { email: Option<String>, verified: bool }
    NewVault { recovery_phrase: String, words: Vec<String> }
    OpenedView { file_id: String, name: String, mime: String, data: Vec<u8>, views_left: Option<i32> }
    ReceivedFile { entry: FileEntry, sender_name: Option<String>, sender_verified: bool }
    RemoteSessionInfo { server_url: String, token: String }
    RemoteStatus { logged_in: bool, state: String, server_url: Option<String>, handle: Option<String>, message: Option<String> }
    SentTransfer {
        id: String, to: String, file_id: String, size: u64, created_at: String, claimed: bool,
        max_views: Option<i32>, expires_at: Option<String>, view_count: i32, last_opened_at: Option<String>,
    }
    InboxItem {
        id: String, from_handle: String, file_id: String, name: Option<String>, mime: Option<String>,
        size: u64, created_at: String, claimed: bool, sender_name: Option<String>, sender_verified: bool,
        controlled: bool, max_views: Option<i32>, expires_at: Option<String>, view_count: i32,
    }
    VaultStats { file_count: u32, contact_count: u32, used_bytes: u64, quota_bytes: Option<u64>, identity_code: String }
    SchemaMismatch { found: u32, supported: u32 }
    VaultStatus { exists: bool, unlocked: bool, too_new: Option<SchemaMismatch> }
}

// ---- lowering results and lifting arguments ----

/// A result as it crosses the FFI.
pub trait Ret {
    type Ffi: Default;
    fn lower(self) -> Self::Ffi;
}
impl Ret for () {
    type Ffi = ();
    fn lower(self) {}
}
macro_rules! ret_cast {
    ($($t:ty => $f:ty),*) => {$(
        impl Ret for $t { type Ffi = $f; fn lower(self) -> $f { self as $f } }
    )*};
}
ret_cast!(u32 => i32, bool => i8, i64 => i64);
/// A top-level String is raw UTF-8.
impl Ret for String {
    type Ffi = RustBuffer;
    fn lower(self) -> RustBuffer { buf_from_vec(self.into_bytes()) }
}
impl Ret for Vec<u8> {
    type Ffi = RustBuffer;
    fn lower(self) -> RustBuffer { buf_from_vec(enc(&self)) }
}
impl<T: Ser> Ret for Vec<T> {
    type Ffi = RustBuffer;
    fn lower(self) -> RustBuffer { buf_from_vec(enc(&self)) }
}
impl<T: Ser> Ret for Option<T> {
    type Ffi = RustBuffer;
    fn lower(self) -> RustBuffer { buf_from_vec(enc(&self)) }
}

/// An argument as it crosses the FFI.
pub trait Arg {
    type Out;
    fn get(self) -> Res<Self::Out>;
}
/// A top-level String argument: raw UTF-8.
#[repr(transparent)]
pub struct Str(RustBuffer);
impl Arg for Str {
    type Out = String;
    fn get(self) -> Res<String> { Ok(String::from_utf8_lossy(&buf_take(self.0)).into_owned()) }
}
/// A serialized argument (optionals, byte arrays).
#[repr(transparent)]
pub struct Buf<T>(RustBuffer, std::marker::PhantomData<T>);
impl<T: De> Arg for Buf<T> {
    type Out = T;
    fn get(self) -> Res<T> { dec(&buf_take(self.0)) }
}
macro_rules! arg_cast {
    ($($f:ty => $t:ty),*) => {$(
        impl Arg for $f { type Out = $t; fn get(self) -> Res<$t> { Ok(self as $t) } }
    )*};
}
arg_cast!(i32 => u32, i64 => u64);
impl Arg for i8 {
    type Out = bool;
    fn get(self) -> Res<bool> { Ok(self != 0) }
}

/// Runs one call: code 0 with the result, 1 with a VaultError, 2 on a panic.
fn run<R: Ret>(st: &mut RustCallStatus, f: impl FnOnce() -> Res<R>) -> R::Ffi {
    match catch_unwind(AssertUnwindSafe(f)) {
        Ok(Ok(v)) => v.lower(),
        Ok(Err(e)) => {
            st.code = 1;
            st.error_buf = buf_from_vec(enc(&e));
            Default::default()
        }
        Err(p) => {
            let msg = p.downcast_ref::<&str>().map(|s| s.to_string()).or_else(|| p.downcast_ref::<String>().cloned());
            st.code = 2;
            st.error_buf = buf_from_vec(msg.unwrap_or_else(|| "panic in renranex_ffi".into()).into_bytes());
            Default::default()
        }
    }
}

// ---- the object handle: Arc<Mutex<Vault>> as a raw pointer ----

type Obj = Mutex<Vault>;

#[no_mangle]
pub extern "C" fn uniffi_renranex_ffi_fn_constructor_mobilevault_new(dir: Str, st: &mut RustCallStatus) -> i64 {
    run(st, || {
        let v = Vault::open(&dir.get()?)?;
        Ok(Arc::into_raw(Arc::new(Mutex::new(v))) as i64)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_renranex_ffi_fn_clone_mobilevault(h: i64, st: &mut RustCallStatus) -> i64 {
    run(st, || {
        unsafe { Arc::increment_strong_count(h as *const Obj) };
        Ok(h)
    })
}

#[no_mangle]
pub extern "C" fn uniffi_renranex_ffi_fn_free_mobilevault(h: i64, st: &mut RustCallStatus) {
    run(st, || {
        unsafe { Arc::decrement_strong_count(h as *const Obj) };
        Ok(())
    })
}

/// Each method gets a cloned handle and consumes it.
macro_rules! methods {
    ($v:ident; $($name:ident($($a:ident: $t:ty),*) -> $r:ty, $body:expr;)*) => {$(
        #[export_name = concat!("uniffi_renranex_ffi_fn_method_mobilevault_", stringify!($name))]
        pub extern "C" fn $name(h: i64, $($a: $t,)* st: &mut RustCallStatus) -> <$r as Ret>::Ffi {
            let obj = unsafe { Arc::from_raw(h as *const Obj) };
            run::<$r>(st, move || {
                $(let $a = Arg::get($a)?;)*
                let mut guard = obj.lock().unwrap_or_else(|e| e.into_inner());
                let $v: &mut Vault = &mut guard;
                $body
            })
        }
    )*};
}

mod exports {
    use super::*;
    use crate::{online::check_handle, vault::{verify_crypto_vectors, wordlist}};

    #[no_mangle]
    pub extern "C" fn uniffi_renranex_ffi_fn_func_bip39_wordlist(st: &mut RustCallStatus) -> RustBuffer {
        run(st, || Ok(wordlist()?.to_vec()))
    }

    #[no_mangle]
    pub extern "C" fn uniffi_renranex_ffi_fn_func_check_handle(url: Str, handle: Str, st: &mut RustCallStatus) -> i8 {
        run(st, || check_handle(&url.get()?, &handle.get()?))
    }

    #[no_mangle]
    pub extern "C" fn uniffi_renranex_ffi_fn_func_verify_crypto_vectors(full: i8, st: &mut RustCallStatus) -> RustBuffer {
        run(st, || verify_crypto_vectors(full != 0))
    }

    methods! { v;
        // local vault (vault.rs)
        status() -> VaultStatus, v.status();
        create(password: Str) -> NewVault, v.create(&password);
        unlock(password: Str) -> (), v.unlock(&password);
        unlock_with_recovery(phrase: Str) -> (), v.unlock_with_recovery(&phrase);
        lock() -> (), { v.lock(); Ok(()) };
        change_password(new_password: Str) -> (), v.change_password(&new_password);
        identity_code() -> String, v.identity_code();
        stats() -> VaultStats, v.stats();
        media_base_url() -> Option<String>, Ok(v.media_base_url());
        import_path(path: Str, display_name: Buf<Option<String>>) -> FileEntry, v.import_path(&path, display_name.as_deref());
        import_bytes(name: Str, data: Buf<Vec<u8>>) -> FileEntry, v.import_bytes(&name, &data);
        list_files() -> Vec<FileEntry>, v.list_files();
        read_file(id: Str) -> Vec<u8>, v.read_file(&id);
        read_range(id: Str, offset: i64, len: i64) -> Vec<u8>, v.read_range(&id, offset, len);
        delete_file(id: Str) -> (), v.delete_file(&id);
        rename_file(id: Str, name: Str) -> FileEntry, v.rename_file(&id, &name);
        list_contacts() -> Vec<Contact>, v.list_contacts();
        add_contact(name: Str, code: Str) -> Contact, v.add_contact(&name, &code);
        remove_contact(id: Str) -> (), v.remove_contact(&id);
        set_contact_verified(id: Str, verified: i8) -> Contact, v.set_contact_verified(&id, verified);
        safety_number(contact_id: Str) -> String, v.safety_number(&contact_id);
        export_package(file_id: Str, contact_id: Str) -> Vec<u8>, v.export_package(&file_id, &contact_id);
        import_package(package: Buf<Vec<u8>>) -> ReceivedFile, v.import_package(&package);
        import_package_path(path: Str) -> ReceivedFile, v.import_package_path(&path);
        // online account, cloud, people, chat, e-mail (online.rs)
        signup_online(server_url: Str, handle: Str, password: Str) -> (), v.signup_online(&server_url, &handle, &password);
        login_online(server_url: Str, handle: Str, password: Str) -> (), v.login_online(&server_url, &handle, &password);
        reconnect_online(server_url: Str, handle: Str, password: Str) -> (), v.reconnect_online(&server_url, &handle, &password);
        logout_online() -> (), v.logout_online();
        remote_status() -> RemoteStatus, Ok(v.remote_status());
        remote_session() -> Option<RemoteSessionInfo>, Ok(v.remote_session());
        cloud_upload(id: Str) -> FileEntry, v.cloud_upload(&id);
        list_files_cloud() -> Vec<CloudFileState>, v.list_files_cloud();
        cloud_pull() -> Vec<CloudFileState>, v.cloud_pull();
        cloud_download(id: Str) -> FileEntry, v.cloud_download(&id);
        cloud_remove(id: Str) -> FileEntry, v.cloud_remove(&id);
        search_users(query: Str) -> Vec<String>, v.search_users(&query);
        add_contact_by_handle(handle: Str, name: Str) -> Contact, v.add_contact_by_handle(&handle, &name);
        list_contact_requests() -> Vec<String>, v.list_contact_requests();
        list_added_me() -> Vec<AddedMe>, v.list_added_me();
        accept_contact_request(handle: Str, name: Str) -> Contact, v.accept_contact_request(&handle, &name);
        decline_contact_request(handle: Str) -> (), v.decline_contact_request(&handle);
        sync_contacts() -> Vec<Contact>, v.sync_contacts();
        send_chat_message(contact_id: Str, text: Str) -> ChatMessage, v.send_chat_message(&contact_id, &text);
        poll_messages() -> u32, v.poll_messages();
        list_chat(contact_id: Str, before: Buf<Option<u32>>, limit: i32) -> Vec<ChatMessage>, v.list_chat(&contact_id, before, limit);
        mark_chat_read(contact_id: Str) -> u32, v.mark_chat_read(&contact_id);
        chat_overview() -> Vec<ChatOverviewItem>, v.chat_overview();
        ai_room_status(contact_id: Str) -> AiRoomStatus, v.ai_room_status(&contact_id);
        set_ai_room(contact_id: Str, on: i8) -> AiRoomStatus, v.set_ai_room(&contact_id, on);
        email_status() -> EmailStatus, v.email_status();
        request_email_code(email: Str) -> Option<String>, v.request_email_code(&email);
        confirm_email_code(code: Str) -> (), v.confirm_email_code(&code);
        // transfers (transfer.rs)
        send_in_app(file_id: Str, contact_id: Str, max_views: Buf<Option<i32>>, expires_at: Buf<Option<String>>) -> (),
            v.send_in_app(&file_id, &contact_id, max_views, expires_at.as_deref());
        list_sent() -> Vec<SentTransfer>, v.list_sent();
        list_inbox() -> Vec<InboxItem>, v.list_inbox();
        open_controlled(transfer_id: Str) -> OpenedView, v.open_controlled(&transfer_id);
        close_controlled() -> (), v.close_controlled();
        accept_transfer(transfer_id: Str) -> ReceivedFile, v.accept_transfer(&transfer_id);
        dismiss_transfer(transfer_id: Str) -> (), v.dismiss_transfer(&transfer_id);
    }
}

// ---- integrity: contract version and API checksums ----

#[no_mangle]
pub extern "C" fn ffi_renranex_ffi_uniffi_contract_version() -> i32 {
    30
}

macro_rules! checksums {
    ($prefix:literal $($name:ident = $v:literal),* $(,)?) => {$(
        #[export_name = concat!("uniffi_renranex_ffi_checksum_", $prefix, stringify!($name))]
        pub extern "C" fn $name() -> i32 { $v }
    )*};
}

mod checksums {
    checksums! { "" func_bip39_wordlist = 49126, func_check_handle = 60280, func_verify_crypto_vectors = 54929, constructor_mobilevault_new = 6888 }
    checksums! { "method_mobilevault_"
        accept_contact_request = 62576, accept_transfer = 15273, add_contact = 45479,
        add_contact_by_handle = 61487, ai_room_status = 53182, change_password = 32283, chat_overview = 51532,
        close_controlled = 31769, cloud_download = 5424, cloud_pull = 21705, cloud_remove = 60535,
        cloud_upload = 5976, confirm_email_code = 6081, create = 14598, decline_contact_request = 49754,
        delete_file = 31223, dismiss_transfer = 6773, email_status = 29720, export_package = 38209,
        identity_code = 14043, import_bytes = 12020, import_package = 4517, import_package_path = 50272,
        import_path = 32946, list_added_me = 55176, list_chat = 23239, list_contact_requests = 12500,
        list_contacts = 59860, list_files = 32276, list_files_cloud = 31864, list_inbox = 52596,
        list_sent = 33476, lock = 25407, login_online = 23428, logout_online = 23096, mark_chat_read = 16872,
        media_base_url = 51850, open_controlled = 22264, poll_messages = 43489, read_file = 40365,
        read_range = 36051, reconnect_online = 43570, remote_session = 48495, remote_status = 48823,
        remove_contact = 24254, rename_file = 34846, request_email_code = 4406, safety_number = 5612,
        search_users = 42228, send_chat_message = 65105, send_in_app = 58281, set_ai_room = 5114,
        set_contact_verified = 26361, signup_online = 59891, stats = 1640, status = 48353,
        sync_contacts = 25754, unlock = 26898, unlock_with_recovery = 16380,
    }
}
