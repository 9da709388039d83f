import expo.modules.kotlin.exception.CodedException
import java.io.File
import org.junit.After
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.rules.TemporaryFolder

/** Shared by the test classes: one folder per test, devices in it, the server stand-in on demand. */
abstract class VaultTestBase {
  @get:Rule val tmp = TemporaryFolder()
  private var server: RenranexServer? = null
  val url: String by lazy { RenranexServer.start(0).also { server = it }.url() }

  @After fun stopServer() { server?.stop(); server = null }

  fun device(name: String) = HostDevice(name, tmp.root)

  /** A device with a new vault (password "pw-<name>"), left unlocked. */
  fun vault(name: String) = device(name).also { it.call("createVault", "pw-$name") }

  /** A device with a vault signed up online as [handle]. */
  fun online(name: String, handle: String = name) =
    vault(name).also { it.call("signupOnline", url, handle, "web-$handle") }

  /** alice and bob online and accepted contacts: (alice, bob, bob's id at alice, alice's id at bob). */
  fun pair(): Pair<Pair<HostDevice, HostDevice>, Pair<Any?, Any?>> {
    val (a, b) = online("alice") to online("bob")
    val toBob = a.map("addContactByHandle", "bob", "Bob")["id"]
    val toAlice = b.map("acceptContactRequest", "alice", "Alice")["id"]
    a.call("syncContacts")
    return (a to b) to (toBob to toAlice)
  }

  fun metaFile(name: String) = File(tmp.root, "$name/renranex-vault/meta")

  /** The ERR_ code [block] throws; fails when it throws nothing. */
  fun err(block: () -> Any?): String {
    try { block() } catch (e: CodedException) { return e.code }
    fail("expected an error"); return ""
  }

  @Suppress("UNCHECKED_CAST")
  fun HostDevice.map(fn: String, vararg a: Any?) = call(fn, *a) as Map<String, Any?>

  @Suppress("UNCHECKED_CAST")
  fun HostDevice.list(fn: String, vararg a: Any?) = call(fn, *a) as List<Map<String, Any?>>

  fun HostDevice.code() = map("stats")["identityCode"] as String

  fun HostDevice.import(name: String, text: String) = map("importBytes", name, text.toByteArray().toList())

  fun HostDevice.text(fn: String, vararg a: Any?) = String(call(fn, *a) as ByteArray)
}
