/*
 * A timing option whose toString returns timeDesc, for display in lists.
 */
package com.obvetec.app.rounds.entity;

/**
 * 使用时机
 */
public class OperaTime {
	public String timeId;
	public String timeDesc;

	public String toString() {
		return timeDesc;
	}
}
