/*
 * Keeps the locals of consumeEachAndCancel across a suspension: the collector, the cancel target,
 * the consume flag and the queue iterator, with label recording where to resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** State of MediaUtil.consumeEachAndCancel while it waits in hasNext (label 1) or in emit (label 2). */
public final class ConsumeEachFrame extends ContinuationBase {
    public Object result;
    public int label;
    public boolean consume;
    public QueueIterator iterator;
    public CancelTarget cancelTarget;
    public FlowSink collector;

    public ConsumeEachFrame(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters consumeEachAndCancel with this frame, casting
        // cancelTarget to ChannelSource.
        this.label |= Integer.MIN_VALUE;
        return MediaUtil.consumeEachAndCancel(collector, (ChannelSource) cancelTarget, consume, this);
    }
}
