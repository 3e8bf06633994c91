/*
 * Creates an IConnection by reflection from a class and a list of constructor arguments. It maps
 * each argument to a parameter type and picks the first declared constructor whose types fit. Any
 * reflection failure becomes a DeviceException with CONNECTION_FAILED, except a DeviceException
 * thrown by the constructor itself, which reaches the caller unchanged.
 */
package com.obvetor.hioscreen.printer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Responsable conection factory that takes a Conncetion class and the required data to do constructor method
 *
 */
public abstract class ConnectionFactory {
    /**
     * 
     * Factory method that instantiate an IConnection giving the class and constructor parameters
     * 
     * @param connectionClass
     * Class of the IConnection to be instantiated
     *
     * @param constructorParams
     * Parameters for the IConnection constructor
     *
     * @return IConnection crated 
     * @throws DeviceException 
     *
     */
    public static IConnection getConnection(Class<? extends IConnection> connectionClass, Object... constructorParams) throws DeviceException {
        IConnection connection = null;
        try {
            // Boxed numbers, characters and booleans are mapped to their primitive types, so they
            // match constructors that declare primitive parameters.
            Class<?>[] constParamsClass = new Class<?>[constructorParams.length];

            int count = 0;
            for (Object object : constructorParams) 
            {
                if(object instanceof Integer)
                {
                    constParamsClass[count++] = Integer.TYPE;
                }
                else
                    if(object instanceof Float)
                    {
                        constParamsClass[count++] = Float.TYPE;
                    }else
                    if(object instanceof Long)
                    {
                        constParamsClass[count++] = Long.TYPE;
                    }else         
                    if(object instanceof Double)
                    {
                        constParamsClass[count++] = Double.TYPE;
                    }else         
                    if(object instanceof Byte)
                    {
                        constParamsClass[count++] = Byte.TYPE;
                    }else         
                    if(object instanceof Character)
                    {
                        constParamsClass[count++] = Character.TYPE;
                    }else                        
                    if(object instanceof Short)
                    {
                        constParamsClass[count++] = Short.TYPE;
                    }else     
                    if(object instanceof Boolean)
                    {
                        constParamsClass[count++] = Boolean.TYPE;
                    }
                    else{
                        // Any other argument is matched by its runtime class, so a String argument
                        // fits a String or Object parameter.
                        constParamsClass[count++] = object.getClass();

                    }

            }

            // The first constructor in reflection order that fits is used, even if several do.
            Constructor<?>[] declaredConstructors = connectionClass.getDeclaredConstructors();
            //Get constructors of the Connection Class and check if parameters match
            boolean matchAll;
            Constructor<?> use = null;
            for (Constructor<?> constructor : declaredConstructors) {

                Class<?>[] applyConstParams = constructor.getParameterTypes();
                matchAll = true;
                // Only constructors with exactly as many parameters as there are arguments are
                // considered.
                if (applyConstParams.length == constructorParams.length) {
                    count = 0;
                    for(Class<?> applyConstParam : applyConstParams){
                        try {
                        // asSubclass throws when the argument type is not assignable to the
                        // parameter type. For example, arguments ("host", Integer 80) give
                        // {String, int}: they fit a (String, int) constructor but not (String,
                        // Integer), because int is not assignable to Integer.
                        constParamsClass[count++].asSubclass(applyConstParam);
                        } catch (ClassCastException e) {
                        	matchAll = false;
                            break;
                        }
                    }
                    if (matchAll) {
                        use = constructor;
                        break;
                    }
                }
            }
            // getDeclaredConstructors also returns non-public constructors; calling one without
            // access raises IllegalAccessException, which becomes CONNECTION_FAILED.
            connection = (IConnection) use.newInstance(constructorParams);
        } catch (IllegalAccessException e) {
            throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
        } catch (InstantiationException e) {
            throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
        } catch (IllegalArgumentException e) {
            throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED);
        } catch (InvocationTargetException e) {
            // The constructor's own exception is wrapped; a DeviceException keeps its original
            // error code instead of becoming CONNECTION_FAILED.
            Throwable throwUp = e.getCause();
            if(throwUp instanceof DeviceException)
            {
                throw (DeviceException)throwUp; ///propagated from constructor
            }
            else
            {
                throw new DeviceException(DeviceException.ErrorCode.CONNECTION_FAILED); 	
            }
        }
        return connection;
    }
}
