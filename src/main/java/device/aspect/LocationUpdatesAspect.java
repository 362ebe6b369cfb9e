/*
 * Logs each intercepted requestLocationUpdates call at error level, then the caller and the
 * enclosing type of the call site if available; it uses the same log tag as
 * LastKnownLocationAspect, so entries from both appear together. The single instance is created
 * statically and returned by getInstance.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class LocationUpdatesAspect {

	public static LocationUpdatesAspect INSTANCE = null;
	/**
	 * Set only when the static initializer's creation throws.
	 */
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new LocationUpdatesAspect();
	}

	public static LocationUpdatesAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.LocationAspect", initError);
		}
		return INSTANCE;
	}

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

	public void logRequestLocationUpdates(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-Location","调用了获取设备 requestLocationUpdates 的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-Location","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-Location","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
