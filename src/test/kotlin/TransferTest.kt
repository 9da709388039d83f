/*
 * Sends files between the two accepted contacts from pair() with sendInApp, whose last two
 * arguments are a view limit and an expiry time. With both null the transfer is plain: bob accepts
 * it into his vault and both sides see it as claimed. With either set it is controlled: it can
 * only be opened for viewing, and the sender's list tracks views.
 */
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Plain and controlled transfers between two accepted contacts. */
@RunWith(RobolectricTestRunner::class)
class TransferTest : VaultTestBase() {
  @Test fun plainTransferAcceptedWithSameBytesAndClaimed() {
    val (devices, ids) = pair()
    val (a, b) = devices
    val file = a.import("gift.txt", "a gift")["id"]
    a.call("sendInApp", file, ids.first, null, null)
    val item = b.list("listInbox").single()
    // size 6 is the byte length of a gift; controlled and claimed both start false.
    assertEquals(listOf("alice", "gift.txt", "text/plain", 6L, "Alice", false, false),
      listOf("fromHandle", "name", "mime", "size", "senderName", "controlled", "claimed").map { item[it] })
    val got = b.map("acceptTransfer", item["id"])
    assertEquals("Alice", got["senderName"])
    assertEquals("a gift", b.text("readFile", (got["entry"] as Map<*, *>)["id"]))
    val sent = a.list("listSent").single()
    // The sender's record shares the inbox item's id and turns claimed once bob accepts.
    assertEquals(listOf(item["id"], "bob", file, true), listOf(sent["id"], sent["to"], sent["fileId"], sent["claimed"]))
    assertEquals(true, b.list("listInbox").single()["claimed"])
  }

  @Test fun controlledTransferCountsViewsExpiresAndCannotBeAccepted() {
    val (devices, ids) = pair()
    val (a, b) = devices
    val file = a.import("secret.txt", "eyes only")["id"]
    // A view limit of 2 makes the transfer controlled.
    a.call("sendInApp", file, ids.first, 2, null)
    val item = b.list("listInbox").single()
    assertEquals(listOf(true, 2, 0), listOf(item["controlled"], item["maxViews"], item["viewCount"]))
    val view = b.map("openControlled", item["id"])
    // Each open returns the plaintext and lowers viewsLeft: 2 views give 1 left after the first
    // and 0 after the second, and a third open fails.
    assertEquals(listOf("secret.txt", "eyes only", 1), listOf(view["name"], String(view["data"] as ByteArray), view["viewsLeft"]))
    assertEquals(Unit, b.call("closeControlled"))
    assertEquals(0, b.map("openControlled", item["id"])["viewsLeft"])
    assertEquals("ERR_VAULT", err { b.call("openControlled", item["id"]) })
    // A controlled transfer can't be saved into the vault, and no file appears in listFiles.
    assertEquals("ERR_VAULT", err { b.call("acceptTransfer", item["id"]) })
    val sent = a.list("listSent").single()
    // Two views were counted on the sender's side, claimed stays false and lastOpenedAt is set.
    assertEquals(listOf(2, false), listOf(sent["viewCount"], sent["claimed"]))
    assertNotNull(sent["lastOpenedAt"])
    assertEquals(emptyList<Any>(), b.call("listFiles"))
    // An expiry in the past also makes the transfer controlled, and it refuses to open from the
    // start.
    a.call("sendInApp", file, ids.first, null, "2000-01-01T00:00:00Z")
    val old = b.list("listInbox").single { it["id"] != item["id"] }
    assertEquals(listOf(true, "2000-01-01T00:00:00Z"), listOf(old["controlled"], old["expiresAt"]))
    assertEquals("ERR_VAULT", err { b.call("openControlled", old["id"]) })
    // Dismissing removes only that item from the inbox.
    b.call("dismissTransfer", old["id"])
    assertEquals(listOf(item["id"]), b.list("listInbox").map { it["id"] })
  }
}
