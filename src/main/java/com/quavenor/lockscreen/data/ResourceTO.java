package com.quavenor.lockscreen.data;

/**
 * <br>Description: 各种资源实体父类 抽象
 */
public class ResourceTO {

	/**@return 资源Icon的存储地址，可能为null；*/
	public String getIcon(){
		// Subclasses override this; the base returns null, so callers must handle a missing icon.
		return null;
	}
}
