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
      // An event is forwarded only when its payload's class is allowed; others are logged and dropped.
      if (this.allowedEvents.contains(event.payload.getClass())) {
         this.delegate.publish(event);
      } else {
         Logger.warn("Attempting to publish an undeclared event ", event, ".");
      }
   }
}
