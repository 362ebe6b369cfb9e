/*
 * Singleton created in the static block. Its logCall writes a fixed error-level message naming
 * getRssi, followed by the join point's target object and the enclosing type of its source
 * location when each is non-null.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class MacRssiAspect {
    public static  MacRssiAspect INSTANCE;
    private static Throwable initError;

    private static void createInstance() { INSTANCE = new MacRssiAspect(); }

    public static  MacRssiAspect getInstance() {
       if (INSTANCE != null) {
           return INSTANCE;
       } else {
           // Only reached when createInstance threw during class initialization. initError carries
           // that cause to the caller.
           throw new NoAspectBoundException("com.soldalin.party.aspectjx.MacRssiAspect",initError);
       }
    }

    static {
        try {
            createInstance();
        } catch(Throwable th) {
            initError = th;
        }
    }

    public void logCall(org.aspectj.lang.JoinPoint joinPoint) {
        // Any Exception raised while building the log lines is printed rather than rethrown, so
        // logCall never fails because of it.
        try {
            Log.e("Aspect-MAC_RSSI", "调用了获取设备Mac地址 getRssi 的方法");
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-MAC_RSSI","getThis->"+joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-MAC_RSSI","sourceLocation->"+joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
