package photoart.media;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import valnetor.rajasthani.turban.style.photoeditor.R;

/**
 * The application: shares the context and a main-thread handler, holds the interstitial ad, and
 * keeps the "true"/"false" flags that decide when an ad may be shown.
 */
public class MyApplication extends Application {
    public static Context context;
    public static Context appContext;
    public static Handler handler;
    public static MyApplication instance;
    public InterstitialAd interstitialAd;
    public String adFlag = "true";
    public String flag;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = appContext = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        flag = getSharedPreferences("colorsplash", MODE_PRIVATE).getString("flag", "true");
        prepareAd();
    }

    /**
     * Makes a new interstitial and starts loading it.
     */
    public void prepareAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Set at each start, so the next tap in the creations grid may show an ad.
     */
    public void setStatus(String status) {
        adFlag = status;
    }

    public String getAdFlag() {
        return adFlag;
    }

    public void setAdFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void saveFlag() {
        getSharedPreferences("colorsplash", MODE_PRIVATE).edit().putString("flag", flag).apply();
    }
}
