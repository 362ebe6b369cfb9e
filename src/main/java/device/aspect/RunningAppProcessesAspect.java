/*
 * Logs each intercepted getRunningAppProcesses call at error level, then the caller and the type
 * enclosing the call site when present. The static initializer creates the instance; getInstance
 * returns it or throws NoAspectBoundException carrying the creation error.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class RunningAppProcessesAspect {
	public static RunningAppProcessesAspect INSTANCE = null;
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new RunningAppProcessesAspect();
	}

	public static RunningAppProcessesAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.AppListAspect3", initError);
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

	public void logRunningAppProcesses(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-getRunningApp","调用了获取设备应用列表 getRunningAppProcesses  的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-getRunningApp","getThis->" + joinPoint.getThis().toString());
			}

			// Exceptions from either detail line are caught below and only printed.
			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-getRunningApp","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
