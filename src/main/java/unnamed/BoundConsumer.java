/*
 * Adapts a two-argument consumer to a three-argument callback by passing along the fixed argument
 * stored at construction.
 */
package unnamed;

public final class BoundConsumer implements Consumer2 {
   public final Object argument;
   public final Callback accept;

   public BoundConsumer(Callback accept, Object argument) {
      this.accept = accept;
      this.argument = argument;
   }

   @Override
   public final void accept(Sink sink, Payload payload) {
      this.accept.handle(this.argument, sink, payload);
   }
}
