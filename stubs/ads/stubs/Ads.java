/*
 * Stand-in for the ad networks (AdMob, Audience Network), which can't be had here: plain views in
 * place of their banner and native ads, and a dialog in place of their interstitial. It serves no
 * ads and counts nothing.
 */
package stubs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Ads {

    /**
     * A banner or native ad: a labelled box, emptied by destroy().
     */
    public static class AdView extends TextView {

        public AdView(Context context, String label) {
            super(context);
            setText(label);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(255, 224, 130));
            setTextColor(Color.BLACK);
            setMinHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        }

        public void destroy() {
            setText(null);
        }
    }

    /**
     * Shows an interstitial ad and runs onClosed when it is closed.
     */
    public static void showInterstitial(Context context, final Runnable onClosed) {
        new AlertDialog.Builder(context)
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onClosed.run();
                    }
                })
                .show();
    }
}
