/*
 * Holds one city record; parent_id can refer to another record's city_id to form a hierarchy. No
 * code here enforces that link or checks the level value, and fields stay null unless set.
 */
package database.entity;

import java.io.Serializable;

public class City implements Serializable
{
	private String city_id;//城市ID
	private String city_name;//城市名称
	private String parent_id;// 上级城市ID
	private String letter;// 简拼
	/**
	 * This is a boxed Integer, so an unknown level stays null rather than defaulting to 0.
	 */
	private Integer level_type;// 城市级别 （一：省会级城市、二级：地级市、三级：区县市）

	public City() {
	}

	/**
	 * Sets only city_id, leaving the name, parent, letter and level null.
	 */
	public City(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * The four String arguments come before the Integer. Mixing up the String arguments compiles,
	 * so keep the order identical at call sites.
	 */
	public City(String city_id, String city_name, String parent_id, String letter, Integer level_type) {
		this.city_id = city_id;
		this.city_name = city_name;
		this.parent_id = parent_id;
		this.letter = letter;
		this.level_type = level_type;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public Integer getLevel_type() {
		return level_type;
	}

	public void setLevel_type(Integer level_type) {
		this.level_type = level_type;
	}

}
