/*
 * The states a session can be in, from IDLE to DISPOSED.
 */
package unnamed

enum class SessionState { IDLE, REQUESTING, AWAITING_KEYS, USABLE, FAILED, DISPOSED }
