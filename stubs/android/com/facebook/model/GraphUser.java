package com.facebook.model;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's GraphUser: a Graph API profile held as its property map
 * (first_name, last_name, email, birthday, gender, location).
 */
public class GraphUser {

	private final Map<String, Object> properties;

	public GraphUser(Map<String, Object> properties) {
		this.properties = properties;
	}

	public Map<String, Object> asMap() {
		return properties;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getFirstName() {
		return (String) properties.get("first_name");
	}

	public String getLastName() {
		return (String) properties.get("last_name");
	}

	public String getBirthday() {
		return (String) properties.get("birthday");
	}

	/** The profile's "location" property (a map of its own), or null. */
	@SuppressWarnings("unchecked")
	public GraphLocation getLocation() {
		Object location = properties.get("location");
		return location instanceof Map ? new GraphLocation((Map<String, Object>) location) : null;
	}
}
