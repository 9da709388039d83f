// The start: plays the Expo host's part for the RenranexNative module under Robolectric. Reads a
// calls file, one call a line: `<device> <function> <JSON array of arguments>`; each device gets
// its own module, files folder (under -Ddata=DIR) and Activity. Prints one line per call.
//   mvn test -Dtest=ExampleHost -Dcalls=calls.txt -Ddata=/tmp/renranex-data
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import expo.modules.envaultnative.RenranexNativeModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import java.io.File
import java.nio.file.Files
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One device: a module with its own files folder and Activity, called by function name. */
class HostDevice(name: String, dataDir: File) {
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val folder = File(dataDir, name).apply { mkdirs() }
  private val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
    override fun getFilesDir(): File = folder
  }
  val module = RenranexNativeModule().also { it.appContext = AppContext(context, activity) }
  private val functions = module.definition().asyncFunctions

  /** Calls [function] with JS-like arguments; returns its result or throws what it throws. */
  fun call(function: String, vararg args: Any?): Any? =
    (functions[function] ?: throw CodedException("ERR_NO_FUNCTION", "no function $function", null)).call(args.toList())
}

/** JSON values as the host hands them on: lists, maps, numbers, strings, booleans, null. */
fun fromJson(value: Any?): Any? = when (value) {
  JSONObject.NULL -> null
  is JSONArray -> List(value.length()) { fromJson(value.get(it)) }
  is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
  else -> value
}

/** A result as one line of JSON, or `ERR_CODE: message` for an error. */
fun show(block: () -> Any?): String =
  try {
    when (val result = block()) {
      Unit -> "ok"
      is String -> JSONObject.quote(result)
      else -> JSONObject.wrap(result).toString()
    }
  } catch (e: CodedException) {
    "${e.code}: ${e.message}"
  } catch (e: Throwable) {
    "ERR_UNEXPECTED: $e".lines().joinToString(" ")
  }

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
  @Test
  fun run() {
    val calls = File(System.getProperty("calls") ?: error("give the calls file with -Dcalls=FILE"))
    val data = System.getProperty("data")?.let(::File) ?: Files.createTempDirectory("renranex").toFile()
    val devices = HashMap<String, HostDevice>()
    for (line in calls.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
      val parts = line.split(Regex("\\s+"), 3)
      val device = devices.getOrPut(parts[0]) { HostDevice(parts[0], data) }
      val args = fromJson(JSONArray(parts.getOrElse(2) { "[]" })) as List<*>
      println("${parts[0]} ${parts[1]} -> " + show { device.call(parts[1], *args.toTypedArray()) })
    }
  }
}
