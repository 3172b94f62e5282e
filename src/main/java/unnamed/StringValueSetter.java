/*
 * Writes a string through a ValueHolder's writer, with a null key, only when it differs from the
 * last value written. That last value starts as null, so an initial null is not written. The check
 * and the write run under the holder's lock.
 */
package unnamed;

import java.util.Objects;

public final class StringValueSetter {
   public final Channel channel;
   public final ValueHolder holder;

   public StringValueSetter(Channel channel, Writer writer) {
      this.channel = channel;
      ValueHolder valueHolder = new ValueHolder();
      valueHolder.current = null;
      valueHolder.key = null;
      valueHolder.writer = writer;
      this.holder = valueHolder;
   }

   public final void setValue(String value) {
      ValueHolder holder = this.holder;
      synchronized (holder) {
         if (!Objects.equals((String)holder.current, value)) {
            ValueHolder.writeValue((Writer)holder.writer, value, (String)holder.key);
            holder.current = value;
         }
      }
   }
}
