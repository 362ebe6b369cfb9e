/*
 * Logs each intercepted getInstalledPackages call as an error entry, adding the this object of the
 * calling context and the type enclosing the call site when present.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class InstalledPackagesAspect {
	
	public static InstalledPackagesAspect INSTANCE = null;
	private static Throwable initError;
	
	private static void createInstance() {
		INSTANCE = new InstalledPackagesAspect();
	}
	
	/**
	 * Returns the instance built during class initialization; if that creation threw, INSTANCE
	 * stays null and this throws NoAspectBoundException with the stored error as cause.
	 */
	public static InstalledPackagesAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.AppListAspect2", initError);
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

	public void logInstalledPackages(org.aspectj.lang.JoinPoint joinPoint){
		
		try {

			Log.e("Aspect-InstallApp","调用了获取设备应用列表 getInstalledPackages 的方法");

			if (joinPoint != null && joinPoint.getThis() != null) {
				Log.e("Aspect-InstallApp","getThis->" + joinPoint.getThis().toString());
			}

			if (joinPoint != null && joinPoint.getSourceLocation() != null) {
				Log.e("Aspect-InstallApp","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
