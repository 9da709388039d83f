// Stand-in for the Expo modules runtime: the promise type a raw async function receives.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)
}
