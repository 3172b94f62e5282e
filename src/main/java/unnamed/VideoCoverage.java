package unnamed;

/** Where in its period a video representation has pictures. */
public interface VideoCoverage extends TimelineElement {
}
