package cn.lorvaria.minecraftonlinebox.data;

import java.io.Serializable;

/**
 * A map offered for a new room (Mcpeonlinebox a=map). flag marks the chosen one.
 */
public class MapData implements Serializable {

	private int id;
	private String name;
	private boolean flag;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
