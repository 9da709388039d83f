// Stand-in for the maker's native core `renranex_ffi` (not available): the
// online parts (account, cloud, people, chat, AI room flags, e-mail) against the
// server stand-in stubs/server/RenranexServer.java, through net.rs.
// Kept in the encrypted State:
//   online.session   server URL, handle, token and the cloud key: Argon2id of the
//                    account password and the account's salt from the server, so
//                    every vault logged into the account opens its cloud files
//   online.manifest  the last known cloud manifest (FileEntry, location "cloud")
//   chat.messages    every chat message with its contact id and unread flag
// Cloud blobs and their metadata are encrypted under the cloud key; chat
// messages are sealed to the contact and signed by us (seal_signed, ctx "chat").

use crate::crypto as c;
use crate::net::{self, Fields, NetError};
use crate::vault::{list_dec, list_enc, now, parse_code, ContactRec, Res, Vault};
use crate::{dec, enc, record, De, Ser};
use crate::{AddedMe, AiRoomStatus, ChatMessage, ChatOverviewItem, CloudFileState, Contact};
use crate::{EmailStatus, FileEntry, RemoteSessionInfo, RemoteStatus, VaultError};

record! {
    Session { url: String, handle: String, token: String, cloud_key: Vec<u8> }
    CloudMeta { name: String, mime: String, size: u64, created_at: u64 }
    ChatRec { contact_id: String, msg: ChatMessage, unread: bool }
    ChatPayload { id: String, text: String, ts: u64 }
}

const SESSION: &str = "online.session";
const MANIFEST: &str = "online.manifest";
const CHAT: &str = "chat.messages";

fn failed(e: NetError) -> VaultError {
    VaultError::Failed(e.to_string())
}

fn get(f: &Fields, k: &str) -> String {
    f.get(k).cloned().unwrap_or_default()
}

fn first(v: Vec<Fields>) -> Fields {
    v.into_iter().next().unwrap_or_default()
}

fn text_msg(id: String, direction: &str, text: String, ts: u64, at: u64) -> ChatMessage {
    ChatMessage { id, direction: direction.into(), text, ts, at, kind: "text".into(), shared: false, citations: String::new() }
}

/// True when `handle` is free on the server at `url`.
pub fn check_handle(url: &str, handle: &str) -> Res<bool> {
    let r = net::call(url.trim().trim_end_matches('/'), "check", None, &[("handle", handle.trim())]).map_err(failed)?;
    Ok(get(&first(r), "free") == "true")
}

impl Vault {
    // ---- helpers ----

    fn session(&mut self) -> Res<Session> {
        let s: Session = self.state()?.get_ext(SESSION)?;
        if s.token.is_empty() {
            return Err(VaultError::failed("not logged in"));
        }
        Ok(s)
    }

    /// A call to the server with this vault's session.
    pub(crate) fn rpc(&mut self, path: &str, form: &[(&str, &str)]) -> Res<Vec<Fields>> {
        let s = self.session()?;
        net::call(&s.url, path, Some(&s.token), form).map_err(failed)
    }

    fn get_list<T: De>(&mut self, key: &str) -> Res<Vec<T>> {
        self.state()?.ext.get(key).map_or(Ok(Vec::new()), |b| list_dec(b))
    }

    fn put_list<T: Ser>(&mut self, key: &str, v: &[T]) -> Res<()> {
        self.state()?.ext.insert(key.into(), list_enc(v));
        Ok(())
    }

    fn cloud_key(&mut self) -> Res<[u8; 32]> {
        self.session()?.cloud_key.try_into().map_err(|_| VaultError::failed("bad session"))
    }

    /// Signup or login; keeps the session; publishes our identity code when `publish`.
    fn start_session(&mut self, path: &str, url: &str, handle: &str, password: &str, publish: bool) -> Res<()> {
        self.unlocked()?;
        let (url, handle) = (url.trim().trim_end_matches('/'), handle.trim());
        let r = first(net::call(url, path, None, &[("handle", handle), ("password", password)]).map_err(failed)?);
        let salt = c::unhex(&get(&r, "salt")).filter(|s| s.len() == c::SALT);
        let salt = salt.ok_or_else(|| VaultError::failed("bad reply from the server"))?;
        let s = Session { url: url.into(), handle: handle.into(), token: get(&r, "token"), cloud_key: c::derive_key(password, &salt).to_vec() };
        if publish {
            let code = self.identity_code()?;
            net::call(url, "identity", Some(&s.token), &[("code", &code)]).map_err(failed)?;
        }
        let st = self.state()?;
        let old: Session = st.get_ext(SESSION)?;
        if old.url != s.url || old.handle != s.handle {
            st.ext.remove(MANIFEST);
        }
        st.set_ext(SESSION, &s);
        self.save()
    }

