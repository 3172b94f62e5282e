/*
 * A MutableStateFlow of ReadyState built by delegation, with an updateState setter added.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class SessionStateFlow(initial: ReadyState) : MutableStateFlow<ReadyState> by MutableStateFlow(initial) {
    fun updateState(expected: ReadyState?, value: ReadyState) {
        this.value = value
    }
}
