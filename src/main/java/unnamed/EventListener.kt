package unnamed

fun interface EventListener {
    fun dispatch(value: Any?)
}
