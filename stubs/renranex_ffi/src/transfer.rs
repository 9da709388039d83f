// Stand-in for the maker's native core `renranex_ffi` (not available): in-app
// transfers (plain and controlled) through the server stand-in stubs/server.
// The file travels sealed to the contact's key and signed by ours (ctx "transfer");
// the server keeps the blob, view counts and claims. A controlled transfer (max views
// and/or an expiry) is only ever opened into memory, never stored.

use crate::crypto as c;
use crate::net::Fields;
use crate::vault::{parse_code, ContactRec, Res, Vault};
use crate::{dec, enc, record, InboxItem, OpenedView, ReceivedFile, SentTransfer, VaultError};

// What the sender seals and signs.
record! {
    TransferBody { name: String, mime: String, data: Vec<u8>, controlled: bool }
}

/// The opened controlled view, in `Vault::temp`.
const VIEW: &str = "transfer.view";

fn text(f: &Fields, k: &str) -> String {
    f.get(k).cloned().unwrap_or_default()
}

fn opt(f: &Fields, k: &str) -> Option<String> {
    f.get(k).filter(|v| !v.is_empty()).cloned()
}

fn num<T: std::str::FromStr>(f: &Fields, k: &str) -> Option<T> {
    f.get(k).and_then(|v| v.parse().ok())
}

fn flag(f: &Fields, k: &str) -> bool {
    f.get(k).is_some_and(|v| v == "true")
}

/// Overwrites bytes with zeros in a way the compiler keeps.
fn wipe(v: &mut [u8]) {
    for b in v.iter_mut() {
        unsafe { std::ptr::write_volatile(b, 0) };
    }
}

/// A call on one transfer (session from online.rs) that replies with its fields.
fn call_one(v: &mut Vault, path: &str, id: &str) -> Res<Fields> {
    v.rpc(path, &[("id", id)])?.into_iter().next().ok_or_else(|| VaultError::failed("empty reply from server"))
}

/// Our contact with this online handle.
fn contact_by_handle(v: &mut Vault, handle: &str) -> Res<Option<ContactRec>> {
    Ok(v.state()?.contacts.iter().find(|c| c.contact.handle.as_deref() == Some(handle)).cloned())
}

/// Checks and opens a fetched transfer's blob. The signer must be the contact we know
/// under the sending handle (BadSignature otherwise); returns the body and that contact.
fn open_blob(v: &mut Vault, f: &Fields) -> Res<(TransferBody, Option<ContactRec>)> {
    let blob = c::unhex(&text(f, "blob")).ok_or(VaultError::BadSignature)?;
    let (from, body) = v.open_signed("transfer", &blob)?;
    let body: TransferBody = dec(&body).map_err(|_| VaultError::BadSignature)?;
    let code = c::hex(&from);
    let sender = match contact_by_handle(v, &text(f, "from"))? {
        Some(s) if s.code != code => return Err(VaultError::BadSignature),
        Some(s) => Some(s),
        None => v.contact_by_code(&code)?,
    };
    Ok((body, sender))
}

impl Vault {
    pub fn send_in_app(&mut self, file_id: &str, contact_id: &str, max_views: Option<i32>, expires_at: Option<&str>) -> Res<()> {
        let (rec, handle) = self.peer(contact_id)?;
        if max_views.is_some_and(|m| m < 1) {
            return Err(VaultError::failed("maxViews must be at least 1"));
        }
        let to = parse_code(&rec.code)?;
        let data = self.load_file(file_id)?;
        let fi = self.file_index(file_id)?;
        let f = self.state()?.files[fi].clone();
        let expires_at = expires_at.map(str::trim).filter(|e| !e.is_empty());
        let controlled = max_views.is_some() || expires_at.is_some();
        let mut body = enc(&TransferBody { name: f.name.clone(), mime: f.mime.clone(), data, controlled });
        let sealed = self.seal_signed("transfer", &to, &body);
        wipe(&mut body);
        let (blob, size) = (c::hex(&sealed?), f.size.to_string());
        let max_views = max_views.map(|m| m.to_string()).unwrap_or_default();
        let form = [
            ("to", handle.as_str()), ("blob", &blob), ("file_id", file_id), ("name", &f.name), ("mime", &f.mime),
            ("size", &size), ("max_views", &max_views), ("expires_at", expires_at.unwrap_or("")),
        ];
        self.rpc("transfer", &form)?;
        Ok(())
    }

