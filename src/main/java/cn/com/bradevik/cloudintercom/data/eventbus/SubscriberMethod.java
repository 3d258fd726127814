/*
 * Pairs a reflected subscriber Method with its ThreadMode and bases identity on the declaring
 * class name plus method name, built lazily into methodString on the first equals call.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.lang.reflect.Method;

final class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;

    String methodString;

    SubscriberMethod(Method method, ThreadMode threadMode) {
        this.method = method;
        this.threadMode = threadMode;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            checkMethodString();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.checkMethodString();
            // For example, a method onEvent in class a.b.C gives "a.b.C#onEvent", so overloads
            // sharing a name in one class compare equal and threadMode plays no part.
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    private synchronized void checkMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public int hashCode() {
        // Method.hashCode combines the hashes of the declaring class name and the method name, so
        // objects equal here also get equal hashes.
        return method.hashCode();
    }
}
