package unnamed;

import java.util.Set;

public final class FilteredEventPublisher implements EventBus {
   public final Set allowedEvents;
   public final EventBus delegate;

   public FilteredEventPublisher(Set allowedEvents, EventBus delegate) {
      this.allowedEvents = allowedEvents;
      this.delegate = delegate;
   }

   @Override
   public final void publish(BusEvent event) {
      // The check is on PlaybackEvent.class, not the event's own class. So either every event is
      // forwarded, or each one is logged and dropped.
      if (this.allowedEvents.contains(PlaybackEvent.class)) {
         this.delegate.publish(event);
      } else {
         Logger.warn("Attempting to publish an undeclared event ", event, ".");
      }
   }
}
