package com.elranex.smb.adrouterclient.utils;

import java.io.Serializable;

public class ConnectionConfig implements Serializable {
	private String name;
	private String host;
	private String password;
	private int type;

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
