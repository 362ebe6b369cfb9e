/*
 * Records every intercepted getDeviceId call in the error log, followed by the caller object and
 * the enclosing type of the call site if the join point provides them. The static block builds the
 * single instance that getInstance returns.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class DeviceIdAspect {

	public static DeviceIdAspect INSTANCE = null;

	private static void createInstance() {
		INSTANCE = new DeviceIdAspect();
	}

	private static Throwable initError;

	/**
	 * Throws NoAspectBoundException, carrying the saved creation error, if the static block did
	 * not set INSTANCE.
	 */
	public static DeviceIdAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.DeviceIdAspect", initError);
		}
		return INSTANCE;
	}

	public void logGetDeviceId(org.aspectj.lang.JoinPoint joinPoint) {

		try {

			Log.e("Aspect-DeviceID", "调用了获取设备 getDeviceId 的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-DeviceID", "getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-DeviceID", "sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;
		}
	}

}
