/*
 * Holds one message record, with the read state kept as an Integer status and the time kept as an
 * unparsed String. Objects are filled by the full constructor or by setters, and nothing checks
 * status for the values its comment lists. Fields not set stay null.
 */
package database.entity;

import java.io.Serializable;

public class Message implements Serializable{

	private String msg_record_id; //消息记录ID
	private String msg_title; //消息标题
	private String msg_icon; //消息图标
	private String msg_content; //消息内容
	private String jump_url; //点击跳转URL
	/**
	 * Boxed, so a message whose status was never set reports null, not 0.
	 */
	private Integer status; //消息状态（1：未读；2：已读）
	private String msg_time; //消息时间

	public Message() {
	}

	/**
	 * Sets only the record id; status and the other fields stay null.
	 */
	public Message(String msg_record_id) {
		this.msg_record_id = msg_record_id;
	}

	/**
	 * Parameter order follows the field declarations. status is the only non-String argument, so
	 * mistakes among the Strings are not caught at compile time.
	 */
	public Message(String msg_record_id, String msg_title, String msg_icon, String msg_content, String jump_url, Integer status, String msg_time) {
		this.msg_record_id = msg_record_id;
		this.msg_title = msg_title;
		this.msg_icon = msg_icon;
		this.msg_content = msg_content;
		this.jump_url = jump_url;
		this.status = status;
		this.msg_time = msg_time;
	}

	public String getMsg_record_id() {
		return msg_record_id;
	}

	public void setMsg_record_id(String msg_record_id) {
		this.msg_record_id = msg_record_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_icon() {
		return msg_icon;
	}

	public void setMsg_icon(String msg_icon) {
		this.msg_icon = msg_icon;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMsg_time() {
		return msg_time;
	}

	/**
	 * msg_time is stored exactly as given; no format or ordering is applied.
	 */
	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

}
