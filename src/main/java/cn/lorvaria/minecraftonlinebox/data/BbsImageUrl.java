/*
 * Serializable wrapper around one image path string, set by the constructor or setter and read
 * back unchanged.
 */
package cn.lorvaria.minecraftonlinebox.data;

import java.io.Serializable;

public class BbsImageUrl implements Serializable{

	private static final long serialVersionUID = 1L;
	private String pathurl;
	public BbsImageUrl(String pathurl) {
		this.pathurl = pathurl;
	}
	public String getPathurl() {
		return pathurl;
	}
	public void setPathurl(String pathurl) {
		this.pathurl = pathurl;
	}
	
}
