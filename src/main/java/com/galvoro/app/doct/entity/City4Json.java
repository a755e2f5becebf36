/*
 * Response wrapping a list of City records in data.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class City4Json extends BaseBeanMy {
	public List<City> data;

}
