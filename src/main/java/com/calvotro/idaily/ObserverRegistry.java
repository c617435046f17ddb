/*
 * Turns an arbitrary lifecycle observer object into a LifecycleStateObserver.
 * createLifecycleObserver passes through, or wraps, objects that already implement the state or
 * full-callback interfaces. For any other object, resolveAdapterKind chooses between generated
 * adapters and reflection: it looks for a generated adapter class named after the observer, then
 * for annotated methods, then through lifecycle supertypes. Results are kept in two static maps:
 * the kind per class, and the adapter constructors for every class resolved as GENERATED_CALLBACK.
 * createLifecycleObserver instantiates those constructors.
 */
package com.calvotro.idaily;

import androidx.lifecycle.CompositeGeneratedAdaptersObserver;
import androidx.lifecycle.FullLifecycleObserverAdapter;
import androidx.lifecycle.ReflectiveGenericLifecycleObserver;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverRegistry {
    /**
     * Kind codes stored in mCallbackCache; REFLECTION is also the fallback when no generated
     * adapter applies.
     */
    private static final int REFLECTION = 1;
    private static final int GENERATED_CALLBACK = 2;

    //缓存每个类的回调类型
    public static Map<Class, Integer> mCallbackCache = new HashMap<>();
    //适配器构造器缓存
    public static Map<Class, List<Constructor<? extends GeneratedLifecycleAdapter>>> mConstructorCache = new HashMap<>();

    /**
     * 生命周期观察者适配器获取
     * 1.找到生成的adapter后加入mConstructorCache
     * 2.否则根据方法注解、父类和接口确定回调类型
     * 3.结果加入mCallbackCache
     */

    public static int resolveAdapterKind(Class<?> klass) {
        // A cached kind returns without any reflection; every path below, including the early
        // REFLECTION returns, stores its result before returning.
        Integer type = mCallbackCache.get(klass);
        if (type != null) {
            return type;
        }
        // Stays REFLECTION for classes without a canonical name, such as anonymous or local
        // classes, and when no adapter, annotation or lifecycle supertype is found.
        int callbackType = REFLECTION;
        //获取当前观察者类名不能为空
        if (klass.getCanonicalName() != null) {
            //获取适配器构造方法
            Constructor<? extends GeneratedLifecycleAdapter> constructor = getGeneratedAdapterConstructor(klass);
            if (constructor != null) {
                //添加到构造器参数缓存
                mConstructorCache.put(klass, Collections.<Constructor<? extends GeneratedLifecycleAdapter>>singletonList(constructor));
                // A generated adapter for the class itself wins over annotations and supertypes;
                // its list holds just this constructor.
                callbackType = GENERATED_CALLBACK;
            } else {
                //判断方法注解
                boolean hasLifecycleMethods;
                CallbackInfoCache cache = CallbackInfoCache.sInstance;
                // Shared with CallbackInfoCache; this method only stores FALSE and hands the
                // annotated case to createInfo.
                Boolean cached = cache.hasLifecycleMethodMap.get(klass);
                if (cached != null) {
                    hasLifecycleMethods = cached;
                } else {
                    Method[] methods;
                    try {
                        methods = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        // getDeclaredMethods fails when a signature names a class missing on this
                        // OS version, and that error is rethrown with guidance.
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                e);
                    }
                    hasLifecycleMethods = false;
                    for (Method method : methods) {
                        // One annotated method is enough; createInfo receives the full method
                        // array.
                        if (method.getAnnotation(LifecycleEventMethod.class) != null) {
                            cache.createInfo(klass, methods);
                            hasLifecycleMethods = true;
                            break;
                        }
                    }
                    if (!hasLifecycleMethods) {
                        cache.hasLifecycleMethodMap.put(klass, Boolean.FALSE);
                    }
                }
                if (hasLifecycleMethods) {
                    // Annotated methods force reflection, even if supertypes have generated
                    // adapters.
                    callbackType = REFLECTION;
                } else {
                    //获取父类
                    final Class<?> superclass = klass.getSuperclass();
                    List<Constructor<? extends GeneratedLifecycleAdapter>> constructors = null;
                    // getSuperclass is null for interfaces and Object, and isLifecycleParent
                    // rejects null.
                    if (isLifecycleParent(superclass)) {
                        //父类注解递归
                        if (resolveAdapterKind(superclass) == REFLECTION) {
                            // One reflective lifecycle supertype makes this class reflective too,
                            // returning before the interfaces are examined.
                            mCallbackCache.put(klass, REFLECTION);
                            return REFLECTION;
                        }
                        // The superclass resolved as GENERATED_CALLBACK, so its constructor list
                        // is cached; copying it keeps the superclass entry unchanged when
                        // interface constructors are appended.
                        constructors = new ArrayList<>(mConstructorCache.get(superclass));
                    }
                    //接口注解递归
                    for (Class<?> intrface : klass.getInterfaces()) {
                        if (!isLifecycleParent(intrface)) {
                            continue;
                        }
                        if (resolveAdapterKind(intrface) == REFLECTION) {
                            mCallbackCache.put(klass, REFLECTION);
                            return REFLECTION;
                        }
                        if (constructors == null) {
                            constructors = new ArrayList<>();
                        }
                        // Constructors accumulate superclass first, then interfaces in
                        // getInterfaces order; a class extending generated A and implementing
                        // generated B gets A's constructors, then B's.
                        constructors.addAll(mConstructorCache.get(intrface));
                    }
                    // Null here means no lifecycle supertype was found, so the class stays
                    // REFLECTION.
                    if (constructors != null) {
                        mConstructorCache.put(klass, constructors);
                        callbackType = GENERATED_CALLBACK;
                    }
                }
            }
        }
        //存入缓存
        mCallbackCache.put(klass, callbackType);
        return callbackType;
    }

    private static Constructor<? extends GeneratedLifecycleAdapter> getGeneratedAdapterConstructor(Class<?> klass) {
        final Package aPackage = klass.getPackage();
        final String name = klass.getCanonicalName();
        final String fullPackage = aPackage != null ? aPackage.getName() : "";
        // For canonical name com.x.Outer.Inner in package com.x, this gives Outer.Inner and
        // adapter Outer_Inner_LifecycleAdapter, which is looked up as
        // com.x.Outer_Inner_LifecycleAdapter; classes in the default package use the full name.
        final String adapterName = getAdapterName(fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
        try {
            final String qualifiedName = fullPackage.isEmpty() ? adapterName : fullPackage + '.' + adapterName;
            @SuppressWarnings("unchecked")
            final Class<? extends GeneratedLifecycleAdapter> aClass = (Class<? extends GeneratedLifecycleAdapter>) Class.forName(qualifiedName);
            Constructor<? extends GeneratedLifecycleAdapter> constructor;
            //获取对应类型参数的构造方法
            constructor = aClass.getDeclaredConstructor(klass);
            // The adapter constructor may be non-public; making it accessible lets
            // createGeneratedAdapter call newInstance on it.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            // With no adapter class, resolution falls back to the annotation and supertype checks.
            return null;
        } catch (NoSuchMethodException e) {
            // An adapter class without a constructor taking the observer's type fails hard instead
            // of falling back.
            throw new RuntimeException(e);
        }
    }

    //构造生成器适配类
    public static GeneratedLifecycleAdapter createGeneratedAdapter(Constructor<? extends GeneratedLifecycleAdapter> constructor, Object instance) {
        // All three reflective failures come out as a RuntimeException wrapping the cause.
        try {
            return constructor.newInstance(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建adapter类名,比如TestLifecycleObserver 类的adapter_name为TestLifecycleObserver_LifecycleAdapter
     * Create the name of an adapter class for the given model class.
     *
     * @param className The class name of the target model class.
     * @return The adapter class name.
     */
    public static String getAdapterName(String className) {
        // A nested class Outer.Inner becomes Outer_Inner_LifecycleAdapter.
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    /**
     * 是否为生命周期观察者类型
     * @param klass
     * @return
     */
    private static boolean isLifecycleParent(Class<?> klass) {
        // Only BaseLifecycleObserver subtypes take part in supertype resolution.
        return klass != null && BaseLifecycleObserver.class.isAssignableFrom(klass);
    }

    /**
     * Create a compatible {@link LifecycleStateObserver} instance based on the actual instance type.
     *
     * @param object object that implements some of Lifecycle*Observer interfaces
     * @return compatible instance that implements {@link LifecycleStateObserver}
     */
    public static LifecycleStateObserver createLifecycleObserver(Object object) {
        final boolean isStateObserver = object instanceof LifecycleStateObserver;
        final boolean isFullObserver = object instanceof FullLifecycleCallbacks;
        // Full callbacks are checked first; an object implementing both interfaces is handed to
        // the adapter in both roles.
        if (isStateObserver && isFullObserver) {
            //两个接口都实现时使用FullLifecycleObserverAdapter包装
            return new FullLifecycleObserverAdapter((FullLifecycleCallbacks) object, (LifecycleStateObserver) object);
        }
        if (isFullObserver) {
            //只实现了FullLifecycleCallbacks
            return new FullLifecycleObserverAdapter((FullLifecycleCallbacks) object, null);
        }
        // A plain state observer needs no wrapping and is returned as is.
        if (isStateObserver) {
            return (LifecycleStateObserver) object;
        }

        final Class<?> klass = object.getClass();
        int type = resolveAdapterKind(klass);
        if (type == GENERATED_CALLBACK) {
            final List<Constructor<? extends GeneratedLifecycleAdapter>> constructors =
                    mConstructorCache.get(klass);
            // One constructor yields a single-adapter observer; several yield a composite whose
            // adapters follow the cached constructor order.
            if (constructors.size() == 1) {
                //创建adapter
                final GeneratedLifecycleAdapter generatedAdapter = createGeneratedAdapter(
                        constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }
            GeneratedLifecycleAdapter[] adapters = new GeneratedLifecycleAdapter[constructors.size()];
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = createGeneratedAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        //否则观察者注解代理
        return new ReflectiveGenericLifecycleObserver(object);
    }
}
