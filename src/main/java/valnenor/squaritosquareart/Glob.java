/*
 * Static values shared across screens: the photo MainActivity decodes for the editor, the folder
 * name saved images go under, and store links paired with display names, which the exit screen
 * lists in the same order.
 */
package valnenor.squaritosquareart;

import android.graphics.Bitmap;

public class Glob {
    /**
     * MainActivity assigns this after a pick decodes to a non-null bitmap, just before it starts
     * the editor.
     */
    public static Bitmap bitmap;
    public static String Edit_Folder_name = "Squarito Square Art";
    public static String app_link = "https://play.google.com/store/apps/details?id=valnenor.squaritosquareart";
    public static String insta = "https://play.google.com/store/search?q=Insta%20Square&c=apps";
    public static String visiting = "https://play.google.com/store/search?q=Visiting%20Card%20Maker&c=apps";
    public static String pip = "https://play.google.com/store/search?q=PIP%20Camera&c=apps";
    public static String diwali = "https://play.google.com/store/search?q=Diwali%20Photo%20Frames&c=apps";
    public static String instaapp = "Insta Square";
    public static String visitingapp = "Visiting Card Maker";
    public static String pipapp = "PIP Camera";
    public static String diwaliapp = "Diwali Photo Frames";
}
