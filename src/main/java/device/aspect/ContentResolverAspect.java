/*
 * Logs each intercepted ContentResolver.query call at error level, with the calling object and the
 * type containing the call site when available. One instance is created in the static initializer
 * and returned by getInstance.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class ContentResolverAspect {

	public static ContentResolverAspect INSTANCE = null;
	/**
	 * Keeps any error thrown while creating the instance so getInstance can report it as the
	 * cause.
	 */
	private static Throwable initError;

	private static void createInstance() {
		INSTANCE = new ContentResolverAspect();
	}

	public static ContentResolverAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.ContentProviderAspect", initError);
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

	public void logContentResolverQuery(org.aspectj.lang.JoinPoint joinPoint){

		try {

			Log.e("Aspect-Content","调用了获取设备 ContentResolver.query 的方法");

			// A null join point skips both detail lines instead of failing.
			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-Content","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-Content","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
