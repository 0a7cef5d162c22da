package com.facebook.model;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's location graph object: name ("city,country"), state, street.
 */
public class GraphLocation {

	private final Map<String, Object> properties;

	public GraphLocation(Map<String, Object> properties) {
		this.properties = properties;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getState() {
		return (String) properties.get("state");
	}

	public String getStreet() {
		return (String) properties.get("street");
	}
}
