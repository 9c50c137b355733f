/*
 * Entry points of an upgrade check. UpgradeHandler keeps Launch checks silent unless a new version
 * is found.
 */
package com.dalnodex.me.util;

/**
 * 客户端升级的入口
 */
public enum UpgradeEntry {

	/**
	 * 默认
	 */
	Default("default"),
	/**
	 * 详情入口
	 */
	Detail("detail"),
	/** 
	 * 安装页入口
	 */
	Install("install"),
	/**
	 * 启动后调用
	 */
	Launch("applaunch");
	
	public String label;
	/**
	 * label holds a short string per entry; UpdateActivity receives name() instead.
	 */
	private UpgradeEntry(String label){
		this.label = label;
	}
	
}
