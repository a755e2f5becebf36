package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** STAND-IN for ksoap2-android: an element with simple (text) properties, in order. */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		// A repeated name overwrites the earlier value in this stub, whereas ksoap2 keeps both
		// properties.
		properties.put(name, value);
		return this;
	}

	public Object getProperty(String name) {
		if (!properties.containsKey(name)) {
			throw new RuntimeException("illegal property: " + name);
		}
		return properties.get(name);
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
