/*
 * Holds one saved article: its numeric id, titles, description, publish date, picture and article
 * address, with a getter and setter for each field and no other logic.
 */
package cn.lorvaria.minecraftonlinebox.data;

/**
 * One saved article row of the collect table (see CollectDao).
 */
public class CollectData {

	/**
	 * aid is an int here, while NewsRaiders and OnlineData keep their aid as a String.
	 */
	private int aid;
	private String title;
	/**
	 * The accessors are named ShortTitle, but the field itself is shorttitle, so code that reads
	 * fields by name rather than through the accessors sees the lower-case form.
	 */
	private String shorttitle;
	private String desc;
	private String pubdate;
	private String litpic;
	private String arcurl;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shorttitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shorttitle = shortTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public String getArcurl() {
		return arcurl;
	}

	public void setArcurl(String arcurl) {
		this.arcurl = arcurl;
	}
}
