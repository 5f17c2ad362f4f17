/*
 * Loads battle classes from jar files. Each jar gets its own URLClassLoader, and its main class
 * must be named after the jar and extend CTFBattleClass. ScanClassFolder builds the Prefab list
 * with the built-in Tank and Archer first, then one entry for each readable jar that loads and
 * exposes a Description field. Jars that fail are logged and their loaders closed.
 */
package ctf;

import defaultclasses.Archer;
import defaultclasses.Tank;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

final class CTFBattleClassLoader extends URLClassLoader {

	private Class<CTFBattleClass> loadedClass;

	public CTFBattleClassLoader(ClassLoader parent, File battleclass) throws IOException
	{
		super(new URL[]{battleclass.toURI().toURL() }, parent);
		String mainclass = battleclass.getName();
		// Drops the four-character ".jar" suffix, so Mage.jar names the top-level class Mage in
		// the default package.
		mainclass = mainclass.substring(0, mainclass.length() - 4);
		System.out.println(mainclass);
		Class<?> preObject;
		try {
			// Loaded without initialization; the parent loader supplies CTFBattleClass, so
			// asSubclass compares against the plugin's own class.
			preObject = Class.forName(mainclass, false, this);
		}
		catch (ClassNotFoundException e) {
			// Closed before throwing so the jar is not left open by a loader that no caller will
			// hold.
			close();
			throw new InvalidBattleClassException("Main class (" + mainclass + ") for " + battleclass.getName() + " class not found!");
		}
		Class<? extends CTFBattleClass> castObject;
		try {
			castObject = preObject.asSubclass(CTFBattleClass.class);
		}
		catch (ClassCastException e) {
			close();
			throw new InvalidBattleClassException("Main class for " + battleclass.getName() + " does not extends CTFBattleClass!");
		}
		loadedClass = (Class<CTFBattleClass>) castObject;
	}

	final Class<CTFBattleClass> getLoadedClass()
	{
		return loadedClass;
	}

	final static ArrayList<Prefab<CTFBattleClass>> ScanClassFolder(File classfolder)
	{
		File[] jars = classfolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				try {
					if (pathname.exists() && pathname.canRead() && pathname.isFile() && pathname.getName().endsWith(".jar"))
					{
						return true;
					}
					return false;
				}
				catch (Exception e) {
					return false;
				}
			}
		});

		ArrayList<Prefab<CTFBattleClass>> prefabs = new ArrayList<>();
		prefabs.add(new Prefab(Tank.class, Tank.class.getSimpleName(), Tank.Description));
		prefabs.add(new Prefab(Archer.class, Archer.class.getSimpleName(), Archer.Description));
		ClassLoader parent = CTFBattleClassLoader.class.getClassLoader();
		//listFiles returns null when the folder is missing or unreadable
		if (jars == null)
		{
			return prefabs;
		}
		for (int i = 0; i < jars.length; i++)
		{
			CTFBattleClassLoader loader = null;
			try {
				loader = new CTFBattleClassLoader(parent, jars[i]);
				Class<CTFBattleClass> clazz = loader.getLoadedClass();
				// Reading the public static Description field initializes the class; a missing
				// field throws and the jar is skipped.
				Object descObj = clazz.getField("Description").get(null);
				String desc = "Missing Description";
				String classname = clazz.getSimpleName();
				if (descObj instanceof String)
				{
					desc = (String) descObj;
				}
				else
				{
					System.out.println("Class " + classname + " is missing Description.");
				}
				// Successful loaders stay open because the prefab's class still depends on them.
				prefabs.add(new Prefab<CTFBattleClass>(clazz, classname, desc));
			}
			catch (Exception e) {
				e.printStackTrace(System.out);
				if (loader != null)
				{
					try {
						loader.close();
					}
					catch (IOException closefailed) {
					}
				}
			}
		}
		return prefabs;
	}

	public final static class InvalidBattleClassException extends RuntimeException {
		private static final long serialVersionUID = -1526403819541468775L;

		private InvalidBattleClassException(String msg)
		{
			super(msg);
		}

	}
}
