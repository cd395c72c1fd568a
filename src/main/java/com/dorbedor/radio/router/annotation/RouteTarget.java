/*
 * Runtime-visible marker for an activity or fragment class, or a method, usable as a route target,
 * with its route name and login requirement.
 */
package com.dorbedor.radio.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在Fragment或Activity类上，说明这些类，是可以作为页面跳转的目标
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface RouteTarget {
    String name();//路由的便捷方式

    boolean needLogin() default false;//是否需要登录
}
