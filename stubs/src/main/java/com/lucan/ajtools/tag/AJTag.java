// Stand-in for the build tool's (ajtools) value types named by AJDebug.
package com.lucan.ajtools.tag;

public enum AJTag {
    BOOLEAN, INT
}
