/*
 * Keeps session settings in an AtomicReference that is filled lazily. Construction launches a
 * collecting coroutine in a scope derived from backgroundScope. getSettings blocks on a second
 * FlowCollectLambda run while nothing is cached, and stores its result only if the slot is still
 * empty. isCacheExpired compares the time elapsed since the cached fetch timestamp with the cached
 * duration, and updateConfigValues logs an IOException instead of throwing it.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

class SessionConfigHolder(
  backgroundScope: CoroutineScopeImpl,
  private val settingsProvider: SettingsProvider,
  val configFetcher: ConfigFetcher
) {
  val cachedSettings = AtomicReference<Any?>()

  init {
    val coroutineScope = Scopes.create(backgroundScope.coroutineContext)
    CoroutineLauncher.launch(
      coroutineScope,
      null,
      FlowCollectLambda(this, null, 0),
      3
    )
  }

  fun getSettings(): SessionSettings {
    val ref = cachedSettings
    if (ref.get() == null) {
      val settings = CoroutineHelpers.blockingRun(FlowCollectLambda(this, null, 1))
      // compareAndSet keeps a value that another thread stored first, so all readers return the
      // same object.
      while (!ref.compareAndSet(null, settings) && ref.get() == null) {
        // Retry until some value has been stored.
      }
    }
    return cachedSettings.get() as SessionSettings
  }

  fun isCacheExpired(): Boolean {
    val lastFetchTimestamp = getSettings().fetchTimestamp

    val settingsCacheDuration = getSettings().cacheDuration
    return if (lastFetchTimestamp != null && settingsCacheDuration != null) {
      val timeSinceLastFetch = SettingsProvider.currentTime().millis - lastFetchTimestamp
      // Example: fetched at 1000 with duration 500, a current time of 1500 counts as expired; a
      // missing timestamp or duration always counts as expired.
      timeSinceLastFetch >= settingsCacheDuration
    } else {
      true
    }
  }

  suspend fun updateConfigValues(options: SessionSettings) {
    try {
      configFetcher.update(ConfigUpdateLambda(options, null, 0))
    } catch (ex: IOException) {
      Log.w("FirebaseSessions", "Failed to update config values: $ex")
    }
  }
}
