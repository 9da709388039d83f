// Stand-in for the maker's native core `renranex_ffi` (not available): the
// loopback media service. GET (or HEAD) <base><fileId> serves the file
// decrypted, with single byte ranges for media players; 403 while locked.

use crate::crypto as c;
use std::collections::HashMap;
use std::io::{BufRead, BufReader, Write};
use std::net::{TcpListener, TcpStream};
use std::path::PathBuf;
use std::sync::{Arc, Mutex};

/// Master key, files folder and id -> mime of local files; None while locked.
pub(crate) type Files = Option<([u8; 32], PathBuf, HashMap<String, String>)>;

pub(crate) struct Media {
    pub base: String,
    files: Arc<Mutex<Files>>,
}

impl Media {
    /// Listens on 127.0.0.1 (any free port); the thread ends once the vault is gone.
    pub fn start() -> std::io::Result<Media> {
        let listener = TcpListener::bind("127.0.0.1:0")?;
        let base = format!("http://127.0.0.1:{}/media/", listener.local_addr()?.port());
        let files = Arc::new(Mutex::new(None));
        let weak = Arc::downgrade(&files);
        std::thread::spawn(move || {
            for conn in listener.incoming() {
                let Some(files) = weak.upgrade() else { break };
                if let Ok(s) = conn {
                    std::thread::spawn(move || serve(s, &files));
                }
            }
        });
        Ok(Media { base, files })
    }

    pub fn update(&self, files: Files) {
        *self.files.lock().unwrap_or_else(|e| e.into_inner()) = files;
    }
}

fn serve(mut s: TcpStream, files: &Mutex<Files>) -> std::io::Result<()> {
    let mut rd = BufReader::new(s.try_clone()?);
    let mut head = String::new();
    rd.read_line(&mut head)?;
    let mut range = None;
    loop {
        let mut line = String::new();
        if rd.read_line(&mut line)? == 0 || line.trim().is_empty() {
            break;
        }
        if let Some((k, v)) = line.split_once(':') {
            if k.trim().eq_ignore_ascii_case("range") {
                range = Some(v.trim().to_string());
            }
        }
    }
    let mut parts = head.split_whitespace();
    let (method, path) = (parts.next().unwrap_or(""), parts.next().unwrap_or(""));
    let head_only = method == "HEAD";
    if method != "GET" && !head_only {
        return reply(&mut s, "405 Method Not Allowed", "text/plain", b"", "", false);
    }
    let id = path.strip_prefix("/media/").unwrap_or("");
    let found = match &*files.lock().unwrap_or_else(|e| e.into_inner()) {
        None => Err("403 Forbidden"),
        Some((key, dir, mimes)) => mimes.get(id).map(|m| (*key, dir.join(format!("{id}.bin")), m.clone())).ok_or("404 Not Found"),
    };
    let (key, file, mime) = match found {
        Ok(x) => x,
        Err(status) => return reply(&mut s, status, "text/plain", b"", "", false),
    };
    let Some(data) = std::fs::read(file).ok().and_then(|ct| c::decrypt(&key, &ct)) else {
        return reply(&mut s, "404 Not Found", "text/plain", b"", "", false);
    };
    let len = data.len();
    match range {
        None => reply(&mut s, "200 OK", &mime, &data, "", head_only),
        Some(r) => match parse_range(&r, len) {
            Some((a, b)) => {
                let extra = format!("Content-Range: bytes {a}-{b}/{len}\r\n");
                reply(&mut s, "206 Partial Content", &mime, &data[a..=b], &extra, head_only)
            }
            None => reply(&mut s, "416 Range Not Satisfiable", "text/plain", b"", &format!("Content-Range: bytes */{len}\r\n"), false),
        },
    }
}

/// "bytes=a-b", "bytes=a-" or "bytes=-n" to an inclusive range within len.
fn parse_range(r: &str, len: usize) -> Option<(usize, usize)> {
    let (a, b) = r.strip_prefix("bytes=")?.split_once('-')?;
    if len == 0 {
        return None;
    }
    let (start, end) = if a.is_empty() {
        (len.saturating_sub(b.parse().ok()?), len - 1)
    } else {
        let end = if b.is_empty() { len - 1 } else { b.parse::<usize>().ok()?.min(len - 1) };
        (a.parse().ok()?, end)
    };
    (start <= end).then_some((start, end))
}

fn reply(s: &mut TcpStream, status: &str, mime: &str, body: &[u8], extra: &str, head_only: bool) -> std::io::Result<()> {
    let head = format!(
        "HTTP/1.1 {status}\r\nContent-Type: {mime}\r\nContent-Length: {}\r\nAccept-Ranges: bytes\r\n{extra}Connection: close\r\n\r\n",
        body.len()
    );
    s.write_all(head.as_bytes())?;
    if !head_only {
        s.write_all(body)?;
    }
    s.flush()
}
