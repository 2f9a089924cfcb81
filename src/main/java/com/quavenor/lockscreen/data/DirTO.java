/*
 * Data object for one category or list: its ID, name, item count, icon string and data type.
 * getIcon returns the icon field.
 */
package com.quavenor.lockscreen.data;

/**
 * 一个分类或列表
 */
public class DirTO extends ResourceTO {
	public long id;
	public String name;
	public int itemCnt;
	public String icon;
	public DataType dataType;

	@Override
	public String getIcon() {
		return icon;
	}
}