    /// The contact `contact_id`, which must have a handle on the server.
    pub(crate) fn peer(&mut self, contact_id: &str) -> Res<(ContactRec, String)> {
        let i = self.contact_index(contact_id)?;
        let r = self.state()?.contacts[i].clone();
        let handle = r.contact.handle.clone().ok_or_else(|| VaultError::failed("contact has no handle on the server"))?;
        Ok((r, handle))
    }

    fn code_of(&mut self, handle: &str) -> Res<String> {
        Ok(get(&first(self.rpc("identity_get", &[("handle", handle)])?), "code"))
    }

    /// Adds the contact, or updates the one with this code or handle (an
    /// accepted contact stays accepted; a changed code clears `verified`).
    fn upsert_contact(&mut self, handle: &str, name: &str, code: &str, status: &str) -> Res<Contact> {
        let code = c::hex(&parse_code(code)?);
        let st = self.state()?;
        let Some(r) = st.contacts.iter_mut().find(|r| r.code == code || r.contact.handle.as_deref() == Some(handle)) else {
            return self.add_contact_rec(name, &code, Some(handle.into()), status);
        };
        if r.code != code {
            r.code = code;
            r.contact.verified = false;
        }
        r.contact.handle = Some(handle.into());
        if r.contact.status != "accepted" {
            r.contact.status = status.into();
        }
        let contact = r.contact.clone();
        self.save()?;
        Ok(contact)
    }

    fn ai_call(&mut self, handle: &str, on: Option<bool>) -> Res<AiRoomStatus> {
        let r = first(match on {
            Some(on) => self.rpc("ai_set", &[("with", handle), ("on", if on { "true" } else { "false" })])?,
            None => self.rpc("ai_get", &[("with", handle)])?,
        });
        let flag = |k: &str| get(&r, k) == "true";
        let (mine, theirs) = (flag("mine"), flag("theirs"));
        Ok(AiRoomStatus { mine, theirs, live: mine && theirs, invited: theirs && !mine, off_by_them: flag("off_by_them") })
    }

    // ---- account ----

    pub fn signup_online(&mut self, server_url: &str, handle: &str, password: &str) -> Res<()> {
        self.start_session("signup", server_url, handle, password, true)
    }

    pub fn login_online(&mut self, server_url: &str, handle: &str, password: &str) -> Res<()> {
        self.start_session("login", server_url, handle, password, false)
    }

    /// Login that also republishes this vault's identity code to the account.
    pub fn reconnect_online(&mut self, server_url: &str, handle: &str, password: &str) -> Res<()> {
        self.start_session("login", server_url, handle, password, true)
    }

    /// Ends the session here even when the server cannot be reached.
    pub fn logout_online(&mut self) -> Res<()> {
        if let Ok(s) = self.session() {
            let _ = net::call(&s.url, "logout", Some(&s.token), &[]);
        }
        let st = self.state()?;
        st.ext.remove(SESSION);
        st.ext.remove(MANIFEST);
        self.save()
    }

    /// Never fails.
    pub fn remote_status(&mut self) -> RemoteStatus {
        let plain = |state: &str| RemoteStatus { state: state.into(), ..RemoteStatus::default() };
        let s = match self.state().and_then(|st| st.get_ext::<Session>(SESSION)) {
            Err(_) => return plain("locked"),
            Ok(s) if s.token.is_empty() => return plain("offline"),
            Ok(s) => s,
        };
        let (state, message) = match net::call(&s.url, "account", Some(&s.token), &[]) {
            Ok(_) => ("online", None),
            Err(e) => ("error", Some(e.to_string())),
        };
        RemoteStatus { logged_in: true, state: state.into(), server_url: Some(s.url), handle: Some(s.handle), message }
    }

    /// Never fails.
    pub fn remote_session(&mut self) -> Option<RemoteSessionInfo> {
        self.session().ok().map(|s| RemoteSessionInfo { server_url: s.url, token: s.token })
    }

    /// The account's quota for stats(); None when not logged in or unreachable.
    pub fn cloud_quota(&mut self) -> Option<u64> {
        get(&first(self.rpc("account", &[]).ok()?), "quota").parse().ok()
    }

    // ---- cloud ----

