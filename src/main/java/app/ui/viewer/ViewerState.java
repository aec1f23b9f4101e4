package app.ui.viewer;

/**
 * The grid position that MyGalleryAct hands to ViewImage.
 */
public class ViewerState {
    public static int currentPosition;
}
