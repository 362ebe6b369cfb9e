/*
 * Eagerly built singleton. Its logCall writes a fixed error-level message naming getSubscriberId,
 * then the join point's target object and its source location's enclosing type when those are
 * non-null.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class SIdAspect {
    public static SIdAspect INSTANCE;
    private static Throwable initError;

    private static void createInstance() { INSTANCE = new SIdAspect(); }

    public static SIdAspect getInstance() {
       if (INSTANCE != null) {
           return INSTANCE;
       } else {
           // Only when the static block caught an error does this run. The exception carries that
           // error as its cause.
           throw new NoAspectBoundException("com.soldalin.party.aspectjx.SIdAspect",initError);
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
        // Exceptions while logging join point details are printed and swallowed, so they never
        // escape logCall.
        try {
            Log.e("Aspect-SID", "调用了获取设备 getSubscriberId 的方法");
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-SID","getThis->"+joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-SID","sourceLocation->"+joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
