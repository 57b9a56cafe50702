// Stand-in for Phoenix picker's MimeType: the kind of media to pick.
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {
    public static int ofImage() {
        return 1;
    }
}
