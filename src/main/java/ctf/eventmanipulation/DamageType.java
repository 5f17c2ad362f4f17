/*
 * How a hit was dealt: melee, by projectile, or by claimed TNT.
 */
package ctf.eventmanipulation;

public enum DamageType {
	MELEE, PROJECTILE, EXPLOSION
}
