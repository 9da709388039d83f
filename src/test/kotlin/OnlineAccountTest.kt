/*
 * Runs the online account and cloud jobs against the test server that VaultTestBase starts lazily
 * on first use of url. The tests sign up, log in, reconnect and log out, then read the account
 * state back through remoteStatus, remoteSession and stats. They also check the server's view
 * directly over HTTP, test calls after the server has stopped, and move one file between two
 * vaults logged in to the same handle.
 */
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The online account (handle, signup, login, reconnect, logout, status) and cloud space. */
@RunWith(RobolectricTestRunner::class)
class OnlineAccountTest : VaultTestBase() {
  /**
   * Picks state, loggedIn and handle from remoteStatus, so one list can be compared at a time.
   */
  private fun HostDevice.state() = map("remoteStatus").let { listOf(it["state"], it["loggedIn"], it["handle"]) }

  /** The identity code the server holds for [handle], asked with [token]. */
  private fun publishedCode(handle: String, token: Any?): String {
    val c = URL("$url/identity_get?handle=$handle").openConnection() as HttpURLConnection
    c.setRequestProperty("Authorization", "Bearer $token")
    // Takes the text after code= in the reply as the identity code the server holds for the
    // handle.
    return c.inputStream.reader().readText().substringAfter("code=").trim()
  }

  @Test fun accountSignupLoginReconnectLogoutAndStatus() {
    val a = vault("a")
    assertEquals(listOf("offline", false), a.state().take(2))
    assertNull(a.call("remoteSession"))
    // checkHandle answers true while the handle is free and false once it is taken.
    assertEquals(true, a.call("checkHandle", url, "alice"))
    a.call("signupOnline", url, "alice", "web")
    assertEquals(false, a.call("checkHandle", url, "alice"))
    assertEquals(listOf("online", true, "alice"), a.state())
    assertEquals(url, a.map("remoteStatus")["serverUrl"])
    val session = a.map("remoteSession")
    assertEquals(url, session["serverUrl"])
    assertTrue((session["token"] as String).isNotEmpty())
    // quotaBytes comes from the server and is reported only while logged in.
    assertEquals(RenranexServer.QUOTA, a.map("stats")["quotaBytes"])
    val b = vault("b")
    assertEquals("ERR_VAULT", err { b.call("signupOnline", url, "alice", "other") })
    assertEquals("ERR_VAULT", err { b.call("loginOnline", url, "alice", "wrong") })
    assertEquals(listOf("offline", false), b.state().take(2))
    // Reconnecting with the right web password lets a different vault take over the handle, and
    // the server then holds b's identity code for alice.
    b.call("reconnectOnline", url, "alice", "web")
    assertEquals(listOf("online", true, "alice"), b.state())
    assertEquals(b.code(), publishedCode("alice", b.map("remoteSession")["token"]))
    a.call("logoutOnline")
    assertEquals(listOf("offline", false), a.state().take(2))
    assertNull(a.call("remoteSession"))
    assertNull(a.map("stats")["quotaBytes"])
    a.call("loginOnline", url, "alice", "web")
    // Lock keeps the login but hides the session and reports the state as locked.
    a.call("lock")
    assertEquals("locked", a.map("remoteStatus")["state"])
    assertNull(a.call("remoteSession"))
    val again = device("a").also { it.call("unlock", "pw-a") }
    // A new device object unlocking the same folder comes back online as alice, so the login is
    // kept in the vault files.
    assertEquals(listOf("online", true, "alice"), again.state())
  }

  @Test fun unreachableServerGivesErrorStateAndFailedCalls() {
    val a = online("a")
    val f = a.import("x.txt", "x")["id"]
    // url has already been resolved, so later calls still go to the stopped server's address and
    // fail.
    stopServer()
    val s = a.map("remoteStatus")
    // Once the server is gone, the state is error while loggedIn stays true, and the message must
    // not be blank.
    assertEquals(listOf("error", true), listOf(s["state"], s["loggedIn"]))
    assertFalse((s["message"] as String?).isNullOrBlank())
    assertEquals("ERR_VAULT", err { a.call("cloudUpload", f) })
    assertEquals("ERR_VAULT", err { a.call("checkHandle", url, "free") })
    assertEquals("ERR_VAULT", err { vault("b").call("signupOnline", url, "b", "pw") })
  }

  @Test fun cloudFileUploadedInOneVaultIsPulledAndDownloadedInAnother() {
    val a = online("a", "al")
    val local = vault("c")
    val f = a.import("doc.txt", "cloud bytes")
    // A vault that is not logged in cannot upload.
    assertEquals("ERR_VAULT", err { local.call("cloudUpload", local.import("n.txt", "n")["id"]) })
    assertEquals("both", a.map("cloudUpload", f["id"])["location"])
    val mine = a.list("listFilesCloud").single()
    assertEquals(listOf(f["id"], true), listOf((mine["entry"] as Map<*, *>)["id"], mine["presentLocally"]))
    // online() set the web password to web- plus the handle, so vault b can log in to al.
    val b = vault("b").also { it.call("loginOnline", url, "al", "web-al") }
    // listFilesCloud shows only what this vault already knows; b sees al's file only after
    // cloudPull.
    assertEquals(emptyList<Any>(), b.call("listFilesCloud"))
    val pulled = b.list("cloudPull").single()
    val e = pulled["entry"] as Map<*, *>
    assertEquals(listOf("doc.txt", 11L, "cloud", false), listOf(e["name"], e["size"], e["location"], pulled["presentLocally"]))
    assertEquals(listOf(pulled), b.call("listFilesCloud"))
    assertEquals(listOf(e), b.call("listFiles"))
    // A pulled entry is in the cloud only, so readFile fails until cloudDownload makes it both.
    assertEquals("ERR_VAULT", err { b.call("readFile", e["id"]) })
    assertEquals("both", b.map("cloudDownload", e["id"])["location"])
    assertEquals("cloud bytes", b.text("readFile", e["id"]))
    assertEquals(true, b.list("listFilesCloud").single()["presentLocally"])
    // Removing from the cloud keeps the local copy and sets the location back to local; a second
    // remove fails.
    assertEquals("local", a.map("cloudRemove", f["id"])["location"])
    assertEquals(emptyList<Any>(), a.call("listFilesCloud"))
    assertEquals("cloud bytes", a.text("readFile", f["id"]))
    assertEquals(emptyList<Any>(), b.call("cloudPull"))
    assertEquals("ERR_VAULT", err { a.call("cloudRemove", f["id"]) })
  }
}
