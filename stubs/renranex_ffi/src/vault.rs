// Stand-in for the maker's native core `renranex_ffi` (not available): the local
// vault. Storage in the vault folder:
//   meta            plain: magic, format version, salts, the master key wrapped
//                   under Argon2id(password) and Argon2id(phrase), public key
//   state           State encrypted under the master key
//   files/<id>.bin  each file's bytes encrypted under the master key

use crate::crypto as c;
use crate::media::Media;
use crate::{dec, enc, record, Contact, De, FileEntry, NewVault, Reader, ReceivedFile, SchemaMismatch, Ser};
use crate::{VaultError, VaultStats, VaultStatus, Writer};
use std::collections::BTreeMap;
use std::fs;
use std::path::{Path, PathBuf};
use std::sync::OnceLock;

pub(crate) use crate::Res;

/// Highest meta format version this core reads.
pub const SUPPORTED: u32 = 1;
const META_MAGIC: &[u8] = b"RNXM";
const PKG_MAGIC: &str = "RNX1";
const WORDLIST: &str = "/usr/lib/python3/dist-packages/mnemonic/wordlist/english.txt";

pub(crate) fn now() -> u64 {
    std::time::SystemTime::now().duration_since(std::time::UNIX_EPOCH).map_or(0, |d| d.as_secs())
}

pub(crate) fn mime_for(name: &str) -> &'static str {
    let ext = name.rsplit_once('.').map(|(_, e)| e.to_ascii_lowercase()).unwrap_or_default();
    match ext.as_str() {
        "txt" => "text/plain",
        "pdf" => "application/pdf",
        "png" => "image/png",
        "jpg" | "jpeg" => "image/jpeg",
        "gif" => "image/gif",
        "mp4" => "video/mp4",
        "mp3" => "audio/mpeg",
        "json" => "application/json",
        "html" => "text/html",
        _ => "application/octet-stream",
    }
}

/// The identity code's public key: 64 hex chars, a valid Ed25519 point.
pub(crate) fn parse_code(code: &str) -> Res<[u8; 32]> {
    let bad = || VaultError::failed("invalid identity code");
    let pk: [u8; 32] = c::unhex(&code.trim().to_ascii_lowercase()).ok_or_else(bad)?.try_into().map_err(|_| bad())?;
    c::ed_pk_to_x(&pk).ok_or_else(bad)?;
    Ok(pk)
}

// A contact as stored: the record the app sees plus the identity code.
record! {
    ContactRec { contact: Contact, code: String }
}

/// Everything kept encrypted. Written as named sections; unknown sections land
/// in `ext` and are written back, so new parts can store their data there
/// (set_ext/get_ext) or add a typed field with its own section.
#[derive(Default)]
pub(crate) struct State {
    pub sign_sk: Vec<u8>,
    pub contacts: Vec<ContactRec>,
    pub files: Vec<FileEntry>,
    pub ext: BTreeMap<String, Vec<u8>>,
}

/// A list stored as one blob per item, so items may gain trailing fields.
pub(crate) fn list_enc<T: Ser>(v: &[T]) -> Vec<u8> {
    enc(&v.iter().map(|x| enc(x)).collect::<Vec<Vec<u8>>>())
}

pub(crate) fn list_dec<T: De>(b: &[u8]) -> Res<Vec<T>> {
    dec::<Vec<Vec<u8>>>(b)?.iter().map(|x| dec(x)).collect()
}

impl State {
    fn to_bytes(&self) -> Vec<u8> {
        let mut s = self.ext.clone();
        s.insert("sign_sk".into(), self.sign_sk.clone());
        s.insert("contacts".into(), list_enc(&self.contacts));
        s.insert("files".into(), list_enc(&self.files));
        let mut w = Writer::default();
        w.i32(s.len() as i32);
        for (k, v) in &s {
            w.str(k);
            w.bytes(v);
        }
        w.0
    }

