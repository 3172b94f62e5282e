/*
 * Provides the minimum types that PlayerTask's side lambdas work with: an alias-name annotation, a
 * kind enum, a name-conflict exception, a texture holder, a null-tolerant disposer, and a remote
 * session's catalog of sources and tracks with its channel connection. These types only carry
 * fields, and nothing here links them beyond what those fields hold.
 */
package unnamed

// The parts PlayerTask's side lambdas use (kinds 0, 7, 10, 11), with only the members they call.

/** kotlinx-serialization-json's @JsonNames: the other names an element is decoded under. */
@Retention(AnnotationRetention.RUNTIME)
annotation class NameAlias(vararg val names: String)

/** kotlinx-serialization's SerialKind, as far as PlayerTask 0 tells kinds apart. */
enum class TypeKind { ENUM }

/** kotlinx-serialization-json's JsonException: one name suggested for two elements. */
class NameConflictException(message: String) : IllegalArgumentException(message)

/** What PlayerTask 7 is run with when a texture is unregistered: the handler holding the player textures by id. */
class TextureHolder(@JvmField val handler: Any?)

object Disposer {
    @JvmStatic
    fun dispose(handle: AutoCloseable?) {
        // A null handle is ignored. Exceptions from close pass to the caller.
        handle?.close()
    }
}

/** A remote session as PlayerTask 10 and 11 check it: its catalog of sources and tracks, and its connection. */
class RemoteSession(@JvmField val rendererHolder: RendererHolder, @JvmField val connection: Connection?)

class RendererHolder(@JvmField val catalog: SourceCatalog)

/**
 * Sources and tracks are kept in separate lists of the same entry type, so an id is looked up in
 * the list that matches the request.
 */
class SourceCatalog(@JvmField val sources: List<SourceEntry>, @JvmField val tracks: List<SourceEntry>)

class SourceEntry(@JvmField val id: String)

class Connection(@JvmField val channel: java.nio.channels.Channel)

/** A request naming a source of the remote session (null: none). */
class SourceCheck(@JvmField val sourceId: String?)

/** A request naming a track of the remote session. */
class TrackCheck(@JvmField val trackId: String)
