/*
 * Creates threads in one shared static ThreadGroup and records each in a static Hashtable keyed by
 * a name or by its Runnable, for later lookup and stopping. Reusing a key replaces the earlier
 * entry, so that thread is no longer in the table but remains in the group. stopAllThreads stops
 * every live thread in the group, uses the table only when the group is null, and then empties the
 * table.
 */
import java.util.Enumeration;
import java.util.Hashtable;

public class ThreadRegistry implements Restartable{
	private static ThreadGroup group = new ThreadGroup("ATC_ATGN");
	private static Hashtable threads = new Hashtable(0);
	
	protected static Thread createNamedThread(String name){
		// The thread has no Runnable, so its run does nothing.
		Thread thread = new Thread(group, name);
		threads.put(name, thread);
		return thread;
	}
	
	protected static Thread createThread(Runnable task){
		Thread thread = new Thread(group, task);
		threads.put(task, thread);
		return thread;
	}
	
	protected static Thread createThread(String name, Runnable task){
		// Keyed by name only, so getThread or stopThread with the Runnable will not find this
		// thread.
		Thread thread = new Thread(group, task);
		threads.put(name, thread);
		return thread;
	}
	
	protected static Thread getThread(String name){
		if(threads.containsKey(name))
			return (Thread)(threads.get(name));
		else
			return null;
	}
	
	protected static Thread getThread(Runnable task){
		if(threads.containsKey(task))
			return (Thread)(threads.get(task));
		else
			return null;
	}
	
	protected static void stopThread(String name){
		if(threads.containsKey(name)){
			Thread thread = (Thread)(threads.get(name));
			if(thread.isAlive())
				thread.stop();
			// The entry is removed whether or not the thread was still alive.
			threads.remove(name);
		}
	}
	
	protected static void stopThread(Runnable task){
		if(threads.containsKey(task)){
			Thread thread = (Thread)threads.get(task);
			if(thread.isAlive())
				thread.stop();
			threads.remove(task);
		}
	}
	
	protected static void stopAllThreads(){
		if(group != null){
			// activeCount is an estimate; null slots left by enumerate are skipped.
			Thread[] threadList = new Thread[group.activeCount()];
			group.enumerate(threadList);
			for(int i=0; i<threadList.length; i++){
				if(threadList[i] != null && threadList[i].isAlive())
					threadList[i].stop();
			}
		}
		else{
			Enumeration threadsEnum = threads.elements();
			while(threadsEnum.hasMoreElements()){
				Object threadObj = threadsEnum.nextElement();
				if(threadObj instanceof Thread){
					Thread thread = (Thread)threadObj;
					if(thread != null && thread.isAlive())
						thread.stop(); 
				}
			}
		}
		threads.clear();
	}
}
