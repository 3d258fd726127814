/*
 * Runtime annotation for subscriber methods; value selects the ThreadMode.
 */
package cn.com.bradevik.cloudintercom.data.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//订阅者注解
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {


    /**
     * An omitted value means PostThread, the posting thread itself.
     */
    ThreadMode value() default ThreadMode.PostThread;

}
