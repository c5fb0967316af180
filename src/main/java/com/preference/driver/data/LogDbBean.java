/*
 * Table row in _logdb that holds one log string, with an int key.
 */
package com.preference.driver.data;

import com.preference.driver.git.db.annotation.sqlite.Id;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;

@Table(name = "_logdb")
public class LogDbBean implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	@Id(column = "id")
	public int _id;

	public String log;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

}
