package cn.lorvaria.minecraftonlinebox.data;

/**
 * The "data" of a successful Mcpeonlinebox a=create: the new room's tag and address.
 */
public class ServerData {

	private int tagID;
	private String serverip;
	private String port;

	public int getTagID() {
		return tagID;
	}

	public String getServerip() {
		return serverip;
	}

	public String getPort() {
		return port;
	}
}
