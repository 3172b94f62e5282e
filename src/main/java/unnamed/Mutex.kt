package unnamed

/** kotlinx's Mutex under the name the Java files use. */
class Mutex : kotlinx.coroutines.sync.Mutex by kotlinx.coroutines.sync.Mutex() {
    fun tryLock(): Boolean = tryLock(null)
}
