package com.solsanix.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvoro.app.doct.R;
import com.solsanix.app.util.DownloadUtil;

/**
 * 左右滑动查看大图：extra IMAGES 为图片地址数组，IMAGE_POSITION 为先显示的序号
 */
public class ImagePagerActivity extends Activity {
	public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
	public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		final String[] imageUrls = getIntent().getStringArrayExtra(IMAGES);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls == null ? 0 : imageUrls.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
				DownloadUtil.loadImage((ImageView) v.findViewById(R.id.imageView), imageUrls[position],
						R.drawable.icon_stub, R.drawable.icon_empty, R.drawable.icon_error);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra(IMAGE_POSITION, 0));
	}
}
