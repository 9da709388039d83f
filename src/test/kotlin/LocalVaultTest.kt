/*
 * Checks the module's vault jobs end to end by calling them by name on HostDevice objects: capture
 * protection, crypto self-tests, create, lock and unlock, recovery and password change, file jobs,
 * the media URL, contacts and signed packages. Each device name maps to its own folder under the
 * test folder, so a fresh device("a") sees the vault an earlier object made. err() turns a thrown
 * CodedException into its code, so guard errors are compared as plain strings.
 */
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import expo.modules.envaultnative.VerifyCryptoVectorsFunction
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import java.io.File
import java.net.URL
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Capture protection and the local vault jobs, with their rules and errors. */
@RunWith(RobolectricTestRunner::class)
class LocalVaultTest : VaultTestBase() {
  @Test fun captureProtectionSetsAndClearsFlagSecure() {
    val d = device("a")
    // Infix and binds tighter than !=, so this reads (flags and FLAG_SECURE) != 0 on the
    // activity's window.
    fun secure() = d.activity.window.attributes.flags and FLAG_SECURE != 0
    assertEquals(mapOf("active" to true, "detectionOnly" to false), d.call("setCaptureProtection", true))
    assertTrue(secure())
    assertEquals(false, d.map("setCaptureProtection", false)["active"])
    assertFalse(secure())
    // Swaps in a context whose current activity is null, so there is no window to flag and the job
    // must fail with ERR_NO_ACTIVITY instead of acting.
    d.module.appContext = AppContext(d.module.appContext.reactContext, null)
    assertEquals("ERR_NO_ACTIVITY", err { d.call("setCaptureProtection", true) })
  }

  @Test fun cryptoVectorsAndWordlist() {
    val d = device("a")
    assertTrue((d.call("verifyCryptoVectors", false) as String).startsWith("ok"))
    assertTrue((d.call("verifyCryptoVectors", true) as String).contains("aead"))
    var resolved: Any? = null
    // Calls the function object directly with a Promise that records what it resolves, then checks
    // that value equals what the module route returns for the same argument.
    VerifyCryptoVectorsFunction()(arrayOf(true), object : Promise {
      override fun resolve(value: Any?) { resolved = value }
    })
    assertEquals(d.call("verifyCryptoVectors", true), resolved)
    val words = d.call("wordlist") as List<*>
    // 2048 entries starting with abandon and ending with zoo are the size and end words of the
    // BIP-39 English list.
    assertEquals(listOf(2048, "abandon", "zoo"), listOf(words.size, words.first(), words.last()))
  }

  @Test fun createLockUnlockAndGuardErrors() {
    val d = device("a")
    assertEquals(mapOf("exists" to false, "unlocked" to false, "tooNew" to null), d.call("status"))
    // Before createVault, even unlock reports ERR_NO_VAULT, not ERR_BAD_PASSWORD.
    assertEquals("ERR_NO_VAULT", err { d.call("listFiles") })
    assertEquals("ERR_NO_VAULT", err { d.call("unlock", "pw") })
    val made = d.map("createVault", "pw")
    val words = made["words"] as List<*>
    assertEquals(12, words.size)
    // The phrase is the 12 words joined by single spaces, and every word must come from the
    // wordlist.
    assertEquals(words.joinToString(" "), made["recoveryPhrase"])
    assertTrue((d.call("wordlist") as List<*>).containsAll(words))
    assertEquals(true, d.map("status")["unlocked"])
    // A second createVault on a folder that already holds a vault fails with ERR_VAULT and leaves
    // the vault as it was.
    assertEquals("ERR_VAULT", err { d.call("createVault", "pw2") })
    d.call("lock")
    assertEquals(mapOf("exists" to true, "unlocked" to false, "tooNew" to null), d.call("status"))
    assertEquals("ERR_LOCKED", err { d.call("listFiles") })
    assertNull(d.call("mediaBaseUrl"))
    assertEquals("ERR_BAD_PASSWORD", err { d.call("unlock", "wrong") })
    d.call("unlock", "pw")
    assertEquals(true, d.map("status")["unlocked"])
    assertEquals(emptyList<Any>(), d.call("listFiles"))
    // a meta file written by a newer core: version field (after the 4-byte magic) set to 2
    d.call("lock")
    val meta = metaFile("a").readBytes().also { it[4] = 0; it[5] = 0; it[6] = 0; it[7] = 2 }
    metaFile("a").writeBytes(meta)
    // status reads the version without unlocking and reports found 2 against supported 1.
    assertEquals(mapOf("found" to 2, "supported" to 1), d.map("status")["tooNew"])
    assertEquals("ERR_TOO_NEW", err { d.call("unlock", "pw") })
    // A new device object on the same folder also refuses other jobs with ERR_TOO_NEW, not only
    // unlock.
    assertEquals("ERR_TOO_NEW", err { device("a").call("listFiles") })
  }