    pub fn cloud_upload(&mut self, id: &str) -> Res<FileEntry> {
        let data = self.load_file(id)?;
        let (i, key) = (self.file_index(id)?, self.cloud_key()?);
        let f = self.state()?.files[i].clone();
        let meta = CloudMeta { name: f.name.clone(), mime: f.mime.clone(), size: f.size, created_at: f.created_at };
        let blob = c::encrypt(&key, &data);
        let (data_hex, meta_hex) = (c::hex(&blob), c::hex(&c::encrypt(&key, &enc(&meta))));
        self.rpc("cloud_put", &[("id", id), ("data", &data_hex), ("meta", &meta_hex), ("size", &blob.len().to_string())])?;
        let mut m: Vec<FileEntry> = self.get_list(MANIFEST)?;
        m.retain(|e| e.id != id);
        m.push(FileEntry { location: "cloud".into(), encrypted_size: blob.len() as u64, ..f });
        self.put_list(MANIFEST, &m)?;
        let entry = &mut self.state()?.files[i];
        entry.location = "both".into();
        let entry = entry.clone();
        self.save()?;
        Ok(entry)
    }

    pub fn list_files_cloud(&mut self) -> Res<Vec<CloudFileState>> {
        let m: Vec<FileEntry> = self.get_list(MANIFEST)?;
        let files = &self.state()?.files;
        let local = |id: &str| files.iter().find(|f| f.id == id && f.location != "cloud").cloned();
        Ok(m.into_iter().map(|e| match local(&e.id) {
            Some(entry) => CloudFileState { entry, present_locally: true },
            None => CloudFileState { entry: e, present_locally: false },
        }).collect())
    }

    /// Fetches the manifest: cloud-only files enter the index as "cloud", local
    /// entries follow what the cloud holds.
    pub fn cloud_pull(&mut self) -> Res<Vec<CloudFileState>> {
        let key = self.cloud_key()?;
        let mut m = Vec::new();
        for r in self.rpc("cloud_list", &[])? {
            // metadata that does not open with this account's key is skipped
            let Some(meta) = c::unhex(&get(&r, "meta")).and_then(|b| c::decrypt(&key, &b)) else { continue };
            let Ok(meta) = dec::<CloudMeta>(&meta) else { continue };
            let (id, encrypted_size) = (get(&r, "id"), get(&r, "size").parse().unwrap_or(0));
            let (name, mime, size, created_at) = (meta.name, meta.mime, meta.size, meta.created_at);
            m.push(FileEntry { id, name, mime, size, encrypted_size, created_at, location: "cloud".into() });
        }
        let st = self.state()?;
        st.files.retain(|f| f.location != "cloud" || m.iter().any(|e| e.id == f.id));
        for f in st.files.iter_mut().filter(|f| f.location != "cloud") {
            f.location = if m.iter().any(|e| e.id == f.id) { "both" } else { "local" }.into();
        }
        for e in &m {
            if !st.files.iter().any(|f| f.id == e.id) {
                st.files.push(e.clone());
            }
        }
        self.put_list(MANIFEST, &m)?;
        self.save()?;
        self.list_files_cloud()
    }

    /// Fetches and decrypts a cloud file and stores it here: location "both".
    pub fn cloud_download(&mut self, id: &str) -> Res<FileEntry> {
        let key = self.cloud_key()?;
        if id.is_empty() || !id.bytes().all(|b| b.is_ascii_alphanumeric()) {
            return Err(VaultError::failed(format!("no such cloud file: {id}")));
        }
        let r = first(self.rpc("cloud_get", &[("id", id)])?);
        let open = |k: &str| c::unhex(&get(&r, k)).and_then(|b| c::decrypt(&key, &b));
        let (data, meta) = open("data").zip(open("meta")).ok_or_else(|| VaultError::failed("cloud file does not open with this account's key"))?;
        let meta: CloudMeta = dec(&meta)?;
        let encrypted_size = self.write_file(id, &data)?;
        let (size, location) = (data.len() as u64, "both".to_string());
        let st = self.state()?;
        let entry = match st.files.iter_mut().find(|f| f.id == id) {
            Some(f) => {
                (f.size, f.encrypted_size, f.location) = (size, encrypted_size, location);
                f.clone()
            }
            None => {
                let (name, mime, created_at) = (meta.name, meta.mime, meta.created_at);
                let f = FileEntry { id: id.into(), name, mime, size, encrypted_size, created_at, location };
                st.files.push(f.clone());
                f
            }
        };
        let mut m: Vec<FileEntry> = self.get_list(MANIFEST)?;
        if !m.iter().any(|e| e.id == id) {
            m.push(FileEntry { location: "cloud".into(), encrypted_size: get(&r, "size").parse().unwrap_or(0), ..entry.clone() });
            self.put_list(MANIFEST, &m)?;
        }
        self.save()?;
        Ok(entry)
    }