    fn from_bytes(b: &[u8]) -> Res<State> {
        let mut r = Reader(b);
        let mut st = State::default();
        for _ in 0..r.i32()? {
            let (k, v) = (r.str()?, r.bytes()?);
            match k.as_str() {
                "sign_sk" => st.sign_sk = v,
                "contacts" => st.contacts = list_dec(&v)?,
                "files" => st.files = list_dec(&v)?,
                _ => {
                    st.ext.insert(k, v);
                }
            }
        }
        Ok(st)
    }

    /// A value kept under `key` in `ext`; the default when absent.
    pub fn get_ext<T: De + Default>(&self, key: &str) -> Res<T> {
        self.ext.get(key).map_or(Ok(T::default()), |b| dec(b))
    }

    pub fn set_ext<T: Ser + ?Sized>(&mut self, key: &str, v: &T) {
        self.ext.insert(key.into(), enc(v));
    }
}

// The meta file: META_MAGIC, u32 format version, then this record.
record! {
    Meta { salt_pw: Vec<u8>, wrapped_pw: Vec<u8>, salt_phrase: Vec<u8>, wrapped_phrase: Vec<u8>, public_key: Vec<u8> }
}

/// What exists only while unlocked.
pub(crate) struct Open {
    pub key: [u8; 32],
    pub pk: [u8; 32],
    pub state: State,
}

pub struct Vault {
    pub(crate) dir: PathBuf,
    pub(crate) open: Option<Open>,
    /// In-memory scratch for the online/transfer parts; cleared on lock.
    pub(crate) temp: BTreeMap<String, Vec<u8>>,
    media: Option<Media>,
}

fn normalise_phrase(p: &str) -> String {
    p.split_whitespace().map(|w| w.to_lowercase()).collect::<Vec<_>>().join(" ")
}

fn write_atomic(path: &Path, data: &[u8]) -> Res<()> {
    let tmp = path.with_extension("tmp");
    fs::write(&tmp, data)?;
    fs::rename(&tmp, path)?;
    Ok(())
}

impl Vault {
    pub fn open(dir: &str) -> Res<Vault> {
        fs::create_dir_all(dir)?;
        Ok(Vault { dir: PathBuf::from(dir), open: None, temp: BTreeMap::new(), media: None })
    }

    fn meta_path(&self) -> PathBuf {
        self.dir.join("meta")
    }

    pub(crate) fn file_path(&self, id: &str) -> PathBuf {
        self.dir.join("files").join(format!("{id}.bin"))
    }

    fn read_meta(&self) -> Res<Option<Meta>> {
        let b = match fs::read(self.meta_path()) {
            Err(e) if e.kind() == std::io::ErrorKind::NotFound => return Ok(None),
            b => b?,
        };
        let mut r = Reader(&b);
        if r.take(4)? != META_MAGIC {
            return Err(VaultError::failed("not a vault meta file"));
        }
        match r.u32()? {
            v if v > SUPPORTED => Err(VaultError::TooNew(v, SUPPORTED)),
            _ => r.get().map(Some),
        }
    }

    fn write_meta(&self, meta: &Meta) -> Res<()> {
        let mut w = Writer(META_MAGIC.to_vec());
        w.u32(SUPPORTED);
        w.put(meta);
        write_atomic(&self.meta_path(), &w.0)
    }

    /// The unlocked part, or NoVault / TooNew / Locked.
    pub(crate) fn unlocked(&mut self) -> Res<&mut Open> {
        if self.open.is_none() {
            self.read_meta()?.ok_or(VaultError::NoVault)?;
            return Err(VaultError::Locked);
        }
        Ok(self.open.as_mut().unwrap())
    }

    pub(crate) fn state(&mut self) -> Res<&mut State> {
        Ok(&mut self.unlocked()?.state)
    }

    /// Writes the encrypted state; call after every change to State.
    pub(crate) fn save(&mut self) -> Res<()> {
        let o = self.unlocked()?;
        let data = c::encrypt(&o.key, &o.state.to_bytes());
        write_atomic(&self.dir.join("state"), &data)?;
        self.sync_media();
        Ok(())
    }

