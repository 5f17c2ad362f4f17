// The tests' battle class; a jar's main class is in the default package.
public class Recorder extends ctf.CTFPLUGINTest.Recording {

	public static final String Description = "Records its hooks";
}

// Not a battle class.
class Rock {
}
