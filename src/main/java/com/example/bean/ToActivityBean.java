package com.example.bean;

/**
 * One home grid cell: the list screen it opens, the detail screen behind it, the channel id
 * (type), its title and the extras passed on (params as "type", datilparams as "tadailtype").
 */
public class ToActivityBean {
	public Class<?> className;
	public Class<?> datilClass;
	public String type;
	public String title;
	public String params;
	public String datilparams;
}
