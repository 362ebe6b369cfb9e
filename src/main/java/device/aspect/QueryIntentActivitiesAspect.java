/*
 * Logs each intercepted queryIntentActivities call at error level, adding the calling object and
 * the type in which the call appears when those are known. Static initialization builds the one
 * instance that getInstance returns.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class QueryIntentActivitiesAspect {
	public static QueryIntentActivitiesAspect INSTANCE = null;
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new QueryIntentActivitiesAspect();
	}

	public static QueryIntentActivitiesAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.AppListAspect4", initError);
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

	public void logQueryIntentActivities(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-AppQuery","调用了获取 设备应用列表 queryIntentActivities的方法");

			// getThis is null for a static calling context, in which case only the call-site line
			// follows.
			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-AppQuery","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-AppQuery","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
