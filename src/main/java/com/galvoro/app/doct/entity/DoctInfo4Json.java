/*
 * Data model for a doctor's profile: data pairs the raw Doctor record with a Results block of
 * resolved names and attachment lists. Data's helpers join the two halves, so both doctor and
 * results must be set before any helper is called. The title and the two department levels become
 * KeyValue pairs of id and name, and the avatar URL comes from either half.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.util.Validator;

import java.util.List;

public class DoctInfo4Json extends BaseBeanMy {
	
	private static final long serialVersionUID = 1L;
	public Data data;
	
	/**
	 * Ids come from doctor and display names from results, so each helper's KeyValue mixes the two
	 * blocks.
	 */
	public class Data{
		public Doctor doctor;
		public Results results;
		
		public KeyValue getSelectedTitle(){
			KeyValue kv=new KeyValue(doctor.titleId,results.titleName);
			return kv;
		}
		
		
		public KeyValue getSelectedDept1(){
			KeyValue kv=new KeyValue(doctor.departmentId,results.DepartName);
			return kv;
		}
		public KeyValue getSelectedDept2(){
			KeyValue kv=new KeyValue(doctor.departmentSubId,results.subDepartmentName);
			return kv;
		}
		
		/**
		 * 这里需要注意，头像在doctor里面肯能不为空
		 */
		public String getDoctorHeadUrl() {
			// Starts from doctor.photoUrl, then lets the first HeadFile entry override it; for
			// example photoUrl "a" with one uploaded file returns that file's uploadAttachmentUrl.
			// With neither present the result is null.
			String url=null;
			
			if (!Validator.isBlank(doctor.photoUrl)) {
				url=doctor.photoUrl;//这里也是之前传递的地址，这里作为保存
			}
			
			if (results.HeadFile != null && results.HeadFile.size() > 0) {
				url = results.HeadFile.get(0).uploadAttachmentUrl;
			}
			
			return url;
		}
	}
	
	public class Results {
		public String titleName;
		public String DepartName;
		public String subDepartmentName;
		public List<File4Json.FileInfo> HeadFile;
		public List<File4Json.FileInfo> TitleFile;
		public List<File4Json.FileInfo> RegFile;
		
		/**
		 * Separate from Data.doctor; the helpers above read only Data.doctor.
		 */
		public Doctor doctor;
	}
}
