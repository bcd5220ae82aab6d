package com.belvovik.mobileads.internal;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout.LayoutParams;

public class BelvovikBannerViewSizeProvider {
	public enum bannerHeight {
		phone(50),
		tablet(90);
		
		public int height;
		private bannerHeight(int height) {
			this.height = height;
		}
		
		public int getHeight() {
			return height;
		}
	}

	public LayoutParams getBannerSize(Context context) {
		//Device density (2 = retina)
		float density = getDensity(context);
		int height = bannerHeight.phone.getHeight();
		//Check if tablet
		bannerHeight selectedHeight = deviceType(context);
		//If no type was found, then just keep the floor (phone)
		if (selectedHeight != null)
			height = selectedHeight.getHeight();
		
		return new LayoutParams(LayoutParams.FILL_PARENT, (int) (height * density));
	}

	private bannerHeight deviceType(Context context) {
		//A tablet is a device whose density independent screen height exceeds the threshold
		float density = getDensity(context);		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		double sizeTabletThreshold = 720;
		
		//Check if it is a tablet or phone
		if ((metrics.heightPixels / density) > sizeTabletThreshold) {
			return bannerHeight.tablet;
		} else {
			return bannerHeight.phone;
		}
	}

	public float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public String getDeviceOrientation(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String orientation;
			if (metrics.heightPixels > metrics.widthPixels) {
				orientation = "p";
			} else {
				orientation = "l";
			}
			return orientation;
	}
	
	//Returns the device id (did)
	public String gedDeviceDid(Context context) {
		float density = getDensity(context);
		String prefix = "p";
		bannerHeight type = deviceType(context);
		if (type != null)
			switch (type) {
			case phone:
				prefix = "p";
				break;
			case tablet:
				prefix = "t";
				break;
			}
			
		if (density>=2) {
			prefix += "hd";
			return prefix;
		} else {
			prefix += "sd";
			return prefix;
		}
	}

	
}
