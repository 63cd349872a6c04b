/*
 * Tracks device location for the app. startRegin saves the last known network fix, or the GPS fix
 * if there is none, then subscribes one listener to both providers. Every fix goes through
 * saveLocation, which reverse-geocodes city and district, stores latitude and longitude as strings
 * on MyApplication and hands all four values to DBDao. stopRegin2 unsubscribes that listener. The
 * Application passed in must be the MyApplication instance, since saveLocation casts it.
 */
package com.zalridor.yiduo.region;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.util.MyLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：取网络或GPS的位置，存到MyApplication和数据库
 */
public class Region {
	private Application application;
	private LocationManager locationManager;
	/**
	 * Non-null only between startRegin and stopRegin2; stopRegin2 removes only the listener held
	 * here.
	 */
	private LocationListener locationListener;

	public Region(Application application) {
		this.application = application;
		locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 开始定位：先用最后已知位置，再监听位置更新
	 */
	public void startRegin() {
		Location location = getLastKnown(LocationManager.NETWORK_PROVIDER);
		// The network fix wins when both exist; GPS is read only when the network provider gives
		// none.
		if (location == null) location = getLastKnown(LocationManager.GPS_PROVIDER);
		if (location != null) saveLocation(location);

		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				saveLocation(location);
			}
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
		for (int i = 0; i < providers.length; i++) {
			try {
				// Asks for updates at least 60000 ms and 100 m apart, delivered on the main
				// looper, so saveLocation runs on the UI thread. Each provider is tried
				// separately, so a missing permission or an absent provider skips only that one.
				locationManager.requestLocationUpdates(providers[i], 60000, 100, locationListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				MyLog.i("test", "定位无权限：" + providers[i]);
			} catch (IllegalArgumentException e) {
				MyLog.i("test", "无定位方式：" + providers[i]);
			}
		}
	}

	/**
	 * 停止定位
	 */
	public void stopRegin2() {
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
			// Clearing the field makes a second call a no-op.
			locationListener = null;
		}
	}

	private Location getLastKnown(String provider) {
		// Returns null on a missing permission or an unknown provider, so startRegin falls through
		// to the next source.
		try {
			return locationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private void saveLocation(Location location) {
		String lat = String.valueOf(location.getLatitude());
		String lng = String.valueOf(location.getLongitude());
		String city = null;
		String district = null;
		try {
			// Geocoder blocks while it resolves. On IOException or an empty result, city and
			// district stay null, and the coordinates are still saved.
			List<Address> addresses = new Geocoder(application, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				city = addresses.get(0).getLocality();
				district = addresses.get(0).getSubLocality();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		MyLog.i("test", "定位结果->lat=" + lat + ",lng=" + lng + ",city=" + city + ",district=" + district);
		((MyApplication) application).setLatitude(lat);
		((MyApplication) application).setLongitude(lng);
		new DBDao().delAndInsertByIdForLocation(lat, lng, city, district);
	}
}
