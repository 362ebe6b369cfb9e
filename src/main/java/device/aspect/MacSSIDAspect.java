/*
 * Holds one instance built at class load. logCall writes error-level lines with a fixed message
 * naming getSSID, plus the join point's target object and the enclosing type of its source
 * location when those are available.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class MacSSIDAspect {
    private static Throwable initError;
    public static MacSSIDAspect INSTANCE;

    private static void createInstance() {
        INSTANCE = new MacSSIDAspect();
    }

    public static MacSSIDAspect getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        // Thrown only if the static block caught a failure. The saved Throwable becomes the
        // exception's cause.
        throw new NoAspectBoundException("com.soldalin.party.aspectjx.MacSSIDAspect", initError);
    }

    static {
        try {
            createInstance();
        } catch (Throwable th) {
            initError = th;
        }
    }

    public void logCall(org.aspectj.lang.JoinPoint joinPoint) {
        // Exceptions from reading or printing join point details are printed and swallowed, so
        // logCall itself does not throw an Exception.
        try {
            Log.e("Aspect-MAC_SSID", "调用了获取设备Mac地址 getSSID 的方法");
            if (!(joinPoint == null || joinPoint.getThis() == null)) {
                Log.e("Aspect-MAC_SSID", "getThis->" + joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-MAC_SSID", "sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
