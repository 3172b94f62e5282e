/*
 * Delivers an outcome as a value through onResult or success, or as a Throwable.
 */
package unnamed;

public interface ResultCallback {

    void onResult(Object result);

    void success(Object result);

    void error(Throwable error);
}
