/*
 * Inspects each intercepted Runtime.exec call by turning its arguments into JSON with Gson. When
 * any argument's JSON contains "packages", that argument, the caller, the call-site type and the
 * signature go to the error log; otherwise all serialized arguments are logged together at debug
 * level. getInstance returns the statically created instance.
 */
package device.aspect;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;

public class RuntimeExecAspect {
	
	public static RuntimeExecAspect INSTANCE = null;
	private static Throwable initError;
	
	private static void createInstance() {
		INSTANCE = new RuntimeExecAspect();
	}
	
	public static RuntimeExecAspect getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException("com.soldalin.party.aspectjx.AppListAspect", initError);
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

	public void logRuntimeExec(org.aspectj.lang.JoinPoint joinPoint){

		try {

			// Reading the arguments needs a non-null join point; a null one ends in the catch
			// block before anything is logged.
			Object[] args = joinPoint.getArgs();
			List<Object> list = new ArrayList<>();
			boolean contains = false;

			// serialize every argument; any one mentioning "packages" counts as an app list query
			for (Object obj : args) {
				// For example, the argument "pm list packages" becomes the JSON string "\"pm list
				// packages\"", which matches and sets the flag.
				String json = new Gson().toJson(obj);
				if (json.contains("packages")) {
					contains = true;
					Log.e("Aspect-Runtime.exec","调用了设备应用列表 exec 的方法: " + json);
				}
				list.add(json);
			}

			if (contains) {
				if (joinPoint != null && joinPoint.getThis() != null) {
					Log.e("Aspect-Runtime.exec","getThis->" + joinPoint.getThis().toString());
				}

				if (joinPoint != null && joinPoint.getSourceLocation() != null) {
					Log.e("Aspect-Runtime.exec","sourceLocation->" + joinPoint.getSourceLocation().getWithinType().toString());
				}

				if (joinPoint != null && joinPoint.getSignature() != null) {
					Log.e("Aspect-Runtime.exec","before->" + joinPoint.getSignature().toString());
				}
			} else {
				Log.d("Aspect-Runtime.exec","执行了java.lang.Runtime.exec 方法: " + new Gson().toJson(list));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