  @Test fun recoveryUnlockAndChangePassword() {
    val d = device("a")
    val phrase = d.map("createVault", "old")["recoveryPhrase"] as String
    d.call("lock")
    // replaceBefore swaps only the first word, for zoo or, if it already is zoo, for abandon, so
    // the phrase is wrong in exactly one word.
    assertEquals("ERR_BAD_PASSWORD", err { d.call("unlockWithRecovery", phrase.replaceBefore(' ', if (phrase.startsWith("zoo ")) "abandon" else "zoo")) })
    // Upper case, tripled spaces and padding still unlock, so the phrase must be trimmed,
    // lower-cased and split on runs of spaces before it is checked.
    d.call("unlockWithRecovery", "  " + phrase.uppercase().replace(" ", "   ") + " ")
    assertEquals(true, d.map("status")["unlocked"])
    d.call("changePassword", "new")
    d.call("lock")
    assertEquals("ERR_BAD_PASSWORD", err { d.call("unlock", "old") })
    d.call("unlock", "new")
    assertEquals(true, d.map("status")["unlocked"])
    d.call("lock")
    assertEquals("ERR_LOCKED", err { d.call("changePassword", "x") })
    // The recovery phrase still opens the vault after the password change.
    d.call("unlockWithRecovery", phrase)
  }

