/*
 * Holds one theme entry's fields on top of the shared resource base type.
 */
package com.quavenor.lockscreen.data;

/**
 * <br>Description: 主题的实体类
 */
public class ThemeTO extends ResourceTO{
	
	public Long themeId;
	public String name;
	public String apkUri;
	public String fileUri;
	public long fileSize;
	public String icon;
	
	
}
