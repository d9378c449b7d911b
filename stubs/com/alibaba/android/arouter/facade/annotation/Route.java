// Stand-in for ARouter's route annotation (com.alibaba.android.arouter.facade.annotation.Route). Kept
// at run time, so the ARouter stand-in finds the routed classes without the annotation processor.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