    /// Takes the file out of the cloud: a local copy stays ("local"), a
    /// cloud-only entry leaves the index.
    pub fn cloud_remove(&mut self, id: &str) -> Res<FileEntry> {
        self.rpc("cloud_delete", &[("id", id)])?;
        let mut m: Vec<FileEntry> = self.get_list(MANIFEST)?;
        let gone = m.iter().position(|e| e.id == id).map(|i| m.remove(i));
        self.put_list(MANIFEST, &m)?;
        let st = self.state()?;
        let entry = match st.files.iter().position(|f| f.id == id) {
            Some(i) if st.files[i].location == "cloud" => st.files.remove(i),
            Some(i) => {
                st.files[i].location = "local".into();
                st.files[i].clone()
            }
            None => gone.unwrap_or_else(|| FileEntry { id: id.into(), ..FileEntry::default() }),
        };
        self.save()?;
        Ok(entry)
    }

    // ---- people ----

    pub fn search_users(&mut self, query: &str) -> Res<Vec<String>> {
        Ok(self.rpc("search", &[("q", query.trim())])?.iter().map(|r| get(r, "handle")).collect())
    }

    /// Fetches their identity code, sends a request; the contact is "pending".
    pub fn add_contact_by_handle(&mut self, handle: &str, name: &str) -> Res<Contact> {
        let handle = handle.trim();
        let code = self.code_of(handle)?;
        self.rpc("request", &[("to", handle)])?;
        self.upsert_contact(handle, name, &code, "pending")
    }

    /// Handles whose requests to me are pending.
    pub fn list_contact_requests(&mut self) -> Res<Vec<String>> {
        Ok(self.rpc("incoming", &[])?.iter().map(|r| get(r, "handle")).collect())
    }

    pub fn list_added_me(&mut self) -> Res<Vec<AddedMe>> {
        let rows = self.rpc("added_me", &[])?;
        let contacts = &self.state()?.contacts;
        Ok(rows.iter().map(|r| {
            let handle = get(r, "handle");
            let already_contact = contacts.iter().any(|c| c.contact.handle.as_deref() == Some(handle.as_str()));
            AddedMe { handle, already_contact }
        }).collect())
    }

    pub fn accept_contact_request(&mut self, handle: &str, name: &str) -> Res<Contact> {
        let handle = handle.trim();
        self.rpc("accept", &[("handle", handle)])?;
        let code = self.code_of(handle)?;
        self.upsert_contact(handle, name, &code, "accepted")
    }

    pub fn decline_contact_request(&mut self, handle: &str) -> Res<()> {
        self.rpc("decline", &[("handle", handle.trim())]).map(|_| ())
    }

    /// Statuses and identity codes of contacts with a handle, from the server.
    pub fn sync_contacts(&mut self) -> Res<Vec<Contact>> {
        let handles: Vec<String> = self.state()?.contacts.iter().filter_map(|r| r.contact.handle.clone()).collect();
        if !handles.is_empty() {
            let rows = self.rpc("contact_status", &[("handles", &handles.join(","))])?;
            let st = self.state()?;
            for row in rows {
                let (h, status, code) = (get(&row, "handle"), get(&row, "status"), get(&row, "code"));
                for r in st.contacts.iter_mut().filter(|r| r.contact.handle.as_deref() == Some(h.as_str())) {
                    if status == "pending" || status == "accepted" {
                        r.contact.status = status.clone();
                    }
                    if parse_code(&code).is_ok() && code != r.code {
                        r.code = code.clone();
                        r.contact.verified = false;
                    }
                }
            }
            self.save()?;
        }
        self.list_contacts()
    }

    // ---- chat ----

    pub fn send_chat_message(&mut self, contact_id: &str, text: &str) -> Res<ChatMessage> {
        if text.is_empty() {
            return Err(VaultError::failed("message is empty"));
        }
        let (r, handle) = self.peer(contact_id)?;
        let (id, ts) = (c::random_id(), now());
        let payload = enc(&ChatPayload { id: id.clone(), text: text.into(), ts });
        let blob = self.seal_signed("chat", &parse_code(&r.code)?, &payload)?;
        self.rpc("send", &[("to", &handle), ("blob", &c::hex(&blob))])?;
        let msg = text_msg(id, "out", text.into(), ts, ts);
        let mut v: Vec<ChatRec> = self.get_list(CHAT)?;
        v.push(ChatRec { contact_id: contact_id.into(), msg: msg.clone(), unread: false });
        self.put_list(CHAT, &v)?;
        self.save()?;
        Ok(msg)
    }

