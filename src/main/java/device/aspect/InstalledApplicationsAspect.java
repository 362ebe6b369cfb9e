/*
 * Writes an error-level log line for each intercepted getInstalledApplications call, then the
 * caller and the type where the call appears when the join point supplies them. The shared
 * instance comes from the static initializer and is reached through getInstance.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class InstalledApplicationsAspect {
	public static InstalledApplicationsAspect INSTANCE = null;
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new InstalledApplicationsAspect();
	}

	public static InstalledApplicationsAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.AppListAspect5", initError);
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

	public void logInstalledApplications(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-App","调用了获取设备应用列表 getInstalledApplications 的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-App","getThis->" + joinPoint.getThis().toString());
			}

			// Any exception raised while building this text is caught below and only printed, so
			// the method returns normally.
			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-App","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
