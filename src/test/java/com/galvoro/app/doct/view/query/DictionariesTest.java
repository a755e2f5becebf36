/*
 * Walks the drug and check dictionaries. The expandable catalogues open group or child items into
 * a sorted list screen, whose rows open detail screens. A text search screen filters drugs and
 * checks together. The rows helper flattens a check detail's label/value children into one string,
 * so a whole detail can be compared in one step.
 */
package com.galvoro.app.doct.view.query;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.solsanix.app.component.sortList.SortModel;

public class DictionariesTest extends ScreenTest {

	private static String name(ListView list, int position) {
		// Reads the name from the SortModel behind the adapter item rather than from a drawn view.
		return ((SortModel) list.getAdapter().getItem(position)).name;
	}

	/** The label/value rows of a check detail, "label=value;" each. */
	private static String rows(Activity check) {
		LinearLayout content = (LinearLayout) check.findViewById(R.id.ll_content);
		StringBuilder sb = new StringBuilder();
		// Each child adds "label=value;", so a two-row detail gives "检验名称=尿蛋白;样本类型=尿液;".
		for (int i = 0; i < content.getChildCount(); i++) {
			sb.append(((TextView) content.getChildAt(i).findViewById(R.id.tv_labletitle)).getText()).append('=')
					.append(((TextView) content.getChildAt(i).findViewById(R.id.tv_lablevalue)).getText()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void drugCatalogueToListToDetail() {
		signIn();
		Activity pager = start(DrugDicPagerActivity.class, new Intent());
		ExpandableListView elv = (ExpandableListView) pager.findViewById(R.id.elv_data);
		waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		// Flat position 0 is the first group, and clicking it expands it. Once its two children
		// load, flat position 1 is its first child, which opens the sorted list.
		elv.performItemClick(null, 0, 0);
		waitUntil(() -> elv.getExpandableListAdapter().getChildrenCount(0) == 2);
		elv.performItemClick(null, 1, 0);

		Activity sorted = follow();
		ListView lv = (ListView) sorted.findViewById(R.id.country_lvcountry);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("阿莫西林胶囊", name(lv, 0));
		shadowOf(lv).performItemClick(0);
		Activity drug = follow();
		assertEquals("阿莫西林胶囊", drug.getTitle().toString());
		waitUntil(() -> text(drug, R.id.tv_tradeName).equals("阿莫仙"));
		assertEquals("一次0.5g，每6～8小时一次", text(drug, R.id.tv_dosage));
		assertEquals("示例制药有限公司", text(drug, R.id.tv_manufacturerName));
	}

	@Test
	public void checkCatalogueOpensLeafGroupsAndChildren() {
		signIn();
		Activity pager = start(CheckDicPagerActivity.class, new Intent());
		ExpandableListView elv = (ExpandableListView) pager.findViewById(R.id.elv_data);
		waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
		// With group 0 collapsed, flat position 1 is group 1. That group opens a list screen
		// directly instead of expanding.
		elv.performItemClick(null, 1, 0);
		Activity urine = follow();
		assertEquals("尿液检查", urine.getTitle().toString());
		ListView lv = (ListView) urine.findViewById(R.id.country_lvcountry);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		Activity check = follow();
		assertEquals("尿蛋白", check.getTitle().toString());
		waitUntil(() -> rows(check).equals("检验名称=尿蛋白;样本类型=尿液;参考范围=阴性;临床意义=反映肾脏滤过功能;相关疾病=肾炎、肾病综合征;"));

		elv.performItemClick(null, 0, 0);
		waitUntil(() -> elv.getExpandableListAdapter().getChildrenCount(0) == 2);
		// After group 0 expands, flat positions run 0 for the group, 1 for its first child and 2
		// for its second child, which opens 肝功能.
		elv.performItemClick(null, 2, 0);
		Activity liver = follow();
		assertEquals("肝功能", liver.getTitle().toString());
	}

	@Test
	public void searchByTextFindsDrugsAndChecksAndOpensTheirDetail() {
		signIn();
		SearchByText search = start(SearchByText.class, new Intent());
		ListView lv = (ListView) search.findViewById(R.id.country_lvcountry);
		// The search starts with all 5 entries. "地平" narrows them to 2 drugs, clicking tv_note
		// empties the list, and "血" then finds a single check.
		waitUntil(() -> lv.getAdapter().getCount() == 5);
		type(search, R.id.filter_edit, "地平");
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("氨氯地平片", name(lv, 0));
		search.findViewById(R.id.tv_note).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 0);
		type(search, R.id.filter_edit, "血");
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		shadowOf(lv).performItemClick(0);
		Activity check = follow();
		assertEquals("血红蛋白", check.getTitle().toString());
		waitUntil(() -> rows(check).startsWith("检验名称=血红蛋白;样本类型=全血;"));
	}
}
