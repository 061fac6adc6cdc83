/*
 * Hosts a stack of child activities inside one ActivityGroup window through its
 * LocalActivityManager. mIdList and mIntent are parallel lists: index i holds the id and intent of
 * the i-th child, and the last index is the child on screen. startChildActivity pushes a child and
 * slides it in, and replaceChildActivity swaps the top without animation. When a child finishes,
 * finishFromChild pops it and restarts the child beneath from its saved intent. Back is routed
 * from onKeyUp to onBackPressed, which finishes the top child or, at the root, asks whether to
 * exit the process.
 */
package alrovio.ad.layout.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import java.util.ArrayList;

import alrovio.ad.component.R;

public class TabGroupActivity extends ActivityGroup {

	    /**
	     * Parallel to mIdList; it is created in the constructor, while mIdList is created in
	     * onCreate.
	     */
	    private ArrayList<Intent> mIntent;
	    private ArrayList<String> mIdList;
	    /**
	     * Context for the exit dialog: the parent activity when this group is nested in another,
	     * otherwise this group itself.
	     */
	    private Context mContext;
	    AlertDialog alertDialog;
	    AlertDialog.Builder builder;
	ViewAnimator mViewAnimator;

	public TabGroupActivity() {
	            this.mIntent = new ArrayList<Intent>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);

