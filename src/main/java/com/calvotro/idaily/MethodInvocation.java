/*
 * Pairs a reflected method with its arguments behind a read-only list and prints them as
 * "pkg.Class.method() [args]", for example "a.B.run() [1, x]".
 */
package com.calvotro.idaily;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class MethodInvocation {
    public final List<?> arguments;
    public final Method method;

    public MethodInvocation(Method method, List<?> arguments) {
        this.method = method;
        this.arguments = Collections.unmodifiableList(arguments);
    }

    public String toString() {
        return String.format("%s.%s() %s", this.method.getDeclaringClass().getName(), this.method.getName(), this.arguments);
    }
}