    pub fn list_sent(&mut self) -> Res<Vec<SentTransfer>> {
        let rows = self.rpc("sent", &[])?;
        Ok(rows.iter().map(|f| SentTransfer {
            id: text(f, "id"),
            to: text(f, "to"),
            file_id: text(f, "file_id"),
            size: num(f, "size").unwrap_or(0),
            created_at: text(f, "created_at"),
            claimed: flag(f, "claimed"),
            max_views: num(f, "max_views"),
            expires_at: opt(f, "expires_at"),
            view_count: num(f, "view_count").unwrap_or(0),
            last_opened_at: opt(f, "last_opened_at"),
        }).collect())
    }

    pub fn list_inbox(&mut self) -> Res<Vec<InboxItem>> {
        let rows = self.rpc("inbox", &[])?;
        let mut items = Vec::new();
        for f in &rows {
            let sender = contact_by_handle(self, &text(f, "from"))?;
            items.push(InboxItem {
                id: text(f, "id"),
                from_handle: text(f, "from"),
                file_id: text(f, "file_id"),
                name: opt(f, "name"),
                mime: opt(f, "mime"),
                size: num(f, "size").unwrap_or(0),
                created_at: text(f, "created_at"),
                claimed: flag(f, "claimed"),
                sender_name: sender.as_ref().map(|s| s.contact.name.clone()),
                sender_verified: sender.is_some_and(|s| s.contact.verified),
                controlled: flag(f, "controlled"),
                max_views: num(f, "max_views"),
                expires_at: opt(f, "expires_at"),
                view_count: num(f, "view_count").unwrap_or(0),
            });
        }
        Ok(items)
    }

    /// Counts a view on the server (refused when expired or used up), checks the
    /// signature and keeps the opened view in memory until close_controlled or lock.
    pub fn open_controlled(&mut self, transfer_id: &str) -> Res<OpenedView> {
        let f = call_one(self, "open", transfer_id)?;
        let (body, _) = open_blob(self, &f)?;
        self.close_controlled()?;
        self.temp.insert(VIEW.into(), body.data.clone());
        Ok(OpenedView { file_id: text(&f, "file_id"), name: body.name, mime: body.mime, data: body.data, views_left: num(&f, "views_left") })
    }

    /// Wipes the opened view held in memory.
    pub fn close_controlled(&mut self) -> Res<()> {
        if let Some(mut view) = self.temp.remove(VIEW) {
            wipe(&mut view);
        }
        Ok(())
    }

    /// Claims a plain transfer, checks it and stores it as a new local file.
    pub fn accept_transfer(&mut self, transfer_id: &str) -> Res<ReceivedFile> {
        // The server refuses to hand out a controlled one; the signed body says so too.
        let f = call_one(self, "claim", transfer_id)?;
        let (mut body, sender) = open_blob(self, &f)?;
        if body.controlled {
            wipe(&mut body.data);
            return Err(VaultError::failed("a controlled transfer can only be viewed, not accepted"));
        }
        let entry = self.store_file(&body.name, &body.data)?;
        wipe(&mut body.data);
        Ok(ReceivedFile {
            entry,
            sender_name: sender.as_ref().map(|s| s.contact.name.clone()),
            sender_verified: sender.is_some_and(|s| s.contact.verified),
        })
    }

    /// Takes a transfer out of the inbox.
    pub fn dismiss_transfer(&mut self, transfer_id: &str) -> Res<()> {
        self.rpc("dismiss", &[("id", transfer_id)])?;
        Ok(())
    }
}
