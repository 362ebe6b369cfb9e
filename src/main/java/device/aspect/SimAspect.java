/*
 * Singleton created at class load. logCall logs at error level a fixed message naming
 * getSimSerialNumber, followed by the join point's target object and the enclosing type of its
 * source location when available.
 */
package device.aspect;

import android.util.Log;

import org.aspectj.lang.NoAspectBoundException;

public class SimAspect {
    public static SimAspect INSTANCE;
    private static Throwable initError;

    private static void createInstance() { INSTANCE = new SimAspect(); }

    public static SimAspect getInstance() {
       if (INSTANCE != null) {
           return INSTANCE;
       } else {
           // Runs only if the static block caught a failure. That failure is carried as the
           // exception's cause.
           throw new NoAspectBoundException("com.soldalin.party.aspectjx.SimAspect",initError);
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
        // Exceptions while describing the join point are printed and swallowed, so logCall never
        // throws one.
        try {
            Log.e("Aspect-SIM", "调用了获取设备 getSimSerialNumber 的方法");
            if (joinPoint != null && joinPoint.getThis() != null) {
                Log.e("Aspect-SIM","getThis->"+joinPoint.getThis().toString());
            }
            if (joinPoint != null && joinPoint.getSourceLocation() != null) {
                Log.e("Aspect-SIM","sourceLocation->"+joinPoint.getSourceLocation().getWithinType().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
