/*
 * A flag that hooks set; GameHandler cancels the event when it ends up true.
 */
package ctf.eventmanipulation;

public final class CancelState {
	private boolean cancelled = false;

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
