// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent extends EntityEvent {
	/**
	 * Not cancellable here, unlike Bukkit's event.
	 */
	public ProjectileLaunchEvent(Projectile projectile) { super(projectile); }
	@Override public Projectile getEntity() { return (Projectile) entity; }
}
