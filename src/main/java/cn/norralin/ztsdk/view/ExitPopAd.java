/*
 * Singleton form of PopAdView whose gallery is shown inside an ExitConfirmDialog rather than a
 * PopDialog. The PopAdView constructor calls the overridden createDialog, which builds the exit
 * dialog, so PopAdView's own dialog field stays null for this instance.
 */
package cn.norralin.ztsdk.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public final class ExitPopAd extends PopAdView {

	private ExitConfirmDialog exitDialog;
	
	/**
	 * Shared instance; it keeps the context from the first setup call.
	 */
	private static ExitPopAd instance;
	
	private ExitPopAd(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Later calls return the existing instance and ignore ctx.
	 */
	public static ExitPopAd setup(Context ctx){
		if(instance == null) 
			instance = new ExitPopAd(ctx);
		return instance;
	}

	@Override
	protected final void createDialog() {
		exitDialog = new ExitConfirmDialog(context, this);
	}
	
	/**
	 * Logs and shows nothing until ads have loaded. The close button is hidden because the dialog
	 * has its own buttons. The gallery resumes at selectedIndex, which detaching sets to one past
	 * the last shown item, or 0 the first time. The width is 9/10 of the short side and the height
	 * wraps content.
	 */
	public final void showExitDialog(View.OnClickListener exitListener) {	
		if(!super.hasAds()){
			Log.e("adkit", "exit pop advert is not yet ready!");
		} else {
			closeButton.setVisibility(View.INVISIBLE);
			if(exitDialog == null)
				exitDialog = new ExitConfirmDialog(context, this);
			exitDialog.setExitListener(exitListener);
			// If the dialog is already showing, only the exit listener is replaced.
			if(!exitDialog.isShowing()){
				if(selectedIndex != -1)
					gallery.setSelection(selectedIndex);
				else
					gallery.setSelection(0);				
				exitDialog.show();
				WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
				int shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
				lp.width = shortSide * 9 / 10;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				exitDialog.getWindow().setAttributes(lp);
			}
		}
	}
	
	@Override
	public final boolean hasAds(){
		return super.hasAds();
	}
	
}
