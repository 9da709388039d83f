// Stand-in for the Expo modules runtime: the base class of a native module and its definition DSL.
// The host sets appContext, reads definition() once and calls the async functions by name with
// JS-like arguments, converted to each lambda's declared parameter type.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(val name: String, val asyncFunctions: Map<String, AsyncFunction>)

/**
 * Runs the body on the caller's thread and returns its value directly, unlike Expo, where calling
 * an AsyncFunction from JS gives a promise that resolves later.
 */
class AsyncFunction(private val argTypes: List<KType>, private val body: (Array<Any?>) -> Any?) {
  /** Runs the function with [args] converted as the host converts JS values; returns its result. */
  fun call(args: List<Any?>): Any? {
    if (args.size != argTypes.size) {
      throw CodedException("ERR_ARGUMENTS", "expected ${argTypes.size} arguments, got ${args.size}", null)
    }
    return body(Array(args.size) { convert(args[it], argTypes[it]) })
  }

  private fun convert(value: Any?, type: KType): Any? {
    if (value == null) {
      if (type.isMarkedNullable) return null
      throw CodedException("ERR_ARGUMENT_CAST", "null given for a value of type $type", null)
    }
    val converted = when (type.classifier as? KClass<*>) {
      Int::class -> (value as? Number)?.toInt()
      Long::class -> (value as? Number)?.toLong()
      Boolean::class -> value as? Boolean
      String::class -> value as? String
      ByteArray::class -> (value as? ByteArray)
        ?: (value as? List<*>)?.let { list -> ByteArray(list.size) { (list[it] as Number).toByte() } }
      else -> value
    }
    return converted ?: throw CodedException("ERR_ARGUMENT_CAST", "cannot convert $value to $type", null)
  }
}

/**
 * Only Name and AsyncFunction with up to four arguments exist here; Expo's builder also offers
 * Function, Constants, Events and more.
 */
class ModuleDefinitionBuilder {
  private var name = ""
  val functions = LinkedHashMap<String, AsyncFunction>()

  fun Name(name: String) {
    this.name = name
  }

  fun AsyncFunction(name: String, body: () -> Any?) {
    functions[name] = AsyncFunction(emptyList()) { body() }
  }

  inline fun <reified P0> AsyncFunction(name: String, crossinline body: (P0) -> Any?) {
    functions[name] = AsyncFunction(listOf(typeOf<P0>())) { body(it[0] as P0) }
  }

  inline fun <reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> Any?) {
    functions[name] = AsyncFunction(listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }
  }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2) -> Any?,
  ) {
    functions[name] = AsyncFunction(listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) {
      body(it[0] as P0, it[1] as P1, it[2] as P2)
    }
  }

  inline fun <reified P0, reified P1, reified P2, reified P3> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2, P3) -> Any?,
  ) {
    functions[name] = AsyncFunction(listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>())) {
      body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
    }
  }

  fun build() = ModuleDefinitionData(name, functions)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
