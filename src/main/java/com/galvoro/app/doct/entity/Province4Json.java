/*
 * Response whose data is the list of Province rows.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Province4Json extends BaseBeanMy {
	public List<Province> data;
}
