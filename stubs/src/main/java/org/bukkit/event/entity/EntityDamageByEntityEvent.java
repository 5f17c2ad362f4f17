// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityEvent {
	private final Entity damager; private double damage;
	/**
	 * Takes no DamageCause, unlike Bukkit's constructor.
	 */
	public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) { super(entity); this.damager = damager; this.damage = damage; }
	public Entity getDamager() { return damager; }
	public double getDamage() { return damage; }
	public void setDamage(double damage) { this.damage = damage; }
}
