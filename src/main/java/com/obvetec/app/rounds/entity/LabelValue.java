/*
 * Pairs a display label with a value. toString returns only the label, so widgets that print items
 * through toString show the label.
 */
package com.obvetec.app.rounds.entity;

public class LabelValue {
	public String label;
	public String value;

	public LabelValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return label;
	}
}
