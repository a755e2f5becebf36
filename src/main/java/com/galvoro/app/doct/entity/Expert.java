/*
 * Summary of one expert doctor; unlike the string star counts elsewhere, star_num is an int.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Expert implements Serializable {
	public int star_num;
	public String title_name;
	public String name;
	public String doctor_id;
	public String simple_desc;
	public String hos_name;
	public String photo_url;
}
