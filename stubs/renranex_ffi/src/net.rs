// Stand-in for the maker's native core `renranex_ffi` (not available): a tiny
// HTTP/1.1 client over std::net::TcpStream for the server stand-in
// stubs/server/RenranexServer.java. `http://host:port` base URLs only, POST with
// a form-encoded body and an optional bearer token, `Connection: close`. Replies
// are lines of form-encoded fields; bytes travel as hex (crypto::hex).

use std::collections::HashMap;
use std::fmt;
use std::io::{Read, Write};
use std::net::{TcpStream, ToSocketAddrs};
use std::time::Duration;

pub enum NetError {
    /// The server could not be reached (bad URL, connection refused, timeout, garbled reply).
    Unreachable(String),
    /// The server answered with a non-2xx status; the body is its message.
    Refused(u16, String),
}

impl fmt::Display for NetError {
    fn fmt(&self, f: &mut fmt::Formatter) -> fmt::Result {
        match self {
            NetError::Unreachable(m) => write!(f, "server unreachable: {m}"),
            NetError::Refused(s, m) => write!(f, "server refused ({s}): {m}"),
        }
    }
}

/// One reply line: its fields by name.
pub type Fields = HashMap<String, String>;

/// POSTs `form` to `<base>/<path>`; returns the body of a 2xx reply.
pub fn post(base: &str, path: &str, token: Option<&str>, form: &[(&str, &str)]) -> Result<String, NetError> {
    let bad = |m: String| NetError::Unreachable(m);
    let rest = base.trim().strip_prefix("http://").ok_or_else(|| bad(format!("not an http:// URL: {base}")))?;
    let (authority, prefix) = match rest.find('/') {
        Some(i) => (&rest[..i], rest[i..].trim_end_matches('/')),
        None => (rest, ""),
    };
    let (host, port) = match authority.rsplit_once(':') {
        Some((h, p)) => (h, p.parse::<u16>().map_err(|_| bad(format!("bad port in {base}")))?),
        None => (authority, 80),
    };
    let addr = (host, port).to_socket_addrs().ok().and_then(|mut a| a.next())
        .ok_or_else(|| bad(format!("cannot resolve {host}")))?;
    let mut s = TcpStream::connect_timeout(&addr, Duration::from_secs(5)).map_err(|e| bad(e.to_string()))?;
    s.set_read_timeout(Some(Duration::from_secs(60))).ok();
    let body = encode_form(form);
    let mut req = format!(
        "POST {prefix}/{path} HTTP/1.1\r\nHost: {authority}\r\nConnection: close\r\n\
         Content-Type: application/x-www-form-urlencoded\r\nContent-Length: {}\r\n",
        body.len()
    );
    if let Some(t) = token {
        req.push_str(&format!("Authorization: Bearer {t}\r\n"));
    }
    req.push_str("\r\n");
    req.push_str(&body);
    s.write_all(req.as_bytes()).map_err(|e| bad(e.to_string()))?;
    let mut raw = Vec::new();
    s.read_to_end(&mut raw).map_err(|e| bad(e.to_string()))?;
    let split = raw.windows(4).position(|w| w == b"\r\n\r\n").ok_or_else(|| bad("garbled reply".into()))?;
    let head = String::from_utf8_lossy(&raw[..split]).to_string();
    let mut rest = &raw[split + 4..];
    let status: u16 = head.split(' ').nth(1).and_then(|c| c.parse().ok()).ok_or_else(|| bad("garbled status".into()))?;
    for h in head.lines().skip(1) {
        if let Some((k, v)) = h.split_once(':') {
            if k.eq_ignore_ascii_case("content-length") {
                let n: usize = v.trim().parse().unwrap_or(rest.len());
                rest = &rest[..n.min(rest.len())];
            }
        }
    }
    let text = String::from_utf8_lossy(rest).to_string();
    if (200..300).contains(&status) { Ok(text) } else { Err(NetError::Refused(status, text.trim().to_string())) }
}

/// POSTs and parses the reply as lines of fields.
pub fn call(base: &str, path: &str, token: Option<&str>, form: &[(&str, &str)]) -> Result<Vec<Fields>, NetError> {
    Ok(post(base, path, token, form)?.lines().filter(|l| !l.is_empty()).map(decode_form).collect())
}

pub fn encode_form(pairs: &[(&str, &str)]) -> String {
    pairs.iter().map(|(k, v)| format!("{}={}", pct(k), pct(v))).collect::<Vec<_>>().join("&")
}

pub fn decode_form(line: &str) -> Fields {
    line.split('&').filter_map(|p| p.split_once('=')).map(|(k, v)| (unpct(k), unpct(v))).collect()
}

fn pct(s: &str) -> String {
    let mut out = String::new();
    for b in s.bytes() {
        match b {
            b'A'..=b'Z' | b'a'..=b'z' | b'0'..=b'9' | b'-' | b'_' | b'.' | b'*' => out.push(b as char),
            _ => out.push_str(&format!("%{b:02X}")),
        }
    }
    out
}

fn unpct(s: &str) -> String {
    let b = s.as_bytes();
    let mut out = Vec::with_capacity(b.len());
    let mut i = 0;
    while i < b.len() {
        match b[i] {
            b'+' => out.push(b' '),
            b'%' if i + 2 < b.len() => match std::str::from_utf8(&b[i + 1..i + 3]).ok().and_then(|h| u8::from_str_radix(h, 16).ok()) {
                Some(v) => { out.push(v); i += 2; }
                None => out.push(b'%'),
            },
            c => out.push(c),
        }
        i += 1;
    }
    String::from_utf8_lossy(&out).to_string()
}
