// Stand-in for the maker's native core `renranex_ffi` (not available): thin safe
// helpers over Debian's libsodium, linked through the one extern block below.

use std::os::raw::c_int;
use std::ptr::{null, null_mut};

type P = *const u8;
type M = *mut u8;

#[link(name = "sodium")]
extern "C" {
    fn sodium_init() -> c_int;
    fn randombytes_buf(buf: M, size: usize);
    fn crypto_hash_sha256(out: M, inp: P, inlen: u64) -> c_int;
    fn crypto_hash_sha512(out: M, inp: P, inlen: u64) -> c_int;
    fn crypto_pwhash(out: M, outlen: u64, pw: P, pwlen: u64, salt: P, ops: u64, mem: usize, alg: c_int) -> c_int;
    fn crypto_aead_xchacha20poly1305_ietf_encrypt(c: M, clen: *mut u64, m: P, mlen: u64, ad: P, adlen: u64, nsec: P, npub: P, k: P) -> c_int;
    fn crypto_aead_xchacha20poly1305_ietf_decrypt(m: M, mlen: *mut u64, nsec: M, c: P, clen: u64, ad: P, adlen: u64, npub: P, k: P) -> c_int;
    fn crypto_sign_seed_keypair(pk: M, sk: M, seed: P) -> c_int;
    fn crypto_sign_detached(sig: M, siglen: *mut u64, m: P, mlen: u64, sk: P) -> c_int;
    fn crypto_sign_verify_detached(sig: P, m: P, mlen: u64, pk: P) -> c_int;
    fn crypto_sign_ed25519_pk_to_curve25519(x: M, ed: P) -> c_int;
    fn crypto_sign_ed25519_sk_to_curve25519(x: M, ed: P) -> c_int;
    fn crypto_box_seal(c: M, m: P, mlen: u64, pk: P) -> c_int;
    fn crypto_box_seal_open(m: M, c: P, clen: u64, pk: P, sk: P) -> c_int;
    fn crypto_scalarmult(q: M, n: P, p: P) -> c_int;
}

// libsodium 1.0.18 constants: Argon2id interactive limits, nonce/tag/seal sizes.
const OPSLIMIT_INTERACTIVE: u64 = 2;
const MEMLIMIT_INTERACTIVE: usize = 67108864;
const ALG_ARGON2ID13: c_int = 2;
const NONCE: usize = 24;
const TAG: usize = 16;
const SEAL: usize = 48;
pub const SALT: usize = 16;

/// sodium_init once, before any other call.
fn init() {
    static ONCE: std::sync::Once = std::sync::Once::new();
    ONCE.call_once(|| assert!(unsafe { sodium_init() } >= 0, "sodium_init failed"));
}

pub fn random(n: usize) -> Vec<u8> {
    init();
    let mut v = vec![0u8; n];
    unsafe { randombytes_buf(v.as_mut_ptr(), n) };
    v
}

/// 16 random bytes as 32 hex chars: ids of files, contacts and the like.
pub fn random_id() -> String {
    hex(&random(16))
}

pub fn hex(b: &[u8]) -> String {
    b.iter().map(|x| format!("{x:02x}")).collect()
}

pub fn unhex(s: &str) -> Option<Vec<u8>> {
    (s.len() % 2 == 0).then_some(())?;
    (0..s.len()).step_by(2).map(|i| u8::from_str_radix(s.get(i..i + 2)?, 16).ok()).collect()
}

pub fn sha256(data: &[u8]) -> [u8; 32] {
    init();
    let mut out = [0u8; 32];
    unsafe { crypto_hash_sha256(out.as_mut_ptr(), data.as_ptr(), data.len() as u64) };
    out
}

pub fn sha512(data: &[u8]) -> [u8; 64] {
    init();
    let mut out = [0u8; 64];
    unsafe { crypto_hash_sha512(out.as_mut_ptr(), data.as_ptr(), data.len() as u64) };
    out
}

/// Argon2id (interactive limits) of a secret and a SALT-byte salt into a key.
pub fn derive_key(secret: &str, salt: &[u8]) -> [u8; 32] {
    init();
    assert_eq!(salt.len(), SALT);
    let mut out = [0u8; 32];
    let (s, n) = (secret.as_ptr(), secret.len() as u64);
    let rc = unsafe { crypto_pwhash(out.as_mut_ptr(), 32, s, n, salt.as_ptr(), OPSLIMIT_INTERACTIVE, MEMLIMIT_INTERACTIVE, ALG_ARGON2ID13) };
    assert_eq!(rc, 0, "crypto_pwhash failed (out of memory)");
    out
}

