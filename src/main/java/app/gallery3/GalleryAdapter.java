/*
 * Shows a list of image items as grid thumbnails in a RecyclerView. Tapping a thumbnail opens a
 * full-image screen and passes the item's URI as a string in the "uri" extra, sometimes after an
 * interstitial ad from the shared application object. onCreateViewHolder inflates the grid cell,
 * onBindViewHolder sets its image and installs the click handler, and getItemCount reports the
 * list size.
 */
package app.gallery3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import photoart.media.MyApplication;

import valnetor.rajasthani.turban.style.photoeditor.R;
import valnetor.rajasthani.turban.style.photoeditor.creation.FullimgActivity;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {
  public ArrayList<GalleryItem> items;
  public Context context;

  public MyApplication myApp;

  public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
    this.context = context;
    this.items = items;
      // The application singleton holds the ad flag and the interstitial that all clicks share.
      myApp = MyApplication.getInstance();
  }

  @Override
  public void onBindViewHolder(GalleryViewHolder viewHolder, int position) {
    GalleryItem item = items.get(position);
    viewHolder.thumbnail.setImageURI(item.getUri());
    viewHolder.thumbnail.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final Intent intent = new Intent(context, FullimgActivity.class);
            intent.putExtra("uri", item.getUri().toString());
              try{

                  // The flag is compared as a string, and only "true" leads to the ad path. It is
                  // set to "false" first, so later taps go straight to the viewer unless something
                  // sets it back to "true".
                  if (myApp.getAdFlag().equals("true")) {
                      myApp.setAdFlag("false");
                      myApp.prepareAd();
                      // If no ad is loaded yet, the viewer opens at once instead of waiting for
                      // one.
                      if (myApp.interstitialAd.isLoaded()) {

                          myApp.interstitialAd.show();
                      } else {
                          context.startActivity(intent);
                      }

                  } else {
                      context.startActivity(intent);
                  }

              // open the image once the ad has been closed
              myApp.interstitialAd.setAdListener(new AdListener() {
                  // The ad listener is installed again on every click and replaces the earlier
                  // one, so when an ad closes, the viewer opens with the intent from the most
                  // recent tap.
                  @Override
                  public void onAdClosed() {
                      // When the ad closes, a fresh request refills the interstitial before the
                      // viewer starts.
                      AdRequest adRequest = new AdRequest.Builder().build();
                      myApp.interstitialAd.loadAd(adRequest);
                      context.startActivity(intent);

                  }
              });

              }catch (Exception e){
                  // An exception from the ad calls or startActivity is only logged and does not
                  // leave the click handler.
                  Log.e("Error", String.valueOf(e));
              }
          }
        });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public GalleryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView attaches the cell itself.
    View layoutView =
        LayoutInflater.from(context).inflate(R.layout.custom_gallery_grid_item, viewGroup, false);
    return new GalleryViewHolder(layoutView);
  }
}
