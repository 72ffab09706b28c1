package cn.lorvaria.minecraftonlinebox.data;

/**
 * A server plug-in (phar) from the plug-in list: its game version and the PHP it needs.
 */
public class PlugInfo {

	private String name;
	private String url;
	private String version;
	private String phpver;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public String getPhpver() {
		return phpver;
	}
}