/// XChaCha20-Poly1305 with a random nonce: returns nonce || ciphertext.
pub fn encrypt(key: &[u8; 32], plain: &[u8]) -> Vec<u8> {
    let mut out = random(NONCE);
    out.resize(NONCE + plain.len() + TAG, 0);
    let (n, c) = out.split_at_mut(NONCE);
    let (m, mlen) = (plain.as_ptr(), plain.len() as u64);
    unsafe { crypto_aead_xchacha20poly1305_ietf_encrypt(c.as_mut_ptr(), null_mut(), m, mlen, null(), 0, null(), n.as_ptr(), key.as_ptr()) };
    out
}

/// Opens what `encrypt` made; None when the key is wrong or the data was altered.
pub fn decrypt(key: &[u8; 32], data: &[u8]) -> Option<Vec<u8>> {
    init();
    (data.len() >= NONCE + TAG).then_some(())?;
    let (n, c) = data.split_at(NONCE);
    let mut out = vec![0u8; c.len() - TAG];
    let (cp, clen) = (c.as_ptr(), c.len() as u64);
    let rc = unsafe { crypto_aead_xchacha20poly1305_ietf_decrypt(out.as_mut_ptr(), null_mut(), null_mut(), cp, clen, null(), 0, n.as_ptr(), key.as_ptr()) };
    (rc == 0).then_some(out)
}

/// Ed25519 key pair from a 32-byte seed: (public 32, secret 64).
pub fn sign_keypair(seed: &[u8; 32]) -> ([u8; 32], [u8; 64]) {
    init();
    let (mut pk, mut sk) = ([0u8; 32], [0u8; 64]);
    unsafe { crypto_sign_seed_keypair(pk.as_mut_ptr(), sk.as_mut_ptr(), seed.as_ptr()) };
    (pk, sk)
}

pub fn sign(sk: &[u8], msg: &[u8]) -> [u8; 64] {
    init();
    assert_eq!(sk.len(), 64);
    let mut sig = [0u8; 64];
    unsafe { crypto_sign_detached(sig.as_mut_ptr(), null_mut(), msg.as_ptr(), msg.len() as u64, sk.as_ptr()) };
    sig
}

pub fn verify(pk: &[u8], msg: &[u8], sig: &[u8]) -> bool {
    init();
    pk.len() == 32 && sig.len() == 64 && unsafe { crypto_sign_verify_detached(sig.as_ptr(), msg.as_ptr(), msg.len() as u64, pk.as_ptr()) } == 0
}

/// Ed25519 public key to X25519; None if it is not a valid point.
pub fn ed_pk_to_x(pk: &[u8]) -> Option<[u8; 32]> {
    init();
    let mut x = [0u8; 32];
    (pk.len() == 32 && unsafe { crypto_sign_ed25519_pk_to_curve25519(x.as_mut_ptr(), pk.as_ptr()) } == 0).then_some(x)
}

pub fn ed_sk_to_x(sk: &[u8]) -> [u8; 32] {
    init();
    assert_eq!(sk.len(), 64);
    let mut x = [0u8; 32];
    unsafe { crypto_sign_ed25519_sk_to_curve25519(x.as_mut_ptr(), sk.as_ptr()) };
    x
}

/// Anonymous sealed box to an X25519 public key.
pub fn seal(xpk: &[u8; 32], msg: &[u8]) -> Vec<u8> {
    init();
    let mut out = vec![0u8; msg.len() + SEAL];
    unsafe { crypto_box_seal(out.as_mut_ptr(), msg.as_ptr(), msg.len() as u64, xpk.as_ptr()) };
    out
}

pub fn seal_open(xpk: &[u8; 32], xsk: &[u8; 32], c: &[u8]) -> Option<Vec<u8>> {
    init();
    let mut out = vec![0u8; c.len().checked_sub(SEAL)?];
    let rc = unsafe { crypto_box_seal_open(out.as_mut_ptr(), c.as_ptr(), c.len() as u64, xpk.as_ptr(), xsk.as_ptr()) };
    (rc == 0).then_some(out)
}

/// X25519 scalar multiplication (for the known-answer check).
pub fn x25519(scalar: &[u8; 32], point: &[u8; 32]) -> Option<[u8; 32]> {
    init();
    let mut q = [0u8; 32];
    (unsafe { crypto_scalarmult(q.as_mut_ptr(), scalar.as_ptr(), point.as_ptr()) } == 0).then_some(q)
}
