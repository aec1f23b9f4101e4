/*
 * Keeps an activity and a task, and posts that task to the main thread's looper with a
 * one-millisecond delay.
 */
package app.ui.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DelayedPoster{

    public final Activity activity;
    public Handler handler;
    public Runnable task;
     
    public DelayedPoster(Context context, Activity _activity){
        this.activity = _activity;
    }
     
    public void post(){
        // Each call builds a fresh main-looper Handler, so post can be called from any thread. The
        // task field is read at call time.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, 1);
    }
     
}
