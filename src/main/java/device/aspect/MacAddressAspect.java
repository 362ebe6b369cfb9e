/*
 * Logs each intercepted MAC address lookup at error level, with the calling object and the call
 * site's enclosing type when the join point has them. The instance is built once in the static
 * block and exposed through getInstance.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class MacAddressAspect {

	public static MacAddressAspect INSTANCE = null;
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new MacAddressAspect();
	}

	/**
	 * Throws instead of returning null when creation failed.
	 */
	public static MacAddressAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.MacAspect", initError);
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

	public void logMacAddress(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-MAC","调用了获取设备Mac地址的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-MAC","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-MAC","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
