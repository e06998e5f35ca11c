/*
 * Holds one function entry as seven String fields, set through the full constructor or through
 * setters. fun_belong groups an entry under an area of the app. Nothing here checks its value
 * against the groups listed in its comment, so any string, or null, is kept as given. Serializable
 * works because every field is a String.
 */
package database.entity;

import java.io.Serializable;

public class FunctionList implements Serializable
{
	private String function_id; //功能ID
	private String function_name; //功能名称
	private String function_info; //功能信息
	private String function_tag; //功能标签
	private String function_icon; //功能图标
	private String jump_url; //跳转URL
	private String fun_belong; //功能所属（handle_flow_in:流量金库、handle_center:业务办理中心、more_function:更多服务）

	public FunctionList() {
	}

	/**
	 * Only the id is set; the other six fields remain null.
	 */
	public FunctionList(String function_id) {
		this.function_id = function_id;
	}

	/**
	 * All seven parameters are Strings, so a swapped argument compiles without error. The order
	 * follows the field declarations.
	 */
	public FunctionList(String function_id, String function_name, String function_info, String function_tag, String function_icon, String jump_url, String fun_belong) {
		this.function_id = function_id;
		this.function_name = function_name;
		this.function_info = function_info;
		this.function_tag = function_tag;
		this.function_icon = function_icon;
		this.jump_url = jump_url;
		this.fun_belong = fun_belong;
	}

	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

	public String getFunction_name() {
		return function_name;
	}

	public void setFunction_name(String function_name) {
		this.function_name = function_name;
	}

	public String getFunction_info() {
		return function_info;
	}

	public void setFunction_info(String function_info) {
		this.function_info = function_info;
	}

	public String getFunction_tag() {
		return function_tag;
	}

	public void setFunction_tag(String function_tag) {
		this.function_tag = function_tag;
	}

	public String getFunction_icon() {
		return function_icon;
	}

	public void setFunction_icon(String function_icon) {
		this.function_icon = function_icon;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getFun_belong() {
		return fun_belong;
	}

	/**
	 * No check ties the stored value to the groups in the field comment; whatever string is passed
	 * is kept.
	 */
	public void setFun_belong(String fun_belong) {
		this.fun_belong = fun_belong;
	}

}
