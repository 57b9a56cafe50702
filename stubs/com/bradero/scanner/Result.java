// Stand-in for the bradero ID-card scanner's Result: which side was read (1 front, 2 back) and the saved image path.
package com.bradero.scanner;

public class Result {
    public int type;
    public String path;

    @Override
    public String toString() {
        return "type=" + type + ", path=" + path;
    }
}
