package com.quatator.service.sdkbridge;

import java.lang.reflect.Method;

/**
 * <p>
 *   Reflective access to <code>PerfObjectCollector.startNew</code> and
 *   <code>PerfObject.stop</code>. Calls do nothing when those classes are
 *   not available.
 * </p>
 */
public final class PerfObjectProvider {

    /**
     * Either method is null when its class is missing, and callMethod then returns null without
     * calling anything.
     */
    private static final Method PERFOBJECT_COLLECTOR_START_NEW_METHOD =
            SDKInterfaceDiscoveryAgent.getMethod("com.quatator.utils.PerfObjectCollector",
                "startNew",
                String.class);

    private static final Method PERFOBJECT_STOP_METHOD =
            SDKInterfaceDiscoveryAgent.getMethod("com.quatator.utils.PerfObject", "stop");

    /**
     * Constructor
     */
    private PerfObjectProvider() {}

    /**
     * Starts a new performance measurement.
     *
     * @param unitOfWork
     *          the name of the unit of work
     * @return the started perf object, or <code>null</code> if unavailable
     */
    public static Object startNew(String unitOfWork) {
        // Static call with a null receiver; returns null when the collector is unavailable, and
        // stop accepts that null.
        return SDKInterfaceDiscoveryAgent.callMethod(PERFOBJECT_COLLECTOR_START_NEW_METHOD, null, unitOfWork); 
    }

    /**
     * Stops the given performance measurement.
     * 
     * @param perfObject
     *          the perf object returned by <code>startNew</code>; ignored when <code>null</code>
     */
    public static void stop(Object perfObject) {    	
        if (perfObject != null) {
        	SDKInterfaceDiscoveryAgent.callMethod(PERFOBJECT_STOP_METHOD, perfObject); 
        }
    }
}
