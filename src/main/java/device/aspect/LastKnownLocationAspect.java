/*
 * Logs every intercepted getLastKnownLocation call at error level, plus the calling object and
 * call-site type when known. Class initialization creates the one instance, and getInstance
 * returns it or throws if creation failed.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class LastKnownLocationAspect {


	public static LastKnownLocationAspect INSTANCE = null;
	private static Throwable initError;
	
	private static void createInstance() {
		INSTANCE = new LastKnownLocationAspect();
	}
	
	public static LastKnownLocationAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.LocationAspect2", initError);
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

	public void logLastKnownLocation(org.aspectj.lang.JoinPoint joinPoint){

		// Any Exception raised while building the log text is printed and not rethrown.
		try {

			Log.e("Aspect-Location","调用了获取设备 getLastKnownLocation 的方法");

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
