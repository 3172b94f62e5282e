package unnamed;

/**
 * Deferred call to the controller's update. holder.value is read and cast only when run()
 * executes, not at construction.
 */
public final class DeferredRevisionUpdate implements Runnable 
{
	public final ValueHolder holder;
	public final long revision;
	public final boolean flag;

	public DeferredRevisionUpdate(final ValueHolder holder, final long revision, final boolean flag) 
	{
		this.holder = holder;
		this.revision = revision;
		this.flag = flag;
	}

	@Override
	public final void run() 
	{
		((RevisionOwner) this.holder.value).controller.update(this.revision, this.flag);
	}
}
