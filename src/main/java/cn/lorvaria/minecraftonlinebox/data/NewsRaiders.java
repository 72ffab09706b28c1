package cn.lorvaria.minecraftonlinebox.data;

/**
 * One article row of Article a=lists / a=search. pubdate is the publish time in Unix seconds.
 */
public class NewsRaiders {

	private String aid;
	private String title;
	private String shorttitle;
	private String litpic;
	private String pubdate;

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shorttitle;
	}

	public String getLitpic() {
		return litpic;
	}

	public String getPubdate() {
		return pubdate;
	}
}
