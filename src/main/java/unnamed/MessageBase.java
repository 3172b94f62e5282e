package unnamed;

/** A message a builder works on. */
public abstract class MessageBase {
}
