/*
 * Turns the API's paged JSON answers into typed lists with Gson and builds the address for a
 * collection's apps. Each public reader passes a TypeToken for its element type to getPage, which
 * returns a two-element array: index 0 holds the Boolean next flag, index 1 the decoded list.
 */
package cn.lorvaria.minecraftonlinebox.util;

import cn.lorvaria.minecraftonlinebox.data.AppListItemData;
import cn.lorvaria.minecraftonlinebox.data.NewsRaiders;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.data.ServerCreateData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the API's paged answers {"next": bool, "data": [...]} and builds API addresses.
 */
public class NetAddress {

    private static final String API = "http://api.example/index.php";

    /**
     * Article page: {Boolean next, List<NewsRaiders>}.
     */
    public static Object[] getNewsRaidersData(JSONObject response) {
        return getPage(response, new TypeToken<List<NewsRaiders>>() {
        }.getType());
    }

    /**
     * Public server page: {Boolean next, List<OnlineData>}.
     */
    public static Object[] getOnlineData(JSONObject response) {
        return getPage(response, new TypeToken<List<OnlineData>>() {
        }.getType());
    }

    /**
     * Room page: {Boolean next, List<ServerCreateData>}.
     */
    public static Object[] getServerData(JSONObject response) {
        return getPage(response, new TypeToken<List<ServerCreateData>>() {
        }.getType());
    }

    /**
     * The apps of an app-list answer.
     */
    public static List<AppListItemData> getAppList(JSONObject response) {
        // Only the list at index 1 is kept and the next flag is dropped; the cast is unchecked and
        // holds because the matching type token was passed in.
        return (List<AppListItemData>) getPage(response, new TypeToken<List<AppListItemData>>() {
        }.getType())[1];
    }

    /**
     * Address of a collection's apps, e.g. {{"typeid", "31116"}, {"pageSize", "40"}} gives
     * http://api.example/index.php?m=Android&a=subZhuanji&typeid=31116&pageSize=40
     */
    public static String getsubZhuanji(String[][] params) {
        // Parameters are appended as given, with no URL encoding, so keys and values must not
        // contain spaces, & or =; each pair needs at least two elements, and an empty array gives
        // the base address alone.
        StringBuilder url = new StringBuilder(API + "?m=Android&a=subZhuanji");
        for (String[] param : params) {
            url.append("&").append(param[0]).append("=").append(param[1]);
        }
        return url.toString();
    }

    private static Object[] getPage(JSONObject response, Type type) {
        // optBoolean gives false when next is absent or not a boolean, so a malformed page reads
        // as the last one.
        boolean next = response.optBoolean("next");
        // Starts as an empty list so a missing or non-array data field still yields an empty page
        // rather than null.
        List list = new ArrayList();
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
            list = new Gson().fromJson(data.toString(), type);
        }
        return new Object[]{next, list};
    }
}
