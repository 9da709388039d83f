/*
 * Runs the people, chat, AI room and e-mail jobs between vaults signed up on the test server under
 * handles alice, bob and bobby. Contact requests move in steps, add, then accept or decline, then
 * syncContacts, and the tests check each list after each step. Chat and AI room tests start from
 * pair(), which gives two accepted contacts and each side's id for the other.
 */
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** People online (search, requests, sync), chat, AI room flags and the e-mail check. */
@RunWith(RobolectricTestRunner::class)
class PeopleChatTest : VaultTestBase() {
  @Test fun contactRequestFoundAddedAcceptedAndSynced() {
    val (a, b) = online("alice") to online("bob")
    // bobby is signed up only so a search can match more than one handle.
    online("bobby")
    // The search is case-insensitive on the start of the handle, sorted, and leaves out the
    // caller's own handle.
    assertEquals(listOf("bob", "bobby"), a.call("searchUsers", "BO"))
    assertEquals(emptyList<Any>(), a.call("searchUsers", "alice"))
    val c = a.map("addContactByHandle", "bob", "Bob")
    assertEquals(listOf("Bob", "bob", "pending"), listOf(c["name"], c["handle"], c["status"]))
    assertEquals(listOf("alice"), b.call("listContactRequests"))
    // listAddedMe lists who added this vault and whether the vault already holds them as a
    // contact.
    assertEquals(listOf(mapOf("handle" to "alice", "alreadyContact" to false)), b.call("listAddedMe"))
    val back = b.map("acceptContactRequest", "alice", "Alice")
    assertEquals(listOf("Alice", "alice", "accepted"), listOf(back["name"], back["handle"], back["status"]))
    assertEquals(emptyList<Any>(), b.call("listContactRequests"))
    assertEquals(true, b.list("listAddedMe").single()["alreadyContact"])
    // The requester's side stays pending until syncContacts fetches the answer.
    assertEquals("pending", a.list("listContacts").single()["status"])
    // syncContacts returns the contacts whose status it changed, here the one added to bob, now
    // accepted.
    assertEquals(listOf(c["id"] to "accepted"), a.list("syncContacts").map { it["id"] to it["status"] })
    assertEquals("accepted", b.list("syncContacts").single()["status"])
    assertEquals(a.call("safetyNumber", c["id"]), b.call("safetyNumber", back["id"]))
    assertEquals("ERR_VAULT", err { a.call("addContactByHandle", "nobody", "X") })
  }

  @Test fun declinedRequestLeavesBothLists() {
    val (a, b) = online("alice") to online("bob")
    a.call("addContactByHandle", "bob", "Bob")
    b.call("declineContactRequest", "alice")
    assertEquals(emptyList<Any>(), b.call("listContactRequests"))
    assertEquals(emptyList<Any>(), b.call("listAddedMe"))
    // Decline need not set a particular status on the requester's side; it only must not become
    // accepted.
    assertNotEquals("accepted", a.list("syncContacts").single()["status"])
    // A declined request is gone, so accepting it afterwards fails.
    assertEquals("ERR_VAULT", err { b.call("acceptContactRequest", "alice", "Alice") })
  }

  @Test fun chatMessagesPolledListedOverviewAndRead() {
    val (devices, ids) = pair()
    val (a, b) = devices
    val (toBob, toAlice) = ids
    val first = a.map("sendChatMessage", toBob, "one")
    assertEquals(listOf("out", "one"), listOf(first["dir"], first["text"]))
    // Waits over a second so that message one carries an earlier ts than two and three, even if
    // timestamps count in whole seconds; the cursor check below relies on that.
    Thread.sleep(1100)
    a.call("sendChatMessage", toBob, "two")
    a.call("sendChatMessage", toBob, "three")
    assertEquals(3, b.call("pollMessages"))
    // Each message is fetched once; a second poll finds nothing new.
    assertEquals(0, b.call("pollMessages"))
    val all = b.list("listChat", toAlice, null, 10)
    assertEquals(listOf("one", "two", "three"), all.map { it["text"] })
    assertTrue(all.all { it["dir"] == "in" })
    // A limit of 2 keeps the newest two messages, still oldest first.
    assertEquals(listOf("two", "three"), b.list("listChat", toAlice, null, 2).map { it["text"] })
    // Passing the ts of two as the cursor returns only messages older than it, which here is one.
    assertEquals(listOf("one"), b.list("listChat", toAlice, (all[1]["ts"] as Long).toInt(), 10).map { it["text"] })
    val o = b.list("chatOverview").single()
    assertEquals(listOf(toAlice, "three", 3), listOf(o["contactId"], o["lastText"], o["unread"]))
    // markChatRead returns how many messages it marked: 3 the first time, 0 again.
    assertEquals(3, b.call("markChatRead", toAlice))
    assertEquals(0, b.list("chatOverview").single()["unread"])
    assertEquals(0, b.call("markChatRead", toAlice))
    assertEquals(listOf("out", "out", "out"), a.list("listChat", toBob, null, 10).map { it["dir"] })
    // Messages the vault sent itself never count as unread.
    assertEquals(0, a.list("chatOverview").single()["unread"])
  }

  @Test fun aiRoomFlagsFollowBothSides() {
    val (devices, ids) = pair()
    val (a, b) = devices
    val (toBob, toAlice) = ids
    // Reads the five flags in a fixed order, so each step's state is one list of booleans.
    fun flags(m: Map<String, Any?>) = listOf("mine", "theirs", "live", "invited", "offByThem").map { m[it] }
    assertEquals(listOf(true, false, false, false, false), flags(a.map("setAiRoom", toBob, true)))
    // alice's switch shows on bob's side as theirs and invited, not live.
    assertEquals(listOf(false, true, false, true, false), flags(b.map("aiRoomStatus", toAlice)))
    assertEquals(true, b.list("chatOverview").single()["aiInvited"])
    // The room goes live only when both sides have switched it on.
    assertEquals(listOf(true, true, true, false, false), flags(b.map("setAiRoom", toAlice, true)))
    assertEquals(true, a.list("chatOverview").single()["aiLive"])
    b.call("setAiRoom", toAlice, false)
    // When bob switches off, alice keeps mine but loses live and sees offByThem.
    assertEquals(listOf(true, false, false, false, true), flags(a.map("aiRoomStatus", toBob)))
  }

  @Test fun emailCodeConfirmsAddressAndWrongCodeFails() {
    val a = online("alice")
    assertEquals(false, a.map("emailStatus")["verified"])
    // requestEmailCode hands back the code it issued, and the address stays unverified until the
    // code is confirmed.
    val code = a.call("requestEmailCode", "alice@example.org") as String
    assertEquals(mapOf("email" to "alice@example.org", "verified" to false), a.call("emailStatus"))
    // Picks a six-digit code that is sure to differ from the one issued.
    assertEquals("ERR_VAULT", err { a.call("confirmEmailCode", if (code == "000000") "111111" else "000000") })
    a.call("confirmEmailCode", code)
    assertEquals(mapOf("email" to "alice@example.org", "verified" to true), a.call("emailStatus"))
  }
}