	            if (this.mIdList == null) {
	                        this.mIdList = new ArrayList<String>();
	            }
	            if (this.getParent() != null) {
	            	this.mContext = this.getParent();
	            }else{
	                    this.mContext = this;
	            }
	}

	@Override
	public void finishFromChild(Activity child) {
	            // Replaces the default behaviour, which would finish the whole group, with popping
	            // one child. For example, ids [A, B, C] give idx 2, so C is destroyed, the lists
	            // become [A, B], and B is restarted from its intent and slid in from the right.
	            LocalActivityManager manager = this.getLocalActivityManager();
	            if(manager == null){
	                System.out.println("manager = null");
	            }
	                
	            int idx = this.mIdList.size()-1;
	            System.out.println("=======size="+ this.mIdList.size());
	            System.out.println("=======idx="+ idx);
	            
	            // An empty stack leaves no child to return to, so the exit dialog is shown
	            // instead.
	            if(idx < 0){
	            	showAlertDialog("Exit Program","Do you want to exit program?");
	            }
	            else{
	                    System.out.println("=======idx="+ idx);
	                    String Id = null;
	                    Intent intent = null;
	                   
	                    manager.destroyActivity(this.mIdList.get(idx),false);     
	                    // Removes the entry from both lists together so their indexes stay
	                    // aligned.
	                    this.removeChildActivity(idx);
	                    idx --;
	                   
	                    if(idx >= 0){
	                    System.out.println("=======idx="+ idx);
	                    Id = this.mIdList.get(idx);
	                    intent = this.mIntent.get(idx);                                     
	            	                    
	                	// The saved intent still carries FLAG_ACTIVITY_CLEAR_TOP, added by
	                	// startChildActivity or replaceChildActivity, so the child with this id is
	                	// started again.
	                	Window newWin = manager.startActivity(Id, intent);
	                	
	
	        			final Animation anim1 = AnimationUtils.loadAnimation(
	        			        getApplicationContext(), R.anim.slide_right);
	        			// The child's decor view becomes this group's content, which is how the
	        			// switch appears on screen.
	        			setContentView(newWin.getDecorView());
	        			newWin.getDecorView().startAnimation(anim1);
	                	
	                	
	                    }
	            }
	}
	/**
	 * The caller must pass an index valid for both lists; they are always kept the same length.
	 */
	public void removeChildActivity(int index){
		this.mIdList.remove(index);
		this.mIntent.remove(index);
	}

	public int getChildActivitySize(){
		return this.mIdList.size();
	}

	public void startChildActivity(String Id, Intent intent) {
	            // addFlags changes the caller's intent and returns it, so the stored intent keeps
	            // FLAG_ACTIVITY_CLEAR_TOP for later restarts.
	            Window window = this.getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	            
	          
	                    // The stack is pushed only when a window was returned; otherwise nothing
	                    // is recorded or shown.
	                    if (window != null) {
	                    System.out.println("======add Activity size = " + this.mIdList.size() + "=======");
	                    System.out.println("======add Activity size2 = " + this.mIntent.size() + "=======");
	                    this.mIdList.add(Id);
	                    this.mIntent.add(intent);

	                   
	                    		
	            			final Animation anim1 = AnimationUtils.loadAnimation(
	            			        getApplicationContext(), R.anim.slide_left);
	            			setContentView(window.getDecorView());
	            			window.getDecorView().startAnimation(anim1);
	                    }
	                                
	}

	
	public void replaceChildActivity(String Id, Intent intent) {
	            Window window = this.getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	            if(window != null){
	            System.out.println("=======replaceChildActivity=======" + mIdList.size() + "============");
	            System.out.println("=======replaceChildActivity2=======" + mIntent.size() + "============");
	           
	            // Index of the current top, or -1 on an empty stack, in which case the call acts
	            // as a plain push; for example, [A, B] with id C becomes [A, C].
	            int size = this.mIdList.size()-1;
	            if(size >= 0){
	            	this.mIdList.remove(size);
	            	this.mIntent.remove(size);
	            }
	           
	            this.mIdList.add(Id);
	            this.mIntent.add(intent);
	            
	            	
	            System.out.println("=======after replaceChildActivity=======" + mIdList.size() + "============");
	            System.out.println("=======after replaceChildActivity2=======" + mIntent.size() + "============");
	            
	            setContentView(window.getDecorView());
	            }
	           
	}

	/**
	 * Disabled Key Down Code
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	            // Back is consumed on key down so that only key up acts on it, through
	            // onBackPressed.
	            if(keyCode == KeyEvent.KEYCODE_BACK){
	                        return true;
	            }else{
	                        return super.onKeyDown(keyCode, event);
	            }
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	            if(keyCode == KeyEvent.KEYCODE_BACK){
	                onBackPressed();
	                return true;
	            }else{
	                        return super.onKeyUp(keyCode, event);
	            }
	}
	@Override
	public void onBackPressed(){
		 
		// Clearing the flag first makes showAlertDialog display a new dialog on each back press
		// instead of finishing the group.
		is_show_dialog = false;
         int idx = this.mIdList.size();
         // With one child or none there is nothing to go back to, so exit is offered; with size 3,
         // the child at index 2 is finished instead.
         if(idx <= 1){
        	 showAlertDialog("Exit Program","Do you want to exit program?");
         }else{
        	 Activity currentActivity;
        	 final String id = this.mIdList.get(idx-1);
        	 currentActivity = this.getLocalActivityManager().getActivity(id);
        	 if(currentActivity == null){
        		 System.out.println("current null");
        	 }
        	 else
        	 {
        		 System.out.println("Activity Current finish = " + currentActivity.toString());
        		 // Finishing the child makes the framework call finishFromChild, which pops the
        		 // stacks and shows the previous child.
        		 currentActivity.finish();
        		 currentActivity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        	 }
         }
		
	}
	
    /**
     * Hook run just before System.exit when the user confirms exit; it is empty here and
     * protected, so subclasses can override it.
     */
    protected void onExitApp()
    {
  
    }
    /**
     * Set while an exit dialog built here is showing; a second showAlertDialog call while it is
     * set finishes the group instead of showing another dialog.
     */
    boolean is_show_dialog = false;
    private void showAlertDialog(String Title,String msg){
    	
    	builder = new AlertDialog.Builder(this.mContext);
	           builder.setTitle(Title);
	           builder.setMessage(msg);
	    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
	    {
	     public void onClick(DialogInterface arg0, int arg1) {
	    	 is_show_dialog = false;
	    	 onExitApp();
	      // Ends the whole process, not just this activity.
	      System.exit(0);

	     }
	    });
	    builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
	     public void onClick(DialogInterface dialog, int id) {
	    	 is_show_dialog = false;
	      dialog.cancel();
	     }
	    });

	    if(is_show_dialog == false){
	    	builder.show();
	    	is_show_dialog = true;
	    }
	    else{
	    	finish();
	    }
    	
    }
    
    public void gotoHome(){
    	String id;
    	Intent t;
    	LocalActivityManager manager = this.getLocalActivityManager();
    	// Indices 1 and up are destroyed; the root at index 0 is kept and restarted through
    	// startChildActivity.
    	if(mIdList.size() > 0){
    		
    		for(int i = 1;i < mIdList.size();i++)
    		{
    			
    			manager.destroyActivity(mIdList.get(i),false);
    			
    		}
    		id = mIdList.get(0);
    		t = mIntent.get(0);
    		
    		// startChildActivity adds the root again, so after this call it is the only entry in
    		// both lists.
    		mIdList.clear();
    		
    		mIntent.clear();
    		
    		startChildActivity(id,t);
    	}
    	
    }
    
    /**
     * Destroys every child and empties both lists without changing the content view.
     */
    public void DestroyAllIntent()
    {
    	LocalActivityManager manager = this.getLocalActivityManager();
    	if(mIdList.size() > 0){
    		
    		for(int i = 0;i < mIdList.size();i++)
    		{
    			
    			manager.destroyActivity(mIdList.get(i),false);
    			
    		}
    		
    		
    		mIdList.clear();
    		
    		mIntent.clear();
    		
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
}
