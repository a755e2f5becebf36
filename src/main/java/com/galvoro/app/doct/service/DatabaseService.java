/*
 * Reads catalog and item rows from the local SQLite file data.db under
 * AppConfigICare.DB_PATH_FOLDEAR. openDb opens or creates that file. Every query method calls it,
 * runs one query and copies each row into a DicInfo or a SortModel, then closes the cursor and the
 * database, so no connection outlives a call. Catalog queries filter by level, parent, status 0
 * and a fixed productId and sort by oid. Item queries keep only rows with downloadStatus 1 and
 * sort by CharTag.
 */
package com.galvoro.app.doct.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsanix.app.component.sortList.SortModel;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.entity.DicInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseService {
	private static DatabaseService service;

	private DatabaseService() {

	}

	public static synchronized DatabaseService getInstance() {
		if (service == null) {
			service = new DatabaseService();
		}

		return service;
	}
	/**
	 * Returns a new connection that the caller must close. If the first open throws, the open is
	 * tried once more outside any try, so a second failure propagates to the caller.
	 */
	public static SQLiteDatabase openDb() {
		
		String databaseFilename = AppConfigICare.DB_PATH_FOLDEAR
				+ "/data.db";
		
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);

			if (db == null) {
				Log.d("###open db####", "db is opened !");

				db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		}

		
		
		return db;
	}
	
	/**
	 * Lists entries at one level under one parent for productId 3 and copies CatalogType into each
	 * DicInfo. For example, level 2 and parentId 10 give the filter CatalogLevel=2 ... parentId =
	 * 10.
	 */
	public List<DicInfo> listCheck(int level,int type,int parentId){
	List<DicInfo> list = new ArrayList<DicInfo>();
		
	String sql = "select * from Local_Catalog where  CatalogLevel=%d  and productId = 3 and status=0  and parentId = %d order by oid";
	
	sql = String.format(sql,level,parentId);
	
	SQLiteDatabase db = DatabaseService.openDb();

	Cursor cursor = db.rawQuery(sql, null);

	while (cursor.moveToNext()) {
		int id = cursor.getInt(cursor.getColumnIndex("ID"));
		String name = cursor.getString(cursor.getColumnIndex("CatalogName"));
		String pId = cursor.getString(cursor.getColumnIndex("ParentID"));
		String catalogtype = cursor.getString(cursor.getColumnIndex("CatalogType"));
		DicInfo d = new DicInfo();

		d.id=id;
		d.name=name;
		d.parentId=pId;
		d.catalogtype=catalogtype;

		list.add(d);

	}

	if (cursor != null)
		cursor.close();
	db.close();
	
	return list;
	}
	
	
	/**
	 * Works like listCheck but for productId 5, and it also filters on catalogType = type.
	 * CatalogType is not copied into the results.
	 */
	public List<DicInfo> listCatalog(int level,int type,int parentId){
	List<DicInfo> list = new ArrayList<DicInfo>();
		
	String sql = "select * from Local_Catalog where  CatalogLevel=%d and catalogType=%d and productId = 5 and status=0  and parentId = %d order by oid";
	
	sql = String.format(sql, level,type,parentId);
	
	SQLiteDatabase db = DatabaseService.openDb();

	Cursor cursor = db.rawQuery(sql, null);

	while (cursor.moveToNext()) {
		
		int id = cursor.getInt(cursor.getColumnIndex("ID"));
		String name = cursor.getString(cursor.getColumnIndex("CatalogName"));
		String pId = cursor.getString(cursor.getColumnIndex("ParentID"));
		
		DicInfo d = new DicInfo();
		d.id=id;
		d.name=name;
		d.parentId=pId;
		list.add(d);

	}

	if (cursor != null)
		cursor.close();
	db.close();
	
	return list;
	}
	
	
	/**
	 * Returns the downloaded items of one catalog for productId 5, each mapped to a SortModel from
	 * ItemID, Title, SubTitle and CharTag. CharTag also sets the order.
	 */
	public List<SortModel> listCatalogItems(int catalogId){
		List<SortModel> list = new ArrayList<SortModel>();
		
		String sql = "select * from local_items where  productId = 5 and catalogId=%d and downloadStatus =1 order by CharTag ";
		sql = String.format(sql, catalogId);
		
		SQLiteDatabase db = DatabaseService.openDb();

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			
			int id = cursor.getInt(cursor.getColumnIndex("ItemID"));
			String name = cursor.getString(cursor.getColumnIndex("Title"));
			String remark = cursor.getString(cursor.getColumnIndex("SubTitle"));
			String pinString = cursor.getString(cursor.getColumnIndex("CharTag"));
			
			SortModel d = new SortModel(id, name, remark, pinString);
			
			list.add(d);
			
		}

		if (cursor != null)
			cursor.close();
		db.close();

	
		return list;
	}
	
	/**
	 * Works the same as listCatalogItems but for productId 3.
	 */
	public List<SortModel> ChecklistCatalogItems(int catalogId){
		List<SortModel> list = new ArrayList<SortModel>();
		
		String sql = "select * from local_items where  productId = 3 and catalogId=%d and downloadStatus =1 order by CharTag ";
		sql = String.format(sql, catalogId);
		
		SQLiteDatabase db = DatabaseService.openDb();

		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			
			int id = cursor.getInt(cursor.getColumnIndex("ItemID"));
			String name = cursor.getString(cursor.getColumnIndex("Title"));
			String remark = cursor.getString(cursor.getColumnIndex("SubTitle"));
			String pinString = cursor.getString(cursor.getColumnIndex("CharTag"));
			
			SortModel d = new SortModel(id, name, remark, pinString);
			
			list.add(d);
			
		}

		if (cursor != null)
			cursor.close();
		db.close();

	
		return list;
	}
	
	
	
	/**
	 * With a non-empty detail, the text is bound as a parameter wrapped in %, so LIKE matches
	 * titles that contain it anywhere; for example, "ab" becomes %ab%. Any % or _ typed in detail
	 * also acts as a wildcard. productId is an int, so concatenating it gives the same SQL as
	 * formatting it. With null or empty detail, args stays null and every downloaded item of the
	 * product is returned.
	 */
	public List<SortModel> ChecklistCatalogItemsByPro(int productId,String detail){
		List<SortModel> list = new ArrayList<SortModel>();
		
		String sql = "";
		String[] args = null;
		
		if(detail !=null && !detail.equals("")){
			
			sql = "select * from local_items where  productId = " + productId + " and downloadStatus =1 and title like ? order by CharTag ";
			args = new String[] { "%" + detail + "%" };
		}
		else{
			sql = "select * from local_items where  productId = %d and downloadStatus =1 order by CharTag ";
			sql = String.format(sql, productId);
		}
				
		
		SQLiteDatabase db = DatabaseService.openDb();

		Cursor cursor = db.rawQuery(sql, args);

		while (cursor.moveToNext()) {
			
			int id = cursor.getInt(cursor.getColumnIndex("ItemID"));
			String name = cursor.getString(cursor.getColumnIndex("Title"));
			String remark = cursor.getString(cursor.getColumnIndex("SubTitle"));
			String pinString = cursor.getString(cursor.getColumnIndex("CharTag"));
			
			SortModel d = new SortModel(id, name, remark, pinString);
			
			list.add(d);
			
		}

		if (cursor != null)
			cursor.close();
		db.close();

	
		return list;
	}
	
	
}
