/*
 * Response wrapper that adds a list of Titles, in data, to what BaseBeanMy holds.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Titles4Json extends BaseBeanMy{

	public List<Titles> data;
	
	

	
}
