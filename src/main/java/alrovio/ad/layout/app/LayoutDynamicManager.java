/*
 * Process-wide singleton, created lazily on the first getInstatnce call, that holds registered
 * LayoutDynamicListener objects in a Vector.
 */
package alrovio.ad.layout.app;

import java.util.Enumeration;
import java.util.Vector;

public class LayoutDynamicManager {
	private static LayoutDynamicManager self; 
	private Vector<LayoutDynamicListener> list = new Vector<LayoutDynamicListener>();
	public static LayoutDynamicManager getInstatnce(){
		if(self == null){self = new LayoutDynamicManager();}
		return self;
	}
	
	private LayoutDynamicManager(){
		
	}
	
	public void addListener(LayoutDynamicListener connManagerListener){
		// Duplicates, judged by equals, are skipped, so each listener appears at most once in the
		// list.
		if(!list.contains(connManagerListener)){
			list.add(connManagerListener);	
		}
	}
	
	public void removeListener(LayoutDynamicListener connManagerListener){
		list.remove(connManagerListener);
	}
	
	public Enumeration<LayoutDynamicListener> getList(){
		return list.elements();
	}

}