  @Test fun filesImportListReadRenameDeleteStats() {
    val d = vault("a")
    val a = d.import("a.txt", "hello vault")
    assertEquals(listOf("a.txt", "text/plain", 11L, "local"), listOf(a["name"], a["mime"], a["size"], a["location"]))
    assertTrue(a["encryptedSize"] as Long > 11)
    val src = tmp.newFile("photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    val p = d.map("importPath", "file://" + src.path, null)
    assertEquals(listOf("photo.png", "image/png", 3L), listOf(p["name"], p["mime"], p["size"]))
    val q = d.map("importPath", src.path, "named.pdf")
    // A given name also decides the mime type, so .pdf gives application/pdf even though the bytes
    // came from photo.png.
    assertEquals(listOf("named.pdf", "application/pdf"), listOf(q["name"], q["mime"]))
    assertEquals(listOf(a, p, q), d.call("listFiles"))
    assertEquals("hello vault", d.text("readFile", a["id"]))
    // Walks every file in the vault folder and fails if any holds the plaintext, so content must
    // be stored encrypted.
    assertFalse(File(tmp.root, "a/renranex-vault").walk().any { it.isFile && it.readBytes().let { b -> String(b).contains("hello vault") } })
    // readRange takes an offset and a length: offset 6 with length 100 is cut at the end of the 11
    // bytes and gives vault, offset 2 with length 3 gives llo, and offset 50 past the end gives
    // empty bytes, not an error.
    assertEquals("vault", d.text("readRange", a["id"], 6, 100))
    assertEquals("llo", d.text("readRange", a["id"], 2, 3))
    assertEquals("", d.text("readRange", a["id"], 50, 4))
    // Renaming keeps the id and derives the mime type again from the new name.
    val r = d.map("renameFile", a["id"], "b.json")
    assertEquals(listOf(a["id"], "b.json", "application/json"), listOf(r["id"], r["name"], r["mime"]))
    assertEquals("b.json", d.list("listFiles")[0]["name"])
    val s = d.map("stats")
    // usedBytes 17 is the plaintext sizes 11 + 3 + 3, not encryptedSize; quotaBytes stays null
    // while offline.
    assertEquals(listOf<Any?>(3, 0, 17L, null), listOf(s["fileCount"], s["contactCount"], s["usedBytes"], s["quotaBytes"]))
    assertEquals(64, (s["identityCode"] as String).length)
    d.call("deleteFile", p["id"])
    assertEquals(listOf(a["id"], q["id"]), d.list("listFiles").map { it["id"] })
    for (job in listOf("readFile", "deleteFile")) assertEquals("ERR_VAULT", err { d.call(job, p["id"]) })
    assertEquals("ERR_VAULT", err { d.call("importPath", tmp.root.path + "/missing.txt", null) })
  }

  @Test fun mediaBaseUrlServesDecryptedFilesWhileUnlocked() {
    val d = vault("a")
    val id = d.import("clip.mp4", "movie bytes")["id"]
    val base = d.call("mediaBaseUrl") as String
    // The base URL plus a file id serves that file's plaintext over HTTP while the vault is
    // unlocked.
    assertEquals("movie bytes", URL("$base$id").readText())
    d.call("lock")
    assertNull(d.call("mediaBaseUrl"))
    // After lock, the URL handed out before no longer answers.
    assertTrue(runCatching { URL("$base$id").readText() }.isFailure)
  }

  @Test fun contactsAddVerifySafetyNumberRemove() {
    val (a, b) = vault("a") to vault("b")
    // A contact added by identity code while offline starts unverified with status local.
    val c = a.map("addContact", b.code(), "Bob")
    assertEquals(listOf("Bob", false, "local"), listOf(c["name"], c["verified"], c["status"]))
    assertEquals(listOf(c), a.call("listContacts"))
    assertEquals(true, a.map("setContactVerified", c["id"], true)["verified"])
    assertEquals(true, a.list("listContacts")[0]["verified"])
    val back = b.map("addContact", a.code(), "Alice")
    val number = a.call("safetyNumber", c["id"]) as String
    // Twelve groups of five digits, separated by single spaces.
    assertTrue(number.matches(Regex("(\\d{5} ){11}\\d{5}")))
    // Both sides must derive the same number for the pair.
    assertEquals(number, b.call("safetyNumber", back["id"]))
    assertEquals(1, a.map("stats")["contactCount"])
    // An unreadable code, the vault's own code and a code already added as a contact are each
    // refused.
    for (code in listOf("not a code", a.code(), b.code())) assertEquals("ERR_VAULT", err { a.call("addContact", code, "x") })
    a.call("removeContact", c["id"])
    assertEquals(emptyList<Any>(), a.call("listContacts"))
    assertEquals("ERR_VAULT", err { a.call("safetyNumber", c["id"]) })
  }

  @Test fun packageExchangeNamesSenderAndRefusesTampering() {
    val (a, b, c) = Triple(vault("a"), vault("b"), vault("c"))
    val toBob = a.map("addContact", b.code(), "Bob")["id"]
    val file = a.import("note.txt", "for bob only")["id"]
    val pkg = a.call("exportPackage", file, toBob) as ByteArray
    // Package bytes go in as a list of numbers, as from JS; since bob has no contact for alice
    // yet, the sender has no name and is not verified.
    val anon = b.map("importPackage", pkg.toList())
    assertEquals(listOf(null, false), listOf(anon["senderName"], anon["senderVerified"]))
    val entry = anon["entry"] as Map<*, *>
    assertEquals("note.txt", entry["name"])
    assertEquals("for bob only", b.text("readFile", entry["id"]))
    b.call("setContactVerified", b.map("addContact", a.code(), "Alice")["id"], true)
    val path = tmp.newFile("note.rnx").apply { writeBytes(pkg) }.path
    // The same bytes imported from a file, after bob adds and verifies alice, now name the sender
    // as a verified Alice.
    val named = b.map("importPackagePath", path)
    assertEquals(listOf("Alice", true), listOf(named["senderName"], named["senderVerified"]))
    assertEquals("for bob only", b.text("readFile", (named["entry"] as Map<*, *>)["id"]))
    // A vault the package was not made for cannot open it.
    assertEquals("ERR_VAULT", err { c.call("importPackage", pkg) })
    val bad = pkg.copyOf().also { it[it.size / 2] = (it[it.size / 2] + 1).toByte() }
    // Changing one byte in the middle, or dropping the last byte, fails the signature check, and
    // neither attempt adds a file.
    assertEquals("ERR_BAD_SIGNATURE", err { b.call("importPackage", bad) })
    assertEquals("ERR_BAD_SIGNATURE", err { b.call("importPackage", pkg.copyOf(pkg.size - 1)) })
    assertEquals(2, b.list("listFiles").size)
  }
}
