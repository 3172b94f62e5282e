/*
 * Holds the context provider it is built with, and no other state.
 */
package unnamed;

/** The app-wide service, made once over the application context. */
public final class AppService {
    public final AppContextProvider provider;

    public AppService(AppContextProvider provider) {
        this.provider = provider;
    }
}
