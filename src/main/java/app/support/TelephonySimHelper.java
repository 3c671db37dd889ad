/*
 * Picks the TelephonyManager to use on dual-SIM devices and reads SIM slot state through hidden
 * telephony methods found by reflection. A static initializer resolves the reflective Method
 * handles once, and any that cannot be found stay null. Each public method checks its handles
 * before use and treats reflection failures as false or as a fallback. getActiveTelephonyManager
 * chooses a slot by exact Build.MODEL match, using call state, SIM state or reflective readiness
 * for each model, and otherwise asks for the default system service. The slot checks reach the
 * hidden interface through getTelephonyInterface, so they depend on that model choice too.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取卡槽参数. 为了对phone进行封装.
 */
public class TelephonySimHelper {
    private static final String TAG = StringDecoder.decode("");

    private static final String slotParameter = StringDecoder.decode("");
    private static final String lookupKey = StringDecoder.decode("");

    private static final int SLOT_STATE_BUSY = 2;
    private static final int SLOT_STATE_IDLE = 3;
    private static final boolean DEBUG = false;

    private static Method slotStateMethod = null;
    private static Method slotTypeMethod = null;
    private static Method slotEnabledMethod = null;
    private static Method slotActiveMethod = null;
    private static Method simStateMethod = null;
    private static Method telephonyServiceMethod = null;
    private static Method simReadyMethod = null;

