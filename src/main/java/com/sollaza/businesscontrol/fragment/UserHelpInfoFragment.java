/*
 * Shows one help image stretched to fill its view, decoded from a resource id kept in the fragment
 * arguments.
 */
package com.sollaza.businesscontrol.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollaza.businesscontrol.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image resource arrives through the constructor and is kept in the arguments, so that a
 * fragment the framework recreates with the no-argument constructor shows the same image. The
 * suppression silences the lint check for the other constructor.
 */
@SuppressLint("ValidFragment")
public class UserHelpInfoFragment extends Fragment {
	private Resources res;
	private View countView;

	private ImageView myImg;
	private int imgResouse;

	public UserHelpInfoFragment() {
	}

	/**
	 * Stores img under the "img" key. onCreateView reads it back under the same key, so the two
	 * key names must match.
	 */
	public UserHelpInfoFragment(int img) {
		Bundle args = new Bundle();
		args.putInt("img", img);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		imgResouse = getArguments().getInt("img");
		// Inflated with a null parent, so the layout root's own layout params are dropped.
		countView = inflater.inflate(R.layout.help_item_me_imgview, null);
		myImg = (ImageView) countView.findViewById(R.id.my_img);

		// FIT_XY stretches the bitmap to the view's bounds in both axes and ignores the aspect
		// ratio.
		myImg.setScaleType(ImageView.ScaleType.FIT_XY);
		myImg.setImageBitmap(getBitmapByid(imgResouse));
		return countView;
	}

	public void displayFromDrawable(int imageId, ImageView imageView) {
		ImageLoader.getInstance().displayImage("drawable://" + imageId,
				imageView);
	}

	/**
	 * Decodes at full size (sample size 1) as RGB_565, which uses two bytes per pixel. A 1080×1920
	 * image takes about 4.1 MB instead of 8.3 MB in ARGB_8888, and any transparency is lost.
	 */
	public Bitmap getBitmapByid(int imgResouse) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 1;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		Bitmap tmpbmp = BitmapFactory.decodeStream(getResources().openRawResource(imgResouse), null, opt);
		return tmpbmp;
	}
}
