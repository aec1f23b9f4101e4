/*
 * Holds the image URI of one gallery grid entry.
 */
package app.gallery3;

import android.net.Uri;

public class GalleryItem {
    public Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
