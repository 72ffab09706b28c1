package cn.lorvaria.minecraftonlinebox.data;

import org.litepal.crud.DataSupport;

/**
 * A game room of Mcpeonlinebox a=lists; rooms the user joined are saved through LitePal.
 * type is the style code "1" to "5", status "0" means offline.
 */
public class ServerCreateData extends DataSupport {

	private String tagID;
	private String serverName;
	private String serverip;
	private String port;
	private String cur_player_num;
	private String max_player_num;
	private String version;
	private String time;
	private String type;
	private String status;

	public String getTagID() {
		return tagID;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerip() {
		return serverip;
	}

	public String getPort() {
		return port;
	}

	public String getCur_player_num() {
		return cur_player_num;
	}

	public String getMax_player_num() {
		return max_player_num;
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

	public String getStatus() {
		return status;
	}
}
