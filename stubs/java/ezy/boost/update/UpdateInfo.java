// Stand-in for czy1121/update's UpdateInfo (ezy.boost.update, not served by any registry): what the app's parser
// read from the update URL's answer.
package ezy.boost.update;

public class UpdateInfo {
    public boolean hasUpdate;
    public String updateContent;
    public String versionName;
    /** The prompt can't be dismissed without updating. */
    public boolean isForce;
    /** The APK's download URL. */
    public String url;
    public boolean isIgnorable;
    public boolean isSilent;
    /** APK size in bytes (0 if unknown). */
    public long size;
    public String md5;
}
