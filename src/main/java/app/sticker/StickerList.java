/*
 * Holds a list of sticker records, which stays null until something assigns it.
 */
package app.sticker;

import java.util.ArrayList;

public class StickerList {

    public ArrayList<StickerInfo> stickers = null;
}
