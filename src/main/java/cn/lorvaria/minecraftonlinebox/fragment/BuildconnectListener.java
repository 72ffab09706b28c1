/*
 * Callbacks that the chooser dialogs invoke on their host activity, which they reach by casting
 * getActivity() to this type.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import cn.lorvaria.minecraftonlinebox.data.MapData;

public interface BuildconnectListener {
    public void setGameMod(String mod,int msg);
    public void setPeople(String people);
    public void setMapStyle(String style,int msg);
    public void setMapName(MapData data);
}
