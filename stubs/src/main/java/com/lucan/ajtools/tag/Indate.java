// Stand-in for the build tool's (ajtools) build scopes named by AJDelete.
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER
}