    fn load(&mut self, key: [u8; 32], meta: &Meta) -> Res<()> {
        let data = fs::read(self.dir.join("state"))?;
        let plain = c::decrypt(&key, &data).ok_or_else(|| VaultError::failed("state file damaged"))?;
        let state = State::from_bytes(&plain)?;
        let pk = meta.public_key.clone().try_into().map_err(|_| VaultError::failed("bad meta"))?;
        self.open = Some(Open { key, pk, state });
        self.sync_media();
        Ok(())
    }

    pub fn status(&mut self) -> Res<VaultStatus> {
        let exists = self.meta_path().exists();
        let too_new = match self.read_meta() {
            Err(VaultError::TooNew(found, supported)) => Some(SchemaMismatch { found, supported }),
            _ => None,
        };
        Ok(VaultStatus { exists, unlocked: self.open.is_some(), too_new })
    }

    pub fn create(&mut self, password: &str) -> Res<NewVault> {
        if self.read_meta()?.is_some() {
            return Err(VaultError::failed("a vault already exists here"));
        }
        if password.is_empty() {
            return Err(VaultError::failed("password is empty"));
        }
        let key: [u8; 32] = c::random(32).try_into().unwrap();
        let (pk, sk) = c::sign_keypair(&c::random(32).try_into().unwrap());
        let words = phrase_from_entropy(&c::random(16))?;
        let phrase = words.join(" ");
        let (salt_pw, salt_phrase) = (c::random(c::SALT), c::random(c::SALT));
        let meta = Meta {
            wrapped_pw: c::encrypt(&c::derive_key(password, &salt_pw), &key),
            wrapped_phrase: c::encrypt(&c::derive_key(&phrase, &salt_phrase), &key),
            salt_pw,
            salt_phrase,
            public_key: pk.to_vec(),
        };
        fs::create_dir_all(self.dir.join("files"))?;
        let state = State { sign_sk: sk.to_vec(), ..State::default() };
        self.open = Some(Open { key, pk, state });
        self.save()?;
        self.write_meta(&meta)?;
        Ok(NewVault { recovery_phrase: phrase, words })
    }

    fn unlock_with(&mut self, secret: &str, phrase: bool) -> Res<()> {
        let meta = self.read_meta()?.ok_or(VaultError::NoVault)?;
        let (salt, wrapped) = if phrase { (&meta.salt_phrase, &meta.wrapped_phrase) } else { (&meta.salt_pw, &meta.wrapped_pw) };
        let key = c::decrypt(&c::derive_key(secret, salt), wrapped).ok_or(VaultError::BadPassword)?;
        self.load(key.try_into().map_err(|_| VaultError::failed("bad meta"))?, &meta)
    }

    pub fn unlock(&mut self, password: &str) -> Res<()> {
        self.unlock_with(password, false)
    }

    pub fn unlock_with_recovery(&mut self, phrase: &str) -> Res<()> {
        self.unlock_with(&normalise_phrase(phrase), true)
    }

    pub fn lock(&mut self) {
        self.open = None;
        self.temp.clear();
        self.sync_media();
    }

    pub fn change_password(&mut self, new_password: &str) -> Res<()> {
        let key = self.unlocked()?.key;
        if new_password.is_empty() {
            return Err(VaultError::failed("password is empty"));
        }
        let mut meta = self.read_meta()?.ok_or(VaultError::NoVault)?;
        meta.salt_pw = c::random(c::SALT);
        meta.wrapped_pw = c::encrypt(&c::derive_key(new_password, &meta.salt_pw), &key);
        self.write_meta(&meta)
    }

    pub fn identity_code(&mut self) -> Res<String> {
        Ok(c::hex(&self.unlocked()?.pk))
    }

