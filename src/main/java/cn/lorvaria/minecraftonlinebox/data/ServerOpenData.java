package cn.lorvaria.minecraftonlinebox.data;

/**
 * A room the logged-in user created (Mcpeonlinebox a=history): playernum is the size chosen at
 * creation, surplus_player_num the places still free.
 */
public class ServerOpenData {

	private String id;
	private String servername;
	private String serverip;
	private String port;
	private String playernum;
	private String surplus_player_num;
	private String version;
	private String time;
	private String type;

	public String getId() {
		return id;
	}

	public String getServername() {
		return servername;
	}

	public String getServerip() {
		return serverip;
	}

	public String getPort() {
		return port;
	}

	public String getPlayernum() {
		return playernum;
	}

	public String getSurplus_player_num() {
		return surplus_player_num;
	}

	public String getVersion() {
		return version;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
