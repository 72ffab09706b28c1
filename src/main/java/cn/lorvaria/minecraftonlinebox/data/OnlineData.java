/*
 * Holds one public server's listing: its id and titles, picture, type and version, its address as
 * ip and port, player count, support count, online status, service description and contact, send
 * date and a set of image addresses. It has no logic of its own. Only aid, title, pubdate, litpic,
 * type, version and players have setters; the remaining fields can only be read through this
 * class.
 */
package cn.lorvaria.minecraftonlinebox.data;

/**
 * A public server (wodeshijie a=online / a=onlineView), also kept in the favourites and viewed
 * tables. senddate is in Unix seconds; status "1" means online.
 */
public class OnlineData {

	private String aid;
	private String title;
	private String shorttitle;
	private String pubdate;
	private String litpic;
	private String type;
	private String version;
	private String ip;
	private String port;
	private String players;
	/**
	 * support is the only int field; every other single value here, port and players included, is
	 * kept as a String and must be parsed by whoever needs a number.
	 */
	private int support;
	private String status;
	private String servicedesc;
	private String serviceqq;
	/**
	 * Because it is all digits, senddate can be passed straight to StringUtils.friendly_time2,
	 * which reads an all-digit string as Unix seconds.
	 */
	private String senddate;
	private String[] imgurls;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getPlayers() {
		return players;
	}

	public void setPlayers(String players) {
		this.players = players;
	}

	public int getSupport() {
		return support;
	}

	public String getStatus() {
		return status;
	}

	public String getServicedesc() {
		return servicedesc;
	}

	public String getServiceqq() {
		return serviceqq;
	}

	public String getSenddate() {
		return senddate;
	}

	/**
	 * The array itself is handed back, not a copy, so changes the caller makes show up in this
	 * object.
	 */
	public String[] getImgurls() {
		return imgurls;
	}
}