    pub fn stats(&mut self) -> Res<VaultStats> {
        let st = self.state()?;
        let (file_count, contact_count) = (st.files.len() as u32, st.contacts.len() as u32);
        let used_bytes = st.files.iter().filter(|f| f.location != "cloud").map(|f| f.size).sum();
        let quota_bytes = self.cloud_quota();
        Ok(VaultStats { file_count, contact_count, used_bytes, quota_bytes, identity_code: self.identity_code()? })
    }

    // ---- media service ----

    pub fn media_base_url(&mut self) -> Option<String> {
        self.open.as_ref()?;
        if self.media.is_none() {
            self.media = Some(Media::start().ok()?);
            self.sync_media();
        }
        self.media.as_ref().map(|m| m.base.clone())
    }

    /// Tells the media service the current key and files (none when locked).
    fn sync_media(&self) {
        if let Some(m) = &self.media {
            let files = self.open.as_ref().map(|o| {
                let ids = o.state.files.iter().filter(|f| f.location != "cloud");
                (o.key, self.dir.join("files"), ids.map(|f| (f.id.clone(), f.mime.clone())).collect())
            });
            m.update(files);
        }
    }

    // ---- files ----

    /// Encrypts bytes into files/<id>.bin (index untouched); returns the encrypted size.
    pub(crate) fn write_file(&mut self, id: &str, data: &[u8]) -> Res<u64> {
        let ct = c::encrypt(&self.unlocked()?.key, data);
        fs::create_dir_all(self.dir.join("files"))?;
        write_atomic(&self.file_path(id), &ct)?;
        Ok(ct.len() as u64)
    }

    /// Encrypts bytes into a new local file and indexes it.
    pub(crate) fn store_file(&mut self, name: &str, data: &[u8]) -> Res<FileEntry> {
        let id = c::random_id();
        let encrypted_size = self.write_file(&id, data)?;
        let (name, mime, size) = (name.into(), mime_for(name).into(), data.len() as u64);
        let entry = FileEntry { id, name, mime, size, encrypted_size, created_at: now(), location: "local".into() };
        self.state()?.files.push(entry.clone());
        self.save()?;
        Ok(entry)
    }

    /// Index of the file `id` in State.files, or Failed.
    pub(crate) fn file_index(&mut self, id: &str) -> Res<usize> {
        self.state()?.files.iter().position(|f| f.id == id).ok_or_else(|| VaultError::failed(format!("no such file: {id}")))
    }

    /// Decrypted bytes of a local file.
    pub(crate) fn load_file(&mut self, id: &str) -> Res<Vec<u8>> {
        let i = self.file_index(id)?;
        let key = self.unlocked()?.key;
        if self.state()?.files[i].location == "cloud" {
            return Err(VaultError::failed("file is only in the cloud"));
        }
        let ct = fs::read(self.file_path(id))?;
        c::decrypt(&key, &ct).ok_or_else(|| VaultError::failed("file damaged"))
    }

    pub fn import_path(&mut self, path: &str, name: Option<&str>) -> Res<FileEntry> {
        self.unlocked()?;
        let data = fs::read(path).map_err(|e| VaultError::failed(format!("cannot read {path}: {e}")))?;
        let name = match name.map(str::trim) {
            Some(n) if !n.is_empty() => n.to_string(),
            _ => Path::new(path).file_name().map_or("file".into(), |n| n.to_string_lossy().into_owned()),
        };
        self.store_file(&name, &data)
    }

    pub fn import_bytes(&mut self, name: &str, data: &[u8]) -> Res<FileEntry> {
        self.store_file(name, data)
    }

    pub fn list_files(&mut self) -> Res<Vec<FileEntry>> {
        Ok(self.state()?.files.clone())
    }

    pub fn read_file(&mut self, id: &str) -> Res<Vec<u8>> {
        self.load_file(id)
    }

    pub fn read_range(&mut self, id: &str, offset: u64, len: u64) -> Res<Vec<u8>> {
        let data = self.load_file(id)?;
        let start = offset.min(data.len() as u64) as usize;
        let end = (start as u64).saturating_add(len).min(data.len() as u64) as usize;
        Ok(data[start..end].to_vec())
    }

