package ctf;

/**
 * Thrown by the guarded helpers of CTFBattleClass once the instance has been disposed.
 */
public class InstanceDisposedException extends Exception {
	private static final long serialVersionUID = 1L;
}
