// Stand-in for zyao89 ZLoading's Z_TYPE: the loading animation kinds.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    ROTATE_CIRCLE
}