    pub fn delete_file(&mut self, id: &str) -> Res<()> {
        let i = self.file_index(id)?;
        self.state()?.files.remove(i);
        let _ = fs::remove_file(self.file_path(id));
        self.save()
    }

    pub fn rename_file(&mut self, id: &str, name: &str) -> Res<FileEntry> {
        let i = self.file_index(id)?;
        if name.trim().is_empty() {
            return Err(VaultError::failed("name is empty"));
        }
        let f = &mut self.state()?.files[i];
        f.name = name.trim().into();
        f.mime = mime_for(name.trim()).into();
        let entry = f.clone();
        self.save()?;
        Ok(entry)
    }

    // ---- contacts ----

    /// Index of the contact `id` in State.contacts, or Failed.
    pub(crate) fn contact_index(&mut self, id: &str) -> Res<usize> {
        self.state()?.contacts.iter().position(|c| c.contact.id == id).ok_or_else(|| VaultError::failed(format!("no such contact: {id}")))
    }

    /// The contact whose identity code is `code`, if any.
    pub(crate) fn contact_by_code(&mut self, code: &str) -> Res<Option<ContactRec>> {
        Ok(self.state()?.contacts.iter().find(|c| c.code == code).cloned())
    }

    pub fn list_contacts(&mut self) -> Res<Vec<Contact>> {
        Ok(self.state()?.contacts.iter().map(|c| c.contact.clone()).collect())
    }

    /// Adds a contact by identity code; `status` is "local" for contacts added by code.
    pub(crate) fn add_contact_rec(&mut self, name: &str, code: &str, handle: Option<String>, status: &str) -> Res<Contact> {
        let pk = parse_code(code)?;
        let code = c::hex(&pk);
        if pk == self.unlocked()?.pk {
            return Err(VaultError::failed("that is this vault's own identity code"));
        }
        if self.contact_by_code(&code)?.is_some() {
            return Err(VaultError::failed("already a contact"));
        }
        let contact = Contact { id: c::random_id(), name: name.into(), added_at: now(), verified: false, handle, status: status.into() };
        self.state()?.contacts.push(ContactRec { contact: contact.clone(), code });
        self.save()?;
        Ok(contact)
    }

    pub fn add_contact(&mut self, name: &str, code: &str) -> Res<Contact> {
        self.add_contact_rec(name, code, None, "local")
    }

    pub fn remove_contact(&mut self, id: &str) -> Res<()> {
        let i = self.contact_index(id)?;
        self.state()?.contacts.remove(i);
        self.save()
    }

    pub fn set_contact_verified(&mut self, id: &str, verified: bool) -> Res<Contact> {
        let i = self.contact_index(id)?;
        let rec = &mut self.state()?.contacts[i];
        rec.contact.verified = verified;
        let contact = rec.contact.clone();
        self.save()?;
        Ok(contact)
    }

    /// 12 groups of 5 digits from SHA-512 of both public keys, sorted.
    pub fn safety_number(&mut self, contact_id: &str) -> Res<String> {
        let i = self.contact_index(contact_id)?;
        let theirs = parse_code(&self.state()?.contacts[i].code)?;
        let mut keys = [self.unlocked()?.pk, theirs];
        keys.sort();
        let h = c::sha512(&keys.concat());
        let groups: Vec<String> = h.chunks(5).take(12).map(|g| {
            let n = g.iter().fold(0u64, |a, &b| a << 8 | b as u64);
            format!("{:05}", n % 100000)
        }).collect();
        Ok(groups.join(" "))
    }

    // ---- sealed and signed envelopes (packages; reusable for messages) ----