    /// Fetches my messages; those that verify and come from a contact are
    /// stored as unread "in" (others are dropped). Returns how many.
    pub fn poll_messages(&mut self) -> Res<u32> {
        let rows = self.rpc("fetch", &[])?;
        let mut v: Vec<ChatRec> = self.get_list(CHAT)?;
        let mut n = 0;
        for row in rows {
            let Some(blob) = c::unhex(&get(&row, "blob")) else { continue };
            let Ok((from, payload)) = self.open_signed("chat", &blob) else { continue };
            let Some(sender) = self.contact_by_code(&c::hex(&from))? else { continue };
            let Ok(p) = dec::<ChatPayload>(&payload) else { continue };
            if v.iter().any(|m| m.msg.id == p.id) {
                continue;
            }
            let msg = text_msg(p.id, "in", p.text, p.ts, now());
            v.push(ChatRec { contact_id: sender.contact.id, msg, unread: true });
            n += 1;
        }
        if n > 0 {
            self.put_list(CHAT, &v)?;
            self.save()?;
        }
        Ok(n)
    }

    /// Messages with ts < before, the newest `limit`, oldest first.
    pub fn list_chat(&mut self, contact_id: &str, before: Option<u32>, limit: u32) -> Res<Vec<ChatMessage>> {
        self.contact_index(contact_id)?;
        let v: Vec<ChatRec> = self.get_list(CHAT)?;
        let mut v: Vec<ChatMessage> = v.into_iter()
            .filter(|m| m.contact_id == contact_id && before.map_or(true, |b| m.msg.ts < b as u64))
            .map(|m| m.msg).collect();
        v.sort_by_key(|m| m.ts);
        Ok(v.split_off(v.len().saturating_sub(limit as usize)))
    }

    pub fn mark_chat_read(&mut self, contact_id: &str) -> Res<u32> {
        self.contact_index(contact_id)?;
        let mut v: Vec<ChatRec> = self.get_list(CHAT)?;
        let mut n = 0;
        for m in v.iter_mut().filter(|m| m.contact_id == contact_id && m.unread) {
            m.unread = false;
            n += 1;
        }
        if n > 0 {
            self.put_list(CHAT, &v)?;
            self.save()?;
        }
        Ok(n)
    }

    /// Every contact with its last message, unread count and AI flags (the
    /// flags from the server; all off when it cannot be asked).
    pub fn chat_overview(&mut self) -> Res<Vec<ChatOverviewItem>> {
        let contacts = self.state()?.contacts.clone();
        let chats: Vec<ChatRec> = self.get_list(CHAT)?;
        let mut online = self.session().is_ok();
        let mut out = Vec::new();
        for r in contacts {
            let ct = r.contact;
            let mine: Vec<&ChatRec> = chats.iter().filter(|m| m.contact_id == ct.id).collect();
            let last = mine.iter().max_by_key(|m| m.msg.ts);
            let mut ai = AiRoomStatus::default();
            if let (Some(h), true) = (&ct.handle, online) {
                match self.ai_call(h, None) {
                    Ok(s) => ai = s,
                    Err(_) => online = false,
                }
            }
            out.push(ChatOverviewItem {
                last_text: last.map(|m| m.msg.text.clone()),
                last_ts: last.map_or(0, |m| m.msg.ts),
                unread: mine.iter().filter(|m| m.unread).count() as u32,
                ai_live: ai.live,
                ai_invited: ai.invited,
                contact_id: ct.id,
                name: ct.name,
                handle: ct.handle,
                verified: ct.verified,
                status: ct.status,
            });
        }
        Ok(out)
    }

    pub fn ai_room_status(&mut self, contact_id: &str) -> Res<AiRoomStatus> {
        let (_, handle) = self.peer(contact_id)?;
        self.ai_call(&handle, None)
    }

    pub fn set_ai_room(&mut self, contact_id: &str, on: bool) -> Res<AiRoomStatus> {
        let (_, handle) = self.peer(contact_id)?;
        self.ai_call(&handle, Some(on))
    }

    // ---- e-mail ----

    pub fn email_status(&mut self) -> Res<EmailStatus> {
        let r = first(self.rpc("email_status", &[])?);
        Ok(EmailStatus { email: r.get("email").cloned().filter(|e| !e.is_empty()), verified: get(&r, "verified") == "true" })
    }

    /// Returns the code the server stand-in replies with (it sends no mail).
    pub fn request_email_code(&mut self, email: &str) -> Res<Option<String>> {
        Ok(first(self.rpc("email_request", &[("email", email.trim())])?).get("code").cloned())
    }

    pub fn confirm_email_code(&mut self, code: &str) -> Res<()> {
        self.rpc("email_confirm", &[("code", code.trim())]).map(|_| ())
    }
}
