/*
 * Parses an XML stream into one Update holding app and database version codes, version names,
 * download URLs and update logs. parse walks pull-parser events, opens an Update at the <android>
 * start tag and fills it from the child tags that follow, matched case-insensitively. The
 * remaining methods are plain accessors for those fields.
 */
package cn.lorvaria.minecraftonlinebox.data;

import android.util.Xml;

import cn.lorvaria.minecraftonlinebox.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Update implements Serializable {

	public static final String NODE_ROOT = "dotaartifact";
	public static final String UTF8 = "UTF-8";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;//更新内容
	/**
	 * parse never sets this field; only setDownmakerUrl does.
	 */
	private String downmakerUrl;
	private int dbVersionCode;
	private String dbVersionName;
	private String dbDownloadUrl;
	private String dbUpdateLog;

	/**
	 * Returns null if no <android> tag appears or the XML is malformed; an IOException propagates,
	 * and a non-null stream is closed in finally either way.
	 */
	public static Update parse(InputStream inputStream) throws IOException {

		Update update = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, UTF8);

			int evtType = xmlParser.getEventType();
			// 一直循环，直到文档结束
			while (evtType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events, but tag is only dereferenced under
				// START_TAG.
				String tag = xmlParser.getName();
				switch (evtType) {
				case XmlPullParser.START_TAG:
					// A second <android> tag starts a fresh Update and drops the earlier values;
					// child tags before the first one are ignored.
					if (tag.equalsIgnoreCase("android")) {
						update = new Update();
					} else if (update != null) {
						if (tag.equalsIgnoreCase("versionCode")) {
							// nextText consumes the text and leaves the parser on the end tag,
							// which next() then passes. For example, <versionCode>12</versionCode>
							// stores 12, with 0 given to toInt as the fallback.
							update.setVersionCode(StringUtils.toInt(
									xmlParser.nextText(), 0));
						} else if (tag.equalsIgnoreCase("versionName")) {
							update.setVersionName(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("downloadUrl")) {
							update.setDownloadUrl(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("updateLog")) {
							update.setUpdateLog(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("dbversionCode")) {
							update.setDbVersionCode(StringUtils.toInt(xmlParser.nextText(),0));
						} else if (tag.equalsIgnoreCase("dbversionName")) {
							update.setDbVersionName(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("dbdownloadUrl")) {
							update.setDbDownloadUrl(xmlParser.nextText());
						} else if (tag.equalsIgnoreCase("dbupdateLog")) {
							update.setDbUpdateLog(xmlParser.nextText());
						}
					}
					break;
				}
				evtType = xmlParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A malformed document yields null rather than a partly filled object.
			update = null;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return update;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getDownmakerUrl() {
		return downmakerUrl;
	}

	public void setDownmakerUrl(String downmakerUrl) {
		this.downmakerUrl = downmakerUrl;
	}

	public int getDbVersionCode() {
		return dbVersionCode;
	}

	public void setDbVersionCode(int dbVersionCode) {
		this.dbVersionCode = dbVersionCode;
	}

	public String getDbVersionName() {
		return dbVersionName;
	}

	public void setDbVersionName(String dbVersionName) {
		this.dbVersionName = dbVersionName;
	}

	public String getDbDownloadUrl() {
		return dbDownloadUrl;
	}

	public void setDbDownloadUrl(String dbDownloadUrl) {
		this.dbDownloadUrl = dbDownloadUrl;
	}

	public String getDbUpdateLog() {
		return dbUpdateLog;
	}

	public void setDbUpdateLog(String dbUpdateLog) {
		this.dbUpdateLog = dbUpdateLog;
	}
}