    /// Seals `payload` to the Ed25519 key `to` (as X25519) and signs the whole
    /// with our identity key. `ctx` names the kind ("file", ...).
    pub(crate) fn seal_signed(&mut self, ctx: &str, to: &[u8; 32], payload: &[u8]) -> Res<Vec<u8>> {
        let o = self.unlocked()?;
        let xpk = c::ed_pk_to_x(to).ok_or_else(|| VaultError::failed("invalid identity code"))?;
        let mut inner = o.pk.to_vec();
        inner.extend_from_slice(payload);
        let mut w = Writer::default();
        w.str(PKG_MAGIC);
        w.str(ctx);
        w.bytes(&o.pk);
        w.bytes(to);
        w.bytes(&c::seal(&xpk, &inner));
        let sig = c::sign(&o.state.sign_sk, &w.0);
        w.bytes(&sig);
        Ok(w.0)
    }

    /// Checks and opens what `seal_signed` made: (sender public key, payload).
    /// BadSignature when malformed, altered or the signature fails.
    pub(crate) fn open_signed(&mut self, ctx: &str, data: &[u8]) -> Res<([u8; 32], Vec<u8>)> {
        let o = self.unlocked()?;
        let bad = |_| VaultError::BadSignature;
        let mut r = Reader(data);
        let (magic, kind, from, to, sealed) = (r.str().map_err(bad)?, r.str().map_err(bad)?, r.bytes().map_err(bad)?, r.bytes().map_err(bad)?, r.bytes().map_err(bad)?);
        let signed = &data[..data.len() - r.0.len()];
        let sig = r.bytes().map_err(bad)?;
        if magic != PKG_MAGIC || kind != ctx || r.more() || !c::verify(&from, signed, &sig) {
            return Err(VaultError::BadSignature);
        }
        if to != o.pk {
            return Err(VaultError::failed("not addressed to this vault"));
        }
        let sk = &o.state.sign_sk;
        let xpk = c::ed_pk_to_x(&o.pk).ok_or(VaultError::BadSignature)?;
        let inner = c::seal_open(&xpk, &c::ed_sk_to_x(sk), &sealed).ok_or(VaultError::BadSignature)?;
        if inner.len() < 32 || inner[..32] != from[..] {
            return Err(VaultError::BadSignature);
        }
        Ok((from.try_into().unwrap(), inner[32..].to_vec()))
    }

    pub fn export_package(&mut self, file_id: &str, contact_id: &str) -> Res<Vec<u8>> {
        let ci = self.contact_index(contact_id)?;
        let to = parse_code(&self.state()?.contacts[ci].code)?;
        let data = self.load_file(file_id)?;
        let fi = self.file_index(file_id)?;
        let f = self.state()?.files[fi].clone();
        let mut w = Writer::default();
        w.str(&f.name);
        w.str(&f.mime);
        w.bytes(&data);
        self.seal_signed("file", &to, &w.0)
    }

    pub fn import_package(&mut self, package: &[u8]) -> Res<ReceivedFile> {
        let (from, inner) = self.open_signed("file", package)?;
        let mut r = Reader(&inner);
        let (name, _mime, data) = (r.str(), r.str(), r.bytes());
        let (name, data) = (name.map_err(|_| VaultError::BadSignature)?, data.map_err(|_| VaultError::BadSignature)?);
        let entry = self.store_file(&name, &data)?;
        let sender = self.contact_by_code(&c::hex(&from))?;
        Ok(ReceivedFile {
            entry,
            sender_name: sender.as_ref().map(|s| s.contact.name.clone()),
            sender_verified: sender.is_some_and(|s| s.contact.verified),
        })
    }

    pub fn import_package_path(&mut self, path: &str) -> Res<ReceivedFile> {
        self.unlocked()?;
        let data = fs::read(path).map_err(|e| VaultError::failed(format!("cannot read {path}: {e}")))?;
        self.import_package(&data)
    }
}

// ---- BIP39 and the known-answer checks ----

