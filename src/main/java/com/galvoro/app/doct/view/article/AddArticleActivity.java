/*
 * Lets the user write an article with a title, a body capped at num characters with a live
 * counter, and an optional single picture. The picture comes from the gallery or the camera and
 * goes through the system crop screen. The crop result is saved as a JPEG and uploaded on a
 * background thread, and a successful upload stores the returned address in imgUrl. The save menu
 * checks the title and a 50-character minimum, then opens CheckArticleType with the category list.
 * The public saveArticle turns the text and imgUrl into HTML and posts it through LoadDataTask. If
 * saving happens before the upload returns, imgUrl is still null and the article goes out without
 * the picture.
 */
package com.galvoro.app.doct.view.article;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsanix.app.util.BitmapUtil;
import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.DialogUtil;
import com.solsanix.app.util.FileDataUtil;
import com.solsanix.app.util.LogMe;
import com.galvoro.app.AppConfigICare;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.BaseActivity;
import com.galvoro.app.doct.entity.ArticleInfo;
import com.galvoro.app.doct.entity.ArticleType4Json;
import com.galvoro.app.doct.entity.BaseBeanMy;
import com.galvoro.app.doct.entity.File4Json;
import com.galvoro.app.doct.entity.FormFile;
import com.galvoro.app.doct.service.ArticleService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class AddArticleActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Category list taken from the launching intent's "articleType4Json" extra and handed
	 * unchanged to CheckArticleType; it is null when the sender put no value.
	 */
	public ArticleType4Json articleType4Json;
	private EditText et_title, et_content;
	private TextView tv_acount;
	/**
	 * Maximum body length enforced by the TextWatcher in initView.
	 */
	private int num = 2000;
	private ArticleInfo info;
	private ImageButton ib_photo;
	private ImageView iv_photo;
	/**
	 * The three request codes route results in onActivityResult: gallery pick, camera capture,
	 * then the shared crop step (REQUEST_CODE_HEAD).
	 */
	private static final int REQUEST_CODE_IMAGE = 0;
	private static final int REQUEST_CODE_CAMERA = 1;
	// 手机拍图时头像临时文件名称
	private String mPhoto_camera_path = AppConfigICare.DB_PATH_FOLDEAR;
	/**
	 * Cropped JPEGs are written to the same folder as the camera temp file, under a generated
	 * name.
	 */
	private String mPhoto_cut_path = AppConfigICare.DB_PATH_FOLDEAR;
	/**
	 * The name is fixed, so each camera capture reuses one file; showSelectDialog deletes it
	 * before every new choice.
	 */
	private String mPhoto_name_temp = "photo_temp.png";
	private static final int REQUEST_CODE_HEAD = 2;
	// 正在使用的拍照临时文件
	private File mCurrentPhotoFile;
	// 拍照之后，生成的头像截图
	private Bitmap mPhotoBitmap;
	
	/**
	 * Set only by a successful upload and reset to null by a failed one; saveArticle prepends an
	 * image paragraph only when it is non-null.
	 */
	String imgUrl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_article);
		articleType4Json = ( ArticleType4Json ) getIntent().getSerializableExtra("articleType4Json");
		initView();
		setTitle("发表文章");
	}
	
	private void initView()
	{
		tv_acount = (TextView) findViewById(R.id.tv_acount);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		ib_photo = (ImageButton) findViewById(R.id.ib_photo);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		ib_photo.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// The counter shows the current length followed by a slash.
				tv_acount.setText(s.length() + "/");
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// temp holds the same text as s. Above the limit, characters from index num to
				// the end are cut, so 2005 characters leave 2000.
				if (temp.length() > num)
				{
					s.delete(num, s.length());
					int tempSelection = selectionStart;
					// setText moves the cursor, so the earlier selection start is restored
					// afterwards, within the new length.
					et_content.setText(s);
					et_content.setSelection(Math.min(tempSelection, et_content.length()));
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_save:
			String title = et_title.getText().toString();
			String content = et_content.getText().toString();
			// A 49-character body stops here with a toast; only a non-empty title plus at least 50
			// characters reaches the category dialog.
			if (title.equals("") || title == null)
			{
				showToast("标题不能为空");
			}
			else if (content.equals("") || content == null || content.length() < 50)
			{
				showToast("内容不得少于50个字");
			}
			else
			{
				showCheckTypeDialog();
			}
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_photo:
			showSelectDialog();
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings( "deprecation" )
	private void showSelectDialog()
	{
		final CharSequence[] items = { "手机相册", "手机拍照" };
		new AlertDialog.Builder(AddArticleActivity.this).setTitle("上传图片资料")
				.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int item )
					{
						// The old temp photo is removed first so the camera writes a fresh file
						// and no stale capture is picked up later.
						mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
						if (mCurrentPhotoFile.exists())
						{
							mCurrentPhotoFile.delete();
						}
						switch (item)
						{
						case 0:
							Intent intentPick = new Intent(Intent.ACTION_PICK, null);
							// The gallery result is a content Uri that goes straight to the crop
							// step.
							intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intentPick, REQUEST_CODE_IMAGE);
							break;
						case 1:
							Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the full image to the temp file
							// instead of returning it in the result intent.
							intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
							startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
							break;
						default:
							dialog.cancel();
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						dialog.cancel();
					}
				}).show();
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch (requestCode)
		{
		case REQUEST_CODE_IMAGE:
			if (data != null)
			{
				startPhotoZoom(data.getData());
			}
			break;
			
		case REQUEST_CODE_CAMERA:
			{
				System.out.println("拍照调用onActivityResult方法");
				// getCurrTempFile rebuilds the File when the field is null; the fixed path means
				// it points at the same capture.
				mCurrentPhotoFile = getCurrTempFile();
				final Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				final ContentResolver cr = this.getContentResolver();
				Uri path = Uri.fromFile(mCurrentPhotoFile);
				// The capture is scanned into MediaStore so it gets a content id. The callback
				// runs off the UI thread, so the query and crop launch are posted back with
				// runOnUiThread.
				MediaScannerConnection.scanFile(this, new String[]{path.getPath()}, null,
						new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String scannedPath, Uri scannedUri) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Cursor cursor = cr.query(imgUri, null, MediaStore.Images.Media.DISPLAY_NAME
										+ "='" + getCurrTempFile().getName() + "'", null, null);
							
								if (cursor != null && cursor.getCount() > 0)
								{
									System.out.println("进行裁剪前");
									// If several rows share the temp name, the last one is used;
									// column 0 is read as the id appended to the images Uri.
									cursor.moveToLast();
									long id = cursor.getLong(0);
									Uri uri = ContentUris.withAppendedId(imgUri, id);
									startPhotoZoom(uri);
								}
								if (cursor != null)
								{
									cursor.close();
								}
							}
						});
					}
				});
				break;
			}
			
		// Because the crop intent asks for return-data, the cropped bitmap comes back in the
		// "data" extra, not as a file.
		case REQUEST_CODE_HEAD:
			System.out.println("data=="+data);
			if (data != null)
			{
				Bitmap bitmap = null;
				try
				{
					// The cropped bitmap is saved as a JPEG (in the app folder, made if missing),
					// shown downscaled, and uploaded only when the save returned a bitmap.
					new File(mPhoto_cut_path).mkdirs();
					String imgPath = mPhoto_cut_path + "/" + createJpgFileName();
					mPhotoBitmap = saveImageView(imgPath, data);
					bitmap = BitmapUtil.getSmallBitmap(imgPath); 
					iv_photo.setImageBitmap(bitmap);
					if (mPhotoBitmap != null)
					{
						uploadImageAsyn(imgPath);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 系统自带的裁剪图片方法
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri)
	{
		// The aspect of 8:5 matches the 320x200 output (320/40 = 8, 200/40 = 5), so the crop box
		// keeps the output shape.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, REQUEST_CODE_HEAD);
	}
	
	/**
	 * Lazily creates the temp File at the camera folder with the fixed name, reusing the field
	 * once set.
	 */
	private File getCurrTempFile()
	{
		if (mCurrentPhotoFile == null)
		{
			mCurrentPhotoFile = new File(mPhoto_camera_path, mPhoto_name_temp);
		}
		return mCurrentPhotoFile;
	}
	
	/**
	 * 生产Jpg图片文件名称
	 * 
	 * @return
	 */
	private String createJpgFileName()
	{
		// The name is the current user's phone, an underscore, the time as yyyyMMddHHmmss, and
		// ".jpg", so two crops in the same second share a name.
		String fileName = this.getCurrUserICare().phone + "_"
				+ DateUtil.getNowDateTime("yyyyMMddHHmmss") + ".jpg";
		LogMe.d(fileName);
		return fileName;
	}
	
	/**
	 * 使用压缩、命令，此方法比较合适
	 * 
	 * @param path
	 * @param data
	 * @throws Exception
	 */
	private Bitmap saveImageView( String path, Intent data ) throws Exception
	{
		Bitmap photo = null;
		Bundle extras = data.getExtras();
		if (extras != null && extras.getParcelable("data") != null)
		{
			photo = (Bitmap) extras.getParcelable("data");
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
			photo.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			bos.flush();
			bos.close();
		}
		return photo;
	}
	
	/**
	 * 上传图片
	 * 
	 * @param uri : 图片文件路径
	 */
	private void uploadImageAsyn( final String uri )
	{
		DialogUtil.showProgress(AddArticleActivity.this);
		String uUid = "A0EEBC999C0B4EF8BB6D6BB9BD380A12";
		File file = new File(uri);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("uploadAttachmentDto.uploadAttachment.businessId", uUid);
		params.put("uploadAttachmentDto.uploadAttachment.businessType", "AR");
		byte[] select = FileDataUtil.getBytesFromFile(file);
		FormFile f = new FormFile(file.getName(), select, "upload", null);
		Thread t = new Thread()
		{
			File4Json f4j;
			
			public void run()
			{
				
				FormFile[] arr = { f };
				try
				{
					// An exception becomes a File4Json with success false and the exception text,
					// so the UI branch below still gets an object.
					f4j = ArticleService.getInstance().updateUserInfo(params, arr);
				}
				catch (Exception ex)
				{
					f4j = new File4Json();
					f4j.success = false;
					f4j.msg = ex.getMessage();
					ex.printStackTrace();
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						DialogUtil.dismissProgress();
						if (f4j.success)
						{
							showToast("图片上传成功!");
							// The stored address is a fixed prefix plus the uploadAttachmentUrl
							// path returned by the server.
							imgUrl = "http://www.health-app.example/uploadfile/" + f4j.data.uploadAttachmentUrl;
						}
						else
						{
							showToast("图片上传失败!");
							// On failure the preview and imgUrl are both cleared.
							iv_photo.setImageBitmap(null);
							imgUrl = null;

						}
						// The full-size cropped bitmap is released once the upload finishes,
						// whatever the outcome; the preview was set from the bitmap decoded in
						// onActivityResult.
						if (mPhotoBitmap != null && !mPhotoBitmap.isRecycled())
						{
							mPhotoBitmap.recycle();
							System.gc();
						}
					}
				});
				
			}
		};
		t.start();
	}
	
	/**
	 * Checks only that the title and content are non-empty; the 50-character rule lives in the
	 * menu handler. The content is HTML-escaped, then each newline closes and reopens a paragraph,
	 * so "a\nb" becomes "<p>a</p><p>b</p>". The image paragraph, when present, goes first. typeid
	 * becomes categoryId and abbrdesc the summary.
	 */
	public void saveArticle( final String typeid, final String abbrdesc )
	{
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();
		if (title.equals("") || title == null)
		{
			showToast("标题不能为空");
		}
		else if (content.equals("") || content == null)
		{
			showToast("内容不能为空");
		}
		else
		{
			DialogUtil.showProgress(AddArticleActivity.this);
			info = new ArticleInfo();
			info.doctorId = this.getCurrUserICare().doctorId;
			info.title = title;
			StringBuffer sb = new StringBuffer();
			if (imgUrl != null)
			{
				sb.append("<p><img src=\""+TextUtils.htmlEncode(imgUrl)+"\"/></p>");
			}
			sb.append("<p>");
			sb.append(TextUtils.htmlEncode(content).replaceAll("\\\n", "</p><p>"));
			sb.append("</p>");
			info.content = sb.toString();
			// A new article starts with zero attention, view and order counts and is dated to the
			// minute.
			info.attentionCount = 0;
			info.viewCount = 0;
			info.orderInfo = 0;
			info.abbrDesc = abbrdesc;
			info.categoryId = typeid;
			info.addDate = DateUtil.getDateToday("yyyy-MM-dd HH:mm");
			new LoadDataTask().execute();
		}
		
	}
	
	/**
	 * The activity closes once the article is saved; on failure it stays open with the message.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void>
	{
		BaseBeanMy r4j;

		@Override
		protected Void doInBackground( Void... params )
		{
			// A cancelled task skips the request, leaving r4j null.
			if (!isCancelled())
			{
				r4j = ArticleService.getInstance().saveArticle(getCurrUserICare().doctorId, info);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute( Void result )
		{
			super.onPostExecute(result);
			DialogUtil.dismissProgress();
			if (r4j.success) {
				AddArticleActivity.this.finish();
			} else {
				showToast(r4j.msg);
			}
		}
	}
	
	/**
	 * Opens the category picker with the list received from the intent.
	 */
	public void showCheckTypeDialog()
	{
		CheckArticleType cat = new CheckArticleType(AddArticleActivity.this, articleType4Json);
		cat.show();
	}
	
}
