// Stand-in for the build tool's (ajtools) annotation that marks a debug-build value; it has no effect here.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

public @interface AJDebug {
    AJTag type() default AJTag.BOOLEAN;

    String value() default "";
}
