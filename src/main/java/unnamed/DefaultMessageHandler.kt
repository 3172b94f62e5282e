package unnamed

/** A bridge's cancel handler until its player sets one: there is no protected load to cancel. */
class DefaultMessageHandler(kind: Int) : (String) -> Any? {
    override fun invoke(loadRequestId: String): Any? = Unit
}
