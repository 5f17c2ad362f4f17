/*
 * Wraps a battle class with its display name and description, and creates instances by reflection,
 * by no-arg construction, or through a caller-supplied Instantiator. The local ID stays -1 until
 * setLocalID assigns it once.
 */
package ctf;

import java.lang.reflect.Constructor;

final class Prefab<T> {
	private final Class<T> clazz;
	private int localid = -1;

	public final String name, description;

	public final T initPrefabArgs(Object... args)
	{
		try {
			for (Constructor<?> c : clazz.getConstructors())
			{
				// Matches on parameter count only: the first public constructor with as many
				// parameters as args is used, and a type mismatch fails in newInstance, printing
				// the error and returning null.
				if (c.getParameterTypes().length == args.length)
				{
					return (T) c.newInstance(args);
				}
			}
			// Reached when no count matches, for example two args against constructors taking zero
			// and one parameters.
			return clazz.newInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final T initPrefab() throws InstantiationException, IllegalAccessException
	{
		return clazz.newInstance();
	}

	public final T initPrefabInit(Instantiator<T> inst)
	{
		try {
			return inst.Instantiate(clazz);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final Class<T> getClassObject()
	{
		return clazz;
	}

	public final int getPrefabLocalID()
	{
		return localid;
	}

	final void setLocalID(int id)
	{
		// Only the first assignment takes effect; later calls are ignored once the ID is no longer
		// -1.
		if (this.localid == -1)
		{
			this.localid = id;
		}
	}

	public Prefab(Class<T> clazz, String name, String description)
	{
		this.clazz = clazz;
		this.name = name;
		this.description = description;
	}

	public interface Instantiator<T> {
		public T Instantiate(Class<T> clazz);
	}
}
