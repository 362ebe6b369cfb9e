/*
 * Logs each intercepted WifiInfo.getMacAddress call at error level, along with the caller and the
 * call site's enclosing type when these exist. A static initializer creates the sole instance that
 * getInstance hands back.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class LegacyMacAddressAspect {

	public static LegacyMacAddressAspect INSTANCE = null;
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new LegacyMacAddressAspect();
	}

	public static LegacyMacAddressAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.Mac6Aspect", initError);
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

	public void logWifiMacLegacy(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-MAC6","调用了获取设备Mac地址 WifiInfo.getMacAddress(Android6.0之前) 的方法");

			// Both checks test joinPoint for null, so a null argument skips the details but still
			// leaves the first log line.
			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-MAC6","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-MAC6","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
