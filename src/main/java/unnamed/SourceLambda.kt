package unnamed

// Suspending steps that each forward to one call on a SyncTarget.
internal object SourceLambda {
    val startStep: suspend SyncTarget.() -> Unit = { this.start() }

    val stopStep: suspend SyncTarget.() -> Unit = { this.stop() }
}
