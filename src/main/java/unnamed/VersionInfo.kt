/*
 * Holds the version numbers and tag. isAtLeast checks major alone, so 2.9.0 passes isAtLeast(2).
 */
package unnamed

/** A parsed major.minor.micro version with its pre-release tag (MediaUtil.parseVersion). */
class VersionInfo(val major: Int, val minor: Int, val micro: Int, val preRelease: String) {
    fun isAtLeast(major: Int): Boolean = this.major >= major
}
