/*
 * Singleton set up in its static block. logCall logs at error level a fixed message naming
 * getNetworkOperator, then the join point's target object and the enclosing type of its source
 * location when each exists.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class NetworkAspect {
    public static NetworkAspect INSTANCE;
    private static Throwable initError;

    private static void createInstance() { INSTANCE = new NetworkAspect(); }

    public static NetworkAspect getInstance() {
       if (INSTANCE != null) {
           return INSTANCE;
       } else {
           // Happens only if instance creation failed at class load. The recorded cause is passed
           // into the exception.
           throw new NoAspectBoundException("com.soldalin.party.aspectjx.NetworkAspect",initError);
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
        // Exceptions raised while describing the join point are printed and not rethrown, so
        // logCall never propagates them.
        try {
            Log.e("Aspect-NET", "调用了获取设备 getNetworkOperator 的方法");
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-NET","getThis->"+joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-NET","sourceLocation->"+joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