pub fn wordlist() -> Res<&'static [String]> {
    static WORDS: OnceLock<Result<Vec<String>, String>> = OnceLock::new();
    let words = WORDS.get_or_init(|| {
        let text = fs::read_to_string(WORDLIST).map_err(|e| format!("cannot read {WORDLIST}: {e}"))?;
        let words: Vec<String> = text.split_whitespace().map(String::from).collect();
        if words.len() == 2048 { Ok(words) } else { Err(format!("{WORDLIST}: {} words, not 2048", words.len())) }
    });
    words.as_deref().map_err(|e| VaultError::Failed(e.clone()))
}

/// BIP39 words of 16 bytes of entropy: 128 bits + 4 checksum bits = 12 words.
pub(crate) fn phrase_from_entropy(entropy: &[u8]) -> Res<Vec<String>> {
    let list = wordlist()?;
    let mut bits: Vec<bool> = entropy.iter().flat_map(|b| (0..8).rev().map(move |i| b >> i & 1 == 1)).collect();
    let check = c::sha256(entropy)[0];
    bits.extend((0..entropy.len() / 4).map(|i| check >> (7 - i) & 1 == 1));
    Ok(bits.chunks(11).map(|ch| list[ch.iter().fold(0usize, |a, &b| a << 1 | b as usize)].clone()).collect())
}

fn check(name: &str, ok: bool) -> Res<()> {
    ok.then_some(()).ok_or_else(|| VaultError::failed(format!("{name} known-answer check failed")))
}

pub fn verify_crypto_vectors(full: bool) -> Res<String> {
    let h = |s: &str| c::unhex(s).unwrap();
    let h32 = |s: &str| -> [u8; 32] { h(s).try_into().unwrap() };
    check("sha256", c::sha256(b"abc")[..] == h("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"))?;
    // RFC 8032 section 7.1, test 1 (empty message)
    let (pk, sk) = c::sign_keypair(&h32("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60"));
    let sig = c::sign(&sk, b"");
    let want = h("e5564300c360ac729086e2cc806e828a84877f1eb8e5d974d873e065224901555fb8821590a33bacc61e39701cf9b46bd25bf5f0595bbe24655141438e7a100b");
    let pk_ok = pk == h32("d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a");
    check("ed25519", pk_ok && sig[..] == want && c::verify(&pk, b"", &sig) && !c::verify(&pk, b"x", &sig))?;
    // RFC 7748 section 5.2, first vector
    let x = c::x25519(&h32("a546e36bf0527c9d3b16154b82465edd62144c0ac1fc5a18506a2244ba449ac4"), &h32("e6db6867583030db3594c1a424b15f7c726624ec26b3353b10a903a6d0ab1c4c"));
    check("x25519", x == Some(h32("c3da55379de9c6908e94ea4df28d084f32eccf03491c71f754b4075577a28552")))?;
    let words = |e: u8| phrase_from_entropy(&[e; 16]).map(|w| w.join(" "));
    check("bip39", words(0)? == format!("{}about", "abandon ".repeat(11)))?;
    if !full {
        return Ok("ok: sha256 ed25519 x25519 bip39".into());
    }
    check("sha512", c::sha512(b"abc")[..] == h("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f"))?;
    check("bip39", words(0xff)? == format!("{}wrong", "zoo ".repeat(11)))?;
    let key = [7u8; 32];
    let mut ct = c::encrypt(&key, b"round trip");
    let ok = c::decrypt(&key, &ct).as_deref() == Some(&b"round trip"[..]);
    ct[30] ^= 1;
    check("aead", ok && c::decrypt(&key, &ct).is_none())?;
    let (bpk, bsk) = c::sign_keypair(&[9u8; 32]);
    let xpk = c::ed_pk_to_x(&bpk).unwrap_or_default();
    check("sealed-box", c::seal_open(&xpk, &c::ed_sk_to_x(&bsk), &c::seal(&xpk, b"sealed")).as_deref() == Some(&b"sealed"[..]))?;
    Ok("ok: sha256 ed25519 x25519 bip39 sha512 aead sealed-box".into())
}
