/*
 * Pairs a scheduler task ID with its owner, so cancelling stops the task and also drops it from
 * the owner.
 */
package ctf;

import org.bukkit.Bukkit;

/**
 * One scheduled task of a battle class.
 */
public final class TickTimer {
	private final int taskid;
	private final CTFBattleClass owner;

	TickTimer(int taskid, CTFBattleClass owner)
	{
		this.taskid = taskid;
		this.owner = owner;
	}

	public void cancelTask()
	{
		Bukkit.getServer().getScheduler().cancelTask(taskid);
		owner.removeTimer(this);
	}
}
