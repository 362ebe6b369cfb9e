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

    public void logCall(org.aspectj.lang.a joinPoint) {
        try {
            Log.e("Aspect-Secure", "调用了获取设备 Secure.getString 的方法");
            if (joinPoint != null && joinPoint.d() != null) {
                Log.e("Aspect-Secure", "getThis->" + joinPoint.d().toString());
            }
            if (joinPoint != null && joinPoint.a() != null) {
                Log.e("Aspect-Secure", "sourceLocation->" + joinPoint.a().a().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
