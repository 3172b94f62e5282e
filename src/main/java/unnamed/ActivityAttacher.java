package unnamed;

/**
 * Turns an activity request into an attachment.
 */
public interface ActivityAttacher {
    Attachment attach(ActivityRequest activityRequest);
}
