/*
 * Keeps one shared static list of long ids; register skips ids already present, so each id appears
 * at most once.
 */
import java.util.Vector;

public class LongIdSet{
	private static Vector ids = new Vector();

	public static void register(long id){
		if (!ids.contains(new Long(id))) ids.addElement(new Long(id));
	}

	public static void unregister(long id){
		ids.remove(new Long(id));
	}

	public static boolean isRegistered(long id){
		return ids.indexOf(new Long(id)) != -1;
	}

	public static boolean isBlocked(SessionMessage msg){
		return false;
	}

	public static void clearAll(){
		ids.clear();
	}
}
