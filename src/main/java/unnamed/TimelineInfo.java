package unnamed;

/** The structure of the media being played. */
public interface TimelineInfo {
}
