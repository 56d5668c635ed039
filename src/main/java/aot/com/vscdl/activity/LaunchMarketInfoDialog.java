/*
 * An InfoDialog whose Ok button, value 1, calls launchMarket on the activity held by the listener;
 * any other button value does nothing.
 */
package aot.com.vscdl.activity;

import android.content.Context;

import aot.com.vscdl.dialog.InfoDialog;

class LaunchMarketInfoDialog extends InfoDialog{

    final FeedbackResponseListener listener;

    /**
     * Declares throws Exception, so every caller must catch it or declare it.
     */
    LaunchMarketInfoDialog(FeedbackResponseListener listener, Context context, String title, String message, String positiveBtnText, String negativeBtnText, boolean isCancelable) throws Exception {
        super(context, title, message, positiveBtnText, negativeBtnText, isCancelable);
        this.listener = listener;
    }

    @Override
    public void onOk(int value) {
        // 1 - for ok button
        if(value==1){
            listener.activity.launchMarket();
        }
    }


}
