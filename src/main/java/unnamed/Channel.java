package unnamed;

/** The channel a StringValueSetter belongs to (no member of it is called). */
public interface Channel {
}
