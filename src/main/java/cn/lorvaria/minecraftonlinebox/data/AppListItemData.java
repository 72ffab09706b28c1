/*
 * Serializable bean for one app list entry: names, image URLs, version data, size, grade, package
 * name, flags, download progress and a state code, with getters and setters and no logic linking
 * the fields. Several fields have two accessor pairs under different names. The fixed
 * serialVersionUID of 1 keeps Java serialization from rejecting stored instances just because the
 * class was recompiled.
 */
package cn.lorvaria.minecraftonlinebox.data;

import java.io.Serializable;

public class AppListItemData implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private int classId;
	private String zq;

	public String getZq() {
		return zq;
	}

	public void setZq(String zq) {
		this.zq = zq;
	}

	/**
	 * The no-arg constructor leaves every field at its declared default.
	 */
	public AppListItemData(){
		
	}
	/**
	 * Sets all eighteen arguments, with shortName going into shorttitle; type, zts, kas, litpic,
	 * state and process keep their defaults of 0, 0, 0, null, -1 and 0.
	 */
	public AppListItemData(int id, String name, String shortName,
			String imageUrl, String version, float size, int grade,
			int classId, String token,String packageName,int versionCode,boolean zt,boolean ka, String typename, String remark, int did, String zq, String wlink) {
		this.id = id;
		this.name = name;
		this.shorttitle = shortName;
		this.imageUrl = imageUrl;
		this.version = version;
		this.size = size;
		this.grade = grade;
		this.classId = classId;
		this.token = token;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.zt = zt;
		this.ka = ka;
		this.typename = typename;
		this.remark = remark;
		this.did = did;
		this.zq = zq;
		this.wlink = wlink;
	}

	private String packageName;
	private int versionCode;
	private boolean zt;
	private boolean ka;
	private String typename;
	private String remark;
	private int did;
    
	public String getWlink() {
		return wlink;
	}

	public void setWlink(String wlink) {
		this.wlink = wlink;
	}
	private String wlink;

	/**
	 * Starts at 0 and changes only through setProcess; no range is enforced.
	 */
	private long process = 0l;//下载进度

	public long getProcess() {
	   return process;
	}

	public void setProcess(long process) {
	   this.process = process;
	}
	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int type;

	public int getZts() {
		return zts;
	}

	public void setZts(int zts) {
		this.zts = zts;
	}

	public int getKas() {
		return kas;
	}

	public void setKas(int kas) {
		this.kas = kas;
	}

	/**
	 * These ints are separate from the zt and ka booleans, and no code here keeps them in step.
	 */
	private int zts;
	private int kas;

	private String token;
	private String shorttitle;//短标题
	/**
	 * The "0" default survives only with the no-arg constructor; the full constructor overwrites
	 * it, null included.
	 */
	private String version = "0";//版本号
	private float size = 0.0f;
	private int grade = 0;//软件评分
	private String name;//软件名
	private String imageUrl;//软件图片
	private String litpic;
	/**
	 * Stays -1 until setState is called; neither constructor assigns it.
	 */
	private int state= -1;//是否安装

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isZt() {
		return zt;
	}

	public void setZt(boolean zt) {
		this.zt = zt;
	}

	public boolean isKa() {
		return ka;
	}

	public void setKa(boolean ka) {
		this.ka = ka;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Reads the same shorttitle field as getShorttitle, and setShortName writes it too.
	 */
	public String getShortName() {
		return shorttitle;
	}

	public String getToken(){
		return token;
	}
	public void setToken(String token){
		this.token = token;
	}
	/**
	 * Same field as getVersionCode and setVersionCode.
	 */
	public int getVerionCode() {
		return versionCode;
	}
	public void setVerionCode(int verionCode) {
		this.versionCode = verionCode;
	}
	
	public void setShortName(String shortName) {
		this.shorttitle = shortName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * getZT/setZT and getKA/setKA share their fields with isZt/setZt and isKa/setKa, so each pair
	 * sees the other's writes.
	 */
	public boolean getZT() {
		return zt;
	}
	public void setZT(boolean zt) {
		this.zt = zt;
	}
	public boolean getKA() {
		return ka;
	}
	public void setKA(boolean ka) {
		this.ka = ka;
	}

}
