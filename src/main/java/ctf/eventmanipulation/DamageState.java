/*
 * A damage amount the attacker's hook may change; GameHandler writes it back into the event.
 */
package ctf.eventmanipulation;

public final class DamageState {
	private double damage;

	public DamageState(double damage)
	{
		this.damage = damage;
	}

	public double getDamage()
	{
		return damage;
	}

	public void setDamage(double damage)
	{
		this.damage = damage;
	}
}
