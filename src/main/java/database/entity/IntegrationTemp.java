/*
 * Holds a snapshot of a user's points and data usage, plus several display messages, together with
 * a login flag. Each byte count has a separately stored display string, and no code here keeps the
 * two in step. The login flag is set only through setLogin and is never assigned by a constructor.
 */
package database.entity;

import java.io.Serializable;

public class IntegrationTemp implements Serializable
{
	/**
	 * Both values are 1 and -1 and are not final, so any code can reassign them for every user of
	 * the class.
	 */
	public static int LOG_IN = 1;
	public static int LOG_OUT = -1;
	/**
	 * A primitive int starts at 0, which equals neither LOG_IN nor LOG_OUT until setLogin is
	 * called.
	 */
	private int  login;
	private Long id; // ID
	private Integer isAutoExchange; //是否自动兑换（1：是；2：否）
	private Integer score; //可用积分
	private Long flow_size; //总流量数(以byte计算)
	private String flow_size_str; //总流量数（1GB）
	private Long used_flow_size; //已用流量数(以byte计算)
	private String used_flow_size_str; //已用流量数 
	private String app_msg;//给app的提示语
	private String ball_msg; //用户流量情况的提示语
	private String button_msg;//用户点击兑换后的提示语

	public IntegrationTemp() {
	}

	public IntegrationTemp(Long id) {
		this.id = id;
	}

	/**
	 * login is not among these arguments, so objects built here still report 0 from getLogin.
	 */
	public IntegrationTemp(Long id, Integer isAutoExchange, Integer score, Long flow_size, String flow_size_str, Long used_flow_size, String used_flow_size_str, String app_msg, String ball_msg, String button_msg) {
		this.id = id;
		this.isAutoExchange = isAutoExchange;
		this.score = score;
		this.flow_size = flow_size;
		this.flow_size_str = flow_size_str;
		this.used_flow_size = used_flow_size;
		this.used_flow_size_str = used_flow_size_str;
		this.app_msg = app_msg;
		this.ball_msg = ball_msg;
		this.button_msg = button_msg;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getIsAutoExchange() {
		return isAutoExchange;
	}

	public void setIsAutoExchange(Integer isAutoExchange) {
		this.isAutoExchange = isAutoExchange;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Long getFlow_size() {
		return flow_size;
	}

	/**
	 * Changing the byte count does not update flow_size_str; callers must set both.
	 */
	public void setFlow_size(Long flow_size) {
		this.flow_size = flow_size;
	}

	public String getFlow_size_str() {
		return flow_size_str;
	}

	public void setFlow_size_str(String flow_size_str) {
		this.flow_size_str = flow_size_str;
	}

	public Long getUsed_flow_size() {
		return used_flow_size;
	}

	/**
	 * Likewise, used_flow_size_str is not recalculated when this setter runs.
	 */
	public void setUsed_flow_size(Long used_flow_size) {
		this.used_flow_size = used_flow_size;
	}

	public String getUsed_flow_size_str() {
		return used_flow_size_str;
	}

	public void setUsed_flow_size_str(String used_flow_size_str) {
		this.used_flow_size_str = used_flow_size_str;
	}

	public String getApp_msg() {
		return app_msg;
	}

	public void setApp_msg(String app_msg) {
		this.app_msg = app_msg;
	}

	public String getBall_msg() {
		return ball_msg;
	}

	public void setBall_msg(String ball_msg) {
		this.ball_msg = ball_msg;
	}

	public String getButton_msg() {
		return button_msg;
	}

	public void setButton_msg(String button_msg) {
		this.button_msg = button_msg;
	}

	public int getLogin() {
		return login;
	}

	public void setLogin(int login) {
		this.login = login;
	}
}
