/*
 * Eagerly created singleton whose logCall writes error-level entries with a fixed message naming
 * getBSSID. It adds the join point's target object and its source location's enclosing type when
 * those are present. getInstance returns the instance built in the static block.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class MacBSSIDAspect {
    private static Throwable initError;
    public static MacBSSIDAspect INSTANCE;

    private static void createInstance() {
        INSTANCE = new MacBSSIDAspect();
    }

    public static MacBSSIDAspect getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        // Reached only when the static block failed to create the instance. The stored cause is
        // attached to the exception.
        throw new NoAspectBoundException("com.soldalin.party.aspectjx.MacBSSIDAspect", initError);
    }

    static {
        try {
            createInstance();
        } catch (Throwable th) {
            initError = th;
        }
    }

    public void logCall(org.aspectj.lang.JoinPoint joinPoint) {
        // Any Exception raised while describing the join point is printed and swallowed, so
        // logCall itself does not throw one.
        try {
            Log.e("Aspect-MAC_BSSID", "调用了获取设备Mac地址 getBSSID 的方法");
            if (!(joinPoint == null || joinPoint.getThis() == null)) {
                Log.e("Aspect-MAC_BSSID", "getThis->" + joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-MAC_BSSID", "sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
