package unnamed;

/**
 * Single-method callback taking one SampleEvent per call, so a lambda can serve as the listener.
 */
public interface Listener {
   void onEvent(SampleEvent event);
}
