/*
 * Holds one advert entry: a numeric id, the address it leads to, its picture, name and token, and
 * an int status. It carries no logic beyond plain accessors, and status can be set but has no
 * getter in this class.
 */
package cn.lorvaria.minecraftonlinebox.data;

/**
 * One advert row of the adverdata table (see AddDataDao).
 */
public class GGData {

	private int aid;
	private String url;
	private String litpic;
	private String name;
	private String token;
	private int status;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
