/*
 * Base log target defaulting to the DEFAULT level and formatter, with log discarding every
 * message.
 */
package unnamed;

import java.util.logging.Level;

public abstract class LogSink {
  public LogLevel getMinLevel() {
    return LogLevel.DEFAULT;
  }

  public Formatters getFormatter() {
    return Formatters.DEFAULT;
  }

  /** Does nothing by default. */
  public void log(String value, Level level, boolean isSilent) {}

}
