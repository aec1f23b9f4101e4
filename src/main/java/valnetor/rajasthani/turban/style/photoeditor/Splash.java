/*
 * Launch screen that stays full screen with the display kept on, waits six seconds, and then moves
 * on to MainActivity. It goes there either directly or after the interstitial ad held by the
 * MyApplication instance is closed. Back from this screen ends the whole process.
 */
package valnetor.rajasthani.turban.style.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ui.media.DelayedPoster;

import photoart.media.MyApplication;

public class Splash extends AppCompatActivity {
    public Context context;
    public MyApplication app;
    public Intent nextIntent;

    @Override
    public void onBackPressed() {

        finish();
        // System.exit(0) stops the process right after finish, so the app ends instead of
        // returning to an earlier screen.
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_act);
        context = this;

        new DelayedPoster(this, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Disable Auto Lock
        this.app = MyApplication.getInstance();
        app.setStatus("true");

        // After 6000 ms, if interstitialAd.isLoaded() is true, show() is called and MainActivity
        // waits for the listener. Otherwise MainActivity starts at once. The listener is attached
        // after that call. It requests a fresh AdRequest and then opens MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(app.interstitialAd.isLoaded()) {
                        app.interstitialAd.show();
                    } else {
                        nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(nextIntent);
                        finish();
                    }
                    // The listener is set on the shared application-level ad, so it remains
                    // attached after this activity finishes, until other code replaces it.
                    app.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            app.interstitialAd.loadAd(adRequest);
                            nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(nextIntent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e));
                }
            }
        }, 6000);

    }


    @Override
    public void onDestroy() {
        System.gc();
        // The keep-screen-on flag is cleared both here and in onStop, so the display may sleep
        // again once this screen is no longer visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Enable Auto Lock
        super.onDestroy();
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Enable Auto Lock
        super.onStop();
    }
}
