/*
 * Keeps one instance created in the static block. logCall writes error-level lines with a fixed
 * message naming Secure.getString, and adds the join point's target object and its source
 * location's enclosing type when present.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class SecureAspect {
    public static SecureAspect INSTANCE;
    private static Throwable initError;

    private static void createInstance() {
        INSTANCE = new SecureAspect();
    }

    public static SecureAspect getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            // Reached only after createInstance failed during class initialization. initError is
            // attached as the cause.
            throw new NoAspectBoundException("com.soldalin.party.aspectjx.SecureAspect", initError);
        }
    }

    static {
        try {
            createInstance();
        } catch (Throwable th) {
            initError = th;
        }
    }

    public void logCall(org.aspectj.lang.JoinPoint joinPoint) {
        // Any Exception raised while reading or logging join point data is printed, not rethrown,
        // so logCall itself does not fail with it.
        try {
            Log.e("Aspect-Secure", "调用了获取设备 Secure.getString 的方法");
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-Secure", "getThis->" + joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-Secure", "sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
