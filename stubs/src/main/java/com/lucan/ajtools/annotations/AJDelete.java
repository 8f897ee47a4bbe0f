// Stand-in for the build tool's (ajtools) annotation that marks members removed from outer builds; it has no effect here.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

public @interface AJDelete {
    Indate indate() default Indate.OUTER;
}
