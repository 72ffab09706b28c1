package cn.lorvaria.minecraftonlinebox.Service;

/**
 * Addresses of the local-server (plug-in) API.
 */
public class URl {

    /**
     * Followed by the game's versionName; answers {"url": ...}, empty when no plug-in fits it.
     */
    public static final String URL_VERSION = "http://api.example/index.php?m=Pocketmine&a=version&v=";

    /**
     * Answers a JSON array of plug-ins (name, url, version, phpver).
     */
    public static final String URL_PLUGLIST = "http://api.example/index.php?m=Pocketmine&a=plugins";
}
