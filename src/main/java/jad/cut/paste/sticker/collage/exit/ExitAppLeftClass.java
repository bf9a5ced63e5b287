/*
 * Holds an app's name, package name and icon URL, each defaulting empty.
 */
package jad.cut.paste.sticker.collage.exit;

public class ExitAppLeftClass {
    public String app_name = "";
    public String app_pakage_name = "";
    public String app_icon_url = "";
}
