package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;

public class LocationHelper {

	public final Context context;
	public final LocationManager locationManager;
	public final LocationCache cache = new LocationCache();

	public static LocationHelper instance;

	/**
	 * Keeps the application context, so the shared instance never holds an Activity. Later calls
	 * ignore their context argument.
	 */
	public static LocationHelper getInstance(Context context) {
		if(instance == null) {
			Context ctx = context.getApplicationContext();
			instance = new LocationHelper(ctx, (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE));
		}

		return instance;
	}

	public LocationHelper(Context context, LocationManager locationManager) {
		this.context = context;
		this.locationManager = locationManager;
	}

	@SuppressLint("MissingPermission")
	public final Location getBestLastLocation() {
		// Retrieve the last known location from both GPS and Network providers.
		Location lastNetwork = PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
		// GPS needs the fine location permission and network needs coarse. A provider without its
		// permission counts as unavailable.
		Location lastGps = PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;

		// If they're both not available, fail immediately.
		if(lastGps == null && lastNetwork == null)
			return null;

		// If one of the providers is not available, return the one that is.
		if(lastGps == null || lastNetwork == null)
			return lastGps != null ? lastGps : lastNetwork;

		// Else return the most recent location.
		return lastGps.getTime() > lastNetwork.getTime() ? lastGps : lastNetwork;
	}

	/**
	 * Returns null for a disabled provider, and for any exception from the manager (such as a
	 * missing permission or unknown provider).
	 */
	public final Location getLastKnownLocation(String provider) {
		try{
			return locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
		} catch(Exception ignored) {
			return null;
		}
	}

	public boolean isNightTime() {
		LocationCache cache = this.cache;

		// First try to only read the cache and don't perform any complex computations.
		if(isCacheValid()) {
			return cache.isNight;
		}

		// Then try to get the user's last best location.
		Location lastLocation = getBestLastLocation();

		if(lastLocation != null) {
			updateCache(lastLocation);

			return cache.isNight;
		}

		// As the last option, make a best estimate based on the current hour of day.
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Fallback treats 22:00 through 05:59 local time as night.
		return currentHour < 6 || currentHour >= 22;
	}

	public final boolean isCacheValid() {
		// validUntil starts at 0, so the first call always misses the cache.
		return cache.validUntil > System.currentTimeMillis();
	}

	public final void updateCache(Location lastLocation) {
		long now = System.currentTimeMillis();
		// One day before now: 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int.
		long yesterday = now - (1000 * 60 * 60 * 24);

		LocationCache cache = this.cache;
		// One calculator is reused for three days. Each result is read before the next calculate
		// call on the same instance.
		SunCalculator calculator = SunCalculator.create();

		calculator.calculate(yesterday, lastLocation.getLatitude(), lastLocation.getLongitude());
		long previousSunrise = calculator.first;

		calculator.calculate(now, lastLocation.getLatitude(), lastLocation.getLongitude());
		boolean isNight = calculator.state == 1;
		long todaySunrise = calculator.second;
		long todaySunset = calculator.first;

		calculator.calculate(now + (1000 * 60 * 60 * 24), lastLocation.getLatitude(), lastLocation.getLongitude());
		long nextSunset = calculator.second;

		long validUntil;

		// Cache until one minute after the next sunrise/sunset event.
		if(todaySunrise != -1 && todaySunset != -1) {
			validUntil = 0;
			validUntil += (now > todaySunset ? nextSunset : now > todaySunrise ? todaySunset : todaySunrise);
			validUntil += (1000 * 60);
		}
		// If the sun never rises or sets, default to a 12 hour cache.
		else{
			// 12 hours = 43,200,000 ms.
			validUntil = now + (1000 * 60 * 60 * 12);
		}

		cache.isNight = isNight;
		cache.previousSunrise = previousSunrise;
		cache.todaySunrise = todaySunrise;
		cache.todaySunset = todaySunset;
		cache.nextSunset = nextSunset;
		cache.validUntil = validUntil;
	}

	public static class LocationCache {
		public boolean isNight;
		public long previousSunrise;
		public long todaySunrise;
		public long todaySunset;
		public long nextSunset;
		public long validUntil;
	}
}
