/*
 * Pairs one group checkbox with the list of its member checkboxes; cbc starts as an empty list.
 */
package com.galvoro.app.doct.entity;

import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class CheckGroup {
	//分组的checkbox;
	public CheckBox cbf;
	//二级菜单单个交流的checkbox;
	public List<CheckBox> cbc = new ArrayList<CheckBox>();


}