    static {
        Class<?> telephonyManagerExClass = null;
        try {
            // Passing false for initialize loads the class without running its static
            // initializers. A missing class leaves every handle in this first group null.
            telephonyManagerExClass = Class.forName(StringDecoder.decode(""), false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            // class not present on this device
        }
        if (telephonyManagerExClass != null) {
            try {
                Class<?>[] params = {String.class};
                Class<?>[] paramsEmpty = new Class[0];

                // Lookups run in order inside one try, so the first failure leaves that handle and
                // all later ones null. A non-null slotActiveMethod therefore implies that
                // slotTypeMethod resolved, and a non-null slotEnabledMethod implies that
                // slotStateMethod resolved.
                slotStateMethod = telephonyManagerExClass.getDeclaredMethod(StringDecoder.decode(""), params);
                slotTypeMethod = telephonyManagerExClass.getDeclaredMethod(StringDecoder.decode(""), params);
                slotEnabledMethod = telephonyManagerExClass.getDeclaredMethod(StringDecoder.decode(""), paramsEmpty);
                slotActiveMethod = telephonyManagerExClass.getDeclaredMethod(StringDecoder.decode(""), paramsEmpty);
                // getMethod finds only public methods but includes inherited ones. The
                // getDeclaredMethod calls above find methods of any access, but only those
                // declared on the class itself.
                simStateMethod = telephonyManagerExClass.getMethod(StringDecoder.decode(""), paramsEmpty);
                simReadyMethod = telephonyManagerExClass.getMethod(StringDecoder.decode(""), paramsEmpty);
            } catch (Exception e) {
                // methods that could not be resolved stay null
            }
        }

        try {
            // This hidden method is called on TelephonyManager instances to obtain the underlying
            // telephony interface object that the reflective slot methods are invoked on.
            Method tempMethod = TelephonyManager.class.getDeclaredMethod(StringDecoder.decode(""));
            telephonyServiceMethod = tempMethod;
            tempMethod.setAccessible(true);
        } catch (Exception e) {
            // reflection not available
        }
    }

    /**
     * Returns null when reflection was unavailable or the call failed, so callers must allow for a
     * null interface.
     */
    private static Object getTelephonyInterface(final Context context) {
        if (telephonyServiceMethod != null) {
            try {
                final TelephonyManager telephonyManager = getActiveTelephonyManager(context);
                return telephonyServiceMethod.invoke(telephonyManager);
            } catch (IllegalAccessException | InvocationTargetException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same as getTelephonyInterface, but reads from the system service named by key rather than
     * from the manager picked by model.
     */
    private static Object getTelephonyInterfaceByName(final Context context, String key) {
        if (telephonyServiceMethod != null) {
            try {
                final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(key);
                return telephonyServiceMethod.invoke(telephonyManager);
            } catch (IllegalAccessException | InvocationTargetException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 获取正在使用的TelephonyManager
     */
    public static TelephonyManager getActiveTelephonyManager(Context context) {
        TelephonyManager manager = null;
        // Prefers the second slot only while it is ringing and the first is not. For example,
        // states IDLE and RINGING select slot1, while RINGING and RINGING select slot0.
        if (Build.MODEL.equals(StringDecoder.decode(""))) {
            TelephonyManager slot0 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            TelephonyManager slot1 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // Without a second service this returns slot0 directly, without the fallback at the
            // end of the method.
            if (slot1 == null) {
                Log.d(TAG, StringDecoder.decode(""));
                return slot0;
            }

            if (TelephonyManager.CALL_STATE_RINGING != slot0.getCallState()
                    && TelephonyManager.CALL_STATE_RINGING == slot1.getCallState()) {
                Log.d(TAG, StringDecoder.decode(""));
                manager = slot1;
            } else {
                manager = slot0;
            }

        } else if (Build.MODEL.equals(StringDecoder.decode(""))) {
            manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            TelephonyManager manager1 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // Uses the second manager when the first is missing or its SIM is not ready. This path
            // also returns without the final fallback.
            if (manager == null || TelephonyManager.SIM_STATE_READY != manager.getSimState()) {
                return manager1;
            }
        } else if (Build.MODEL.equals(StringDecoder.decode(""))) {

            // When simStateMethod did not resolve, manager stays null and the final fallback
            // supplies the default service.
            if (simStateMethod != null) {
                TelephonyManager slot0 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                TelephonyManager slot1 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                try {
                    Object slot0Result = getTelephonyInterfaceByName(context, StringDecoder.decode(""));
                    Object slot1Result = getTelephonyInterfaceByName(context, StringDecoder.decode(""));

                    int nSimState0 = (int) simStateMethod.invoke(slot0Result);
                    int nSimState1 = (int) simStateMethod.invoke(slot1Result);

                    if (slot0.getSimState() == TelephonyManager.SIM_STATE_READY && slot1.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        // Both SIMs are ready here. Slot1 wins only when the reflective state of
                        // slot0 is not 1 and that of slot1 is 1. Every other pair keeps slot0.
                        if (nSimState0 != 1 && nSimState1 == 1) {
                            manager = slot1;
                        } else {
                            manager = slot0;
                        }
                    } else if (slot0.getSimState() != TelephonyManager.SIM_STATE_READY && slot1.getSimState() == TelephonyManager.SIM_STATE_READY) {
                        manager = slot1;
                    } else if (slot0.getSimState() == TelephonyManager.SIM_STATE_READY && slot1.getSimState() != TelephonyManager.SIM_STATE_READY) {
                        manager = slot0;
                    } else {
                        manager = slot0;
                    }

                } catch (Exception e) {
                    // On any reflection failure manager stays null, and the final line replaces it
                    // with the default service.
                    e.printStackTrace();
                }

            }
        } else if (Build.MODEL.equals(StringDecoder.decode(""))) {

            TelephonyManager slot0 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            TelephonyManager slot1 = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));

            if (slot0.getSimState() != TelephonyManager.SIM_STATE_READY) {
                manager = slot1;
            } else if (simReadyMethod != null) {
                // slot0 is assigned before the try so that a failed reflective call, including a
                // null Boolean on unboxing, leaves the first slot selected.
                manager = slot0;
                try {
                    Object slot0Result = getTelephonyInterfaceByName(context, StringDecoder.decode(""));
                    Object slot1Result = getTelephonyInterfaceByName(context, StringDecoder.decode(""));
                    Boolean simReadyZero = (Boolean) simReadyMethod.invoke(slot0Result);
                    Boolean simReadyOne = (Boolean) simReadyMethod.invoke(slot1Result);
                    // Only the second slot's readiness is checked. When it is true, slot1 wins
                    // even though slot0 is also ready.
                    if (simReadyOne) {
                        manager = slot1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                manager = slot0;
            }
        }
        // 其他机型从默认方式获取
        else {
            manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        }

        // A null choice from any branch that reaches this line falls back to the default system
        // service.
        return manager == null ? (TelephonyManager) context.getSystemService(StringDecoder.decode("")) : manager;
    }

    /**
     * sim卡槽激活情况
     *
     * @return 是否有效
     */
    public static boolean isSimSlotActive(Context paramContext) {
        boolean result = false;
        // Both handles are checked before the call. slotTypeMethod is safe to call as well,
        // because it resolves before slotActiveMethod.
        if (slotActiveMethod != null && telephonyServiceMethod != null) {
            try {
                Object localObject = getTelephonyInterface(paramContext);
                int slotType = (int) slotTypeMethod.invoke(localObject, slotParameter);
                // A slot type equal to SLOT_STATE_BUSY or SLOT_STATE_IDLE returns false without
                // asking whether the slot is active.
                if (slotType != SLOT_STATE_BUSY && slotType != SLOT_STATE_IDLE) {
                    result = (boolean) slotActiveMethod.invoke(localObject);
                }
            } catch (IllegalAccessException | InvocationTargetException localException) {
                // treated as inactive
            }
        }

        return result;
    }

    /**
     * sim卡槽使能
     *
     * @return 是否使能
     */
    public static boolean isSimSlotEnabled(Context paramContext) {
        boolean result = false;
        // A non-null slotEnabledMethod implies slotStateMethod resolved as well, given the lookup
        // order in the static block.
        if (slotEnabledMethod != null && telephonyServiceMethod != null) {
            try {
                Object localObject = getTelephonyInterface(paramContext);
                int slotType = (int)slotStateMethod.invoke(localObject, slotParameter);
                // As in isSimSlotActive, a BUSY or IDLE state makes the result false without
                // calling slotEnabledMethod.
                if (slotType != SLOT_STATE_BUSY && slotType != SLOT_STATE_IDLE) {
                    result = ((boolean) slotEnabledMethod.invoke(localObject));
                }
            } catch (IllegalAccessException | InvocationTargetException localException) {
                // treated as disabled
            }
        }

        return result;
    }
}
