/*
 * Holds one static setting: the interstitial ad unit id string.
 */
package jad.cut.paste.sticker.collage;

/**
 * Ad settings. The unit id is set to the app's own interstitial unit before release.
 */
public class BhavikHelper {
    public static String admob_interstial_ad_unit = "";
}
